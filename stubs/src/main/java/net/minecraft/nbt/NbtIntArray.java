// Stand-in for the game's int array tag.
package net.minecraft.nbt;

public class NbtIntArray extends NbtElement{
	private final int[] value;

	public NbtIntArray(int[] value){
		this.value=value;
	}

	public int[] getIntArray(){
		return value;
	}
}
