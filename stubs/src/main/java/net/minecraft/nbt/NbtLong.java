// Stand-in for the game's long tag.
package net.minecraft.nbt;

public class NbtLong extends NbtElement{
	private final long value;

	public NbtLong(long value){
		this.value=value;
	}

	public long longValue(){
		return value;
	}
}
