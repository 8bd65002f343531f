/*
 * Exposes the private ingredient stacks and result stack of a shapeless recipe so other code can
 * read them; Mixin generates both getters.
 */
package rege.rege.minecraftmod.craftden1al.mixin;

import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.recipe.ShapelessRecipeType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ShapelessRecipeType.class)
public interface ShapelessRecipeTypeAccessor{
	@Accessor("stacks")
	public List<ItemStack> getStacks();

	@Accessor("result")
	public ItemStack getResult();
}
