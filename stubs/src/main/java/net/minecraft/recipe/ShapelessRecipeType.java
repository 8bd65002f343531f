// Stand-in for the game's shapeless recipe: the grid's stacks, in any place, must be exactly the
// recipe's stacks.
package net.minecraft.recipe;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ShapelessRecipeType implements RecipeType{
	private final ItemStack result;
	private final List<ItemStack> stacks;

	public ShapelessRecipeType(ItemStack result,List<ItemStack> stacks){
		this.result=result;
		this.stacks=stacks;
	}

	@Override
	public boolean matches(CraftingInventory inventory,World world){
		List<ItemStack> wanted=new ArrayList<>(stacks);
		for(int column=0;column<CraftingInventory.SIZE;column++)
			for(int row=0;row<CraftingInventory.SIZE;row++){
				ItemStack stack=inventory.getStack(column,row);
				if(stack.isEmpty())
					continue;
				int i=0;
				while(i<wanted.size()&&!wanted.get(i).isItemEqual(stack))
					i++;
				if(i==wanted.size())
					return false;
				wanted.remove(i);
			}
		return wanted.isEmpty();
	}

	@Override
	public ItemStack getOutput(){
		return result;
	}
}
