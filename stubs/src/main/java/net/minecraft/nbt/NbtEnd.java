// Stand-in for the game's end tag, which has no value and no public constructor.
package net.minecraft.nbt;

public class NbtEnd extends NbtElement{
	private NbtEnd(){
	}
}
