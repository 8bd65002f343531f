// Stand-in for the game's int tag.
package net.minecraft.nbt;

public class NbtInt extends NbtElement{
	private final int value;

	public NbtInt(int value){
		this.value=value;
	}

	public int intValue(){
		return value;
	}
}
