// Stand-in for the game's saves folder, which hands out a save handler per world folder.
package net.minecraft.world.level.storage;

import java.io.File;

import net.minecraft.world.WorldSaveHandler;

public class LevelStorageAccess{
	private final File savesFolder;

	public LevelStorageAccess(File savesFolder){
		this.savesFolder=savesFolder;
	}

	public WorldSaveHandler createSaveHandler(String worldName,boolean createPlayerDataDir){
		return new WorldSaveHandler(new File(savesFolder,worldName),createPlayerDataDir);
	}
}
