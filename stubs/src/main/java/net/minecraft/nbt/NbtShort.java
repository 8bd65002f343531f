// Stand-in for the game's short tag.
package net.minecraft.nbt;

public class NbtShort extends NbtElement{
	private final short value;

	public NbtShort(short value){
		this.value=value;
	}

	public short shortValue(){
		return value;
	}
}
