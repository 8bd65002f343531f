/*
 * Mixin accessor that lets callers cast an NbtCompound to this interface and read its map field
 * named data directly.
 */
package rege.rege.minecraftmod.craftden1al.mixin;

import java.util.Map;

import net.minecraft.nbt.NbtCompound;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(NbtCompound.class)
public interface NbtCompoundAccessor {

    @Accessor("data")
    public Map getData();


}
