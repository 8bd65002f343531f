// Stand-in for the game's shaped recipe: width x height cells, row by row, that must stand in the
// grid in that shape, at any place, with every other cell empty.
package net.minecraft.recipe;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class ShapedRecipeType implements RecipeType{
	private final int width;
	private final int height;
	private final ItemStack[] ingredients;
	private final ItemStack result;

	public ShapedRecipeType(int width,int height,ItemStack[] ingredients,ItemStack result){
		this.width=width;
		this.height=height;
		this.ingredients=ingredients;
		this.result=result;
	}

	@Override
	public boolean matches(CraftingInventory inventory,World world){
		for(int x=0;x+width<=CraftingInventory.SIZE;x++)
			for(int y=0;y+height<=CraftingInventory.SIZE;y++)
				if(matchesAt(inventory,x,y))
					return true;
		return false;
	}

	private boolean matchesAt(CraftingInventory inventory,int left,int top){
		for(int column=0;column<CraftingInventory.SIZE;column++)
			for(int row=0;row<CraftingInventory.SIZE;row++){
				int x=column-left,y=row-top;
				boolean inside=x>=0&&y>=0&&x<width&&y<height;
				ItemStack wanted=inside?ingredients[y*width+x]:ItemStack.EMPTY;
				if(!wanted.isItemEqual(inventory.getStack(column,row)))
					return false;
			}
		return true;
	}

	@Override
	public ItemStack getOutput(){
		return result;
	}
}
