/*
 * Loads the CraftDen1al configuration for an integrated server at the start of its world setup and
 * logs its deny mode and pattern count, so the configuration is cached before recipe matching
 * looks it up by world.
 */
package rege.rege.minecraftmod.craftden1al.mixin;

import java.io.IOException;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.world.level.LevelGeneratorType;

import org.apache.logging.log4j.LogManager;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import rege.rege.minecraftmod.craftden1al.CraftDen1alMain;
import rege.rege.minecraftmod.craftden1al.util.CraftDenialConfig;

@Mixin(IntegratedServer.class)
public abstract class IntegratedServerMixin{
	@Inject(method="setupWorld(Ljava/lang/String;Ljava/lang/String;JLnet/minecraft/world/level/LevelGeneratorType;Ljava/lang/String;)V",at=@At(value="HEAD"))
	private void injectSetupWorld(String world,String worldName,long seed,LevelGeneratorType generatorType,String generatorOptions,CallbackInfo info)throws IOException{
		// The first string names the save directory holding craftden1al.json; if this server
		// already has a cached configuration, it is returned without reading the file.
		CraftDenialConfig CFG=CraftDen1alMain.getOrReadConfig((MinecraftServer)(Object)this,world);
		LogManager.getLogger().info("Loaded craftden1al.json: denyMode="+CFG.denyMode+", "+CFG.getPatterns().size()+" pattern(s)");
	}
}
