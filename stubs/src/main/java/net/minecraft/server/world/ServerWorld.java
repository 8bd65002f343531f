// Stand-in for the game's server-side world.
package net.minecraft.server.world;

import net.minecraft.world.World;

public class ServerWorld extends World{
	public ServerWorld(){
		super(false);
	}
}
