// Stand-in for the game's 3x3 crafting grid.
package net.minecraft.inventory;

import java.util.Arrays;

import net.minecraft.item.ItemStack;

public class CraftingInventory{
	public static final int SIZE=3;
	private final ItemStack[] stacks=new ItemStack[SIZE*SIZE];

	/**
	 * Always 3x3 here; the game's grid takes width and height.
	 */
	public CraftingInventory(){
		Arrays.fill(stacks,ItemStack.EMPTY);
	}

	public ItemStack getStack(int column,int row){
		return stacks[row*SIZE+column];
	}

	public void setStack(int column,int row,ItemStack stack){
		stacks[row*SIZE+column]=stack;
	}
}
