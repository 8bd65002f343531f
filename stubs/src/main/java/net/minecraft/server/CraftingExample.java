// The example that plays the game's part: it starts a dedicated or integrated server on a saves
// folder, sets up the world, then lays each recipe of a small recipe book into a crafting grid
// and prints what the grid crafts, as the game does: the result of the first recipe that matches.
// Start it through the launcher: <saves folder> <world name> [integrated]
package net.minecraft.server;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.recipe.RecipeType;
import net.minecraft.recipe.ShapedRecipeType;
import net.minecraft.recipe.ShapelessRecipeType;
import net.minecraft.server.integrated.IntegratedServer;
import net.minecraft.world.World;
import net.minecraft.world.level.LevelGeneratorType;

public class CraftingExample{
	/**
	 * Each recipe of the book, with the grid (row by row) that a player lays out for it.
	 */
	private static final Map<RecipeType,ItemStack[]> RECIPE_BOOK=new LinkedHashMap<>();

	static{
		ItemStack planks=item("planks",1),stick=item("stick",1),cobblestone=item("cobblestone",1),empty=ItemStack.EMPTY;
		shaped(1,2,item("stick",4),planks,planks);
		shaped(1,2,item("torch",4),item("coal",1),stick);
		shaped(3,3,item("stone_pickaxe",1),cobblestone,cobblestone,cobblestone,empty,stick,empty,empty,stick,empty);
		shapeless(item("planks",4),item("log",1));
		shapeless(item("flint_and_steel",1),item("iron_ingot",1),item("flint",1));
	}

	public static void main(String[] args){
		MinecraftServer server=args.length>2&&args[2].equals("integrated")?new IntegratedServer(new File(args[0]),args[1]):new MinecraftServer(new File(args[0]),args[1]);
		server.setupWorld(args[1],args[1],0L,LevelGeneratorType.DEFAULT,"");
		World world=server.worlds[0];
		for(Map.Entry<RecipeType,ItemStack[]> entry:RECIPE_BOOK.entrySet()){
			CraftingInventory grid=new CraftingInventory();
			for(int i=0;i<CraftingInventory.SIZE*CraftingInventory.SIZE;i++)
				grid.setStack(i%CraftingInventory.SIZE,i/CraftingInventory.SIZE,entry.getValue()[i]);
			RecipeType crafted=RECIPE_BOOK.keySet().stream().filter(recipe->recipe.matches(grid,world)).findFirst().orElse(null);
			System.out.println("Grid for "+describe(entry.getKey().getOutput())+": "+(crafted==null?"nothing can be crafted":"crafts "+describe(crafted.getOutput())));
		}
	}

	private static ItemStack item(String id,int count){
		return new ItemStack(Item.getFromId(id),count,0);
	}

	private static ItemStack[] emptyGrid(){
		ItemStack[] grid=new ItemStack[CraftingInventory.SIZE*CraftingInventory.SIZE];
		Arrays.fill(grid,ItemStack.EMPTY);
		return grid;
	}

	private static void shaped(int width,int height,ItemStack result,ItemStack... cells){
		ItemStack[] grid=emptyGrid();
		for(int i=0;i<cells.length;i++)
			grid[i/width*CraftingInventory.SIZE+i%width]=cells[i];
		RECIPE_BOOK.put(new ShapedRecipeType(width,height,cells,result),grid);
	}

	private static void shapeless(ItemStack result,ItemStack... stacks){
		ItemStack[] grid=emptyGrid();
		System.arraycopy(stacks,0,grid,0,stacks.length);
		RECIPE_BOOK.put(new ShapelessRecipeType(result,List.of(stacks)),grid);
	}

	private static String describe(ItemStack stack){
		return stack.getCount()+" x "+Item.REGISTRY.getIdentifier(stack.getItem());
	}
}
