/*
 * Mixin invoker that lets callers cast a WorldSaveHandler to this interface and call its
 * method_198.
 */
package rege.rege.minecraftmod.craftden1al.mixin;

import java.io.File;

import net.minecraft.world.WorldSaveHandler;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(WorldSaveHandler.class)
public interface WorldSaveHandlerAccessor {


    /**
     * The File returned comes straight from method_198.
     */
    @Invoker("method_198")
    public File invokeMethod_198();

}
