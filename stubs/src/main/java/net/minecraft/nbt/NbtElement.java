// Stand-in for the game's NBT tag, the base of the tag classes beside it.
package net.minecraft.nbt;

public abstract class NbtElement{
}
