/*
 * Reads and caches the server's CraftDen1al configuration at the head of world setup, so recipe
 * matching can later find it through the server's worlds, and logs its deny mode and pattern
 * count.
 */
package rege.rege.minecraftmod.craftden1al.mixin;

import java.io.IOException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.LevelGeneratorType;

import org.apache.logging.log4j.LogManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rege.rege.minecraftmod.craftden1al.CraftDen1alMain;
import rege.rege.minecraftmod.craftden1al.util.CraftDenialConfig;

@Mixin(MinecraftServer.class)
public abstract class MinecraftServerMixin{
	@Inject(method="setupWorld(Ljava/lang/String;Ljava/lang/String;JLnet/minecraft/world/level/LevelGeneratorType;Ljava/lang/String;)V",at=@At(value="HEAD"))
	private void injectSetupWorld(String world,String worldName,long seed,LevelGeneratorType generatorType,String generatorOptions,CallbackInfo info)throws IOException{
		// The double cast is needed because the mixin class is not a MinecraftServer at compile
		// time; the result is non-null because this server is non-null.
		CraftDenialConfig CFG=CraftDen1alMain.getOrReadConfig((MinecraftServer)(Object)this,world);
		LogManager.getLogger().info("Loaded craftden1al.json: denyMode="+CFG.denyMode+", "+CFG.getPatterns().size()+" pattern(s)");
	}
}
