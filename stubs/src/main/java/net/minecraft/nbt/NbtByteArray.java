// Stand-in for the game's byte array tag.
package net.minecraft.nbt;

public class NbtByteArray extends NbtElement{
	private final byte[] value;

	public NbtByteArray(byte[] value){
		this.value=value;
	}

	public byte[] getArray(){
		return value;
	}
}
