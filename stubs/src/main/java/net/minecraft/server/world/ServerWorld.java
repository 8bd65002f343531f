// Stand-in for the game's server-side world.
package net.minecraft.server.world;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;

public class ServerWorld extends World{
	public final MinecraftServer server;

	public ServerWorld(MinecraftServer server){
		super(false);
		this.server=server;
	}
}
