// Stand-in for the game's crafting recipe.
package net.minecraft.recipe;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public interface RecipeType{
	boolean matches(CraftingInventory inventory,World world);

	ItemStack getOutput();
}
