// Stand-in for the game's integrated (single-player) server, which sets up its world itself.
package net.minecraft.server.integrated;

import java.io.File;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.world.ServerWorld;
import net.minecraft.world.level.LevelGeneratorType;

public class IntegratedServer extends MinecraftServer{
	public IntegratedServer(File savesFolder,String levelName){
		super(savesFolder,levelName);
	}

	@Override
	public void setupWorld(String world,String worldName,long seed,LevelGeneratorType generatorType,String generatorOptions){
		getSaveStorage().createSaveHandler(world,true);
		worlds=new ServerWorld[]{new ServerWorld()};
	}
}
