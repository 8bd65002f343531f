// Stand-in for the game's world generator types.
package net.minecraft.world.level;

public class LevelGeneratorType{
	public static final LevelGeneratorType DEFAULT=new LevelGeneratorType();
}
