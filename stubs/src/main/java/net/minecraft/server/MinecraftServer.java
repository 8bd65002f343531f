// Stand-in for the game's server, written from what the mod calls: a dedicated server whose
// setupWorld creates the world folder and the server's world.
package net.minecraft.server;

import java.io.File;

import net.minecraft.server.world.ServerWorld;
import net.minecraft.world.level.LevelGeneratorType;
import net.minecraft.world.level.storage.LevelStorageAccess;

public class MinecraftServer{
	public ServerWorld[] worlds=new ServerWorld[0];
	private final LevelStorageAccess saveStorage;
	private final String levelName;

	public MinecraftServer(File savesFolder,String levelName){
		this.saveStorage=new LevelStorageAccess(savesFolder);
		this.levelName=levelName;
	}

	public LevelStorageAccess getSaveStorage(){
		return saveStorage;
	}

	public String getLevelName(){
		return levelName;
	}

	public void setupWorld(String world,String worldName,long seed,LevelGeneratorType generatorType,String generatorOptions){
		saveStorage.createSaveHandler(world,true);
		worlds=new ServerWorld[]{new ServerWorld()};
	}
}
