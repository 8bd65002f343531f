// Stand-in for the game's world: only whether it is a client's world.
package net.minecraft.world;

public class World{
	public final boolean isClient;

	public World(boolean isClient){
		this.isClient=isClient;
	}
}
