package rege.rege.minecraftmod.craftden1al.mixin;

import net.minecraft.item.ItemStack;
import net.minecraft.recipe.ShapedRecipeType;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * The accessor strings must equal the private field names in ShapedRecipeType. The ingredients
 * hold one stack per cell, row by row, with empty cells as ItemStack.EMPTY.
 */
@Mixin(ShapedRecipeType.class)
public interface ShapedRecipeTypeAccessor{
	@Accessor("width")
	public int getWidth();

	@Accessor("height")
	public int getHeight();

	@Accessor("ingredients")
	public ItemStack[] getIngredients();

	@Accessor("result")
	public ItemStack getResult();
}
