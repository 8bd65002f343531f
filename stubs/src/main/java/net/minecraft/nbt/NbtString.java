// Stand-in for the game's string tag.
package net.minecraft.nbt;

public class NbtString extends NbtElement{
	private final String value;

	public NbtString(String value){
		this.value=value;
	}

	public String asString(){
		return value;
	}
}
