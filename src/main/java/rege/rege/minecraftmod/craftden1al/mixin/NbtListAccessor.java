/*
 * Uses Mixin to expose NbtList's "value" field, so code can cast an NbtList to this interface and
 * read it.
 */
package rege.rege.minecraftmod.craftden1al.mixin;

import java.util.List;

import net.minecraft.nbt.NbtList;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@SuppressWarnings({"rawtypes", "deprecation"})
@Mixin(NbtList.class)
public interface NbtListAccessor {
	// Raw List type, so no element type is assumed for the field's contents.
	@Accessor("value")
	List getValue();
}
