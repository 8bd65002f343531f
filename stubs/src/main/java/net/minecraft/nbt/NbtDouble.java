// Stand-in for the game's double tag.
package net.minecraft.nbt;

public class NbtDouble extends NbtElement{
	private final double value;

	public NbtDouble(double value){
		this.value=value;
	}

	public double doubleValue(){
		return value;
	}
}
