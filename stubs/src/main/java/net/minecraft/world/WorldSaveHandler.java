// Stand-in for the game's save handler of one world folder, which it creates.
package net.minecraft.world;

import java.io.File;

public class WorldSaveHandler{
	private final File worldFolder;

	public WorldSaveHandler(File worldFolder,boolean createPlayerDataDir){
		this.worldFolder=worldFolder;
		worldFolder.mkdirs();
		if(createPlayerDataDir)
			new File(worldFolder,"playerdata").mkdirs();
	}

	public File getWorldFolder(){
		return worldFolder;
	}
}
