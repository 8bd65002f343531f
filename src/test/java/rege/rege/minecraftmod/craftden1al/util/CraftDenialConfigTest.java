/*
 * Each case writes patterns to a fresh world file, runs the example and compares the grids it
 * reports as uncraftable. craftLogs instead calls a recipe's matches directly, in a set-up
 * server's world and in a world no server owns.
 */
package rege.rege.minecraftmod.craftden1al.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rege.rege.minecraftmod.craftden1al.Host.denied;
import static rege.rege.minecraftmod.craftden1al.Host.example;

import java.io.File;
import java.util.List;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.recipe.ShapelessRecipeType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.level.LevelGeneratorType;

import org.junit.jupiter.api.Test;

import rege.rege.minecraftmod.craftden1al.Host;

/**
 * Which of the example's recipes a world's patterns leave craftable.
 */
class CraftDenialConfigTest{
	/**
	 * No deny_mode is given, so deny mode stays on.
	 */
	private static List<String> deniedBy(String... patterns)throws Throwable{
		return denied(example("{\"patterns\":["+String.join(",",patterns)+"]}"));
	}

	@Test
	void denyModeMatchesShapedRecipesByIngredientsResultOrSize()throws Throwable{
		// A JSON null result is not checked, so these patterns match by their other parts.
		assertEquals(List.of("stone_pickaxe"),deniedBy("[null,[\"minecraft:cobblestone\",\"minecraft:cobblestone\",\"minecraft:cobblestone\",null,\"minecraft:stick\",null,null,\"minecraft:stick\",null],null]"));
		// The same items with the sticks moved to the left column no longer match, so cells are
		// compared by position.
		assertEquals(List.of(),deniedBy("[null,[\"minecraft:cobblestone\",\"minecraft:cobblestone\",\"minecraft:cobblestone\",\"minecraft:stick\",null,null,\"minecraft:stick\",null,null],null]"));
		assertEquals(List.of("torch"),deniedBy("[null,null,{\"id\":\"minecraft:torch\",\"count\":4}]"));
		// Width 1 and height 2 fit both one-column recipes, stick and torch.
		assertEquals(List.of("stick","torch"),deniedBy("[null,null,null,1,2]"));
		// A null width is not checked, so height 3 alone picks the pickaxe.
		assertEquals(List.of("stone_pickaxe"),deniedBy("[null,null,null,null,3]"));
	}

	@Test
	void clientWorldsAreLeftAlone()throws Throwable{
		// A three-entry all-null pattern matches any recipe, so in the server's world even the
		// shapeless log recipe is denied.
		Host.inHost(CraftDenialConfigTest.class,"craftLogs",Host.saves("{\"patterns\":[[null,null,null]]}").toString());
	}

	static void craftLogs(String saves){
		MinecraftServer server=new MinecraftServer(new File(saves),"world");
		server.setupWorld("world","world",0L,LevelGeneratorType.DEFAULT,"");
		ShapelessRecipeType planks=new ShapelessRecipeType(new ItemStack(Item.getFromId("planks"),4,0),List.of(new ItemStack(Item.getFromId("log"))));
		CraftingInventory grid=new CraftingInventory();
		grid.setStack(1,1,new ItemStack(Item.getFromId("log")));
		assertFalse(planks.matches(grid,server.worlds[0]));
		assertTrue(planks.matches(grid,new World(true)));
	}

	@Test
	void shapelessIngredientsMatchAsAMultiset()throws Throwable{
		// Flint and iron ingot deny the recipe, but two flints or one flint do not, so counts as
		// well as items must agree.
		assertEquals(List.of("flint_and_steel"),deniedBy("[null,[\"minecraft:flint\",\"minecraft:iron_ingot\"],null]"));
		assertEquals(List.of(),deniedBy("[null,[\"minecraft:flint\",\"minecraft:flint\"],null]"));
		assertEquals(List.of(),deniedBy("[null,[\"minecraft:flint\"],null]"));
		assertEquals(List.of("planks"),deniedBy("[null,null,{\"id\":\"minecraft:planks\",\"count\":4}]"));
	}

	@Test
	void sizeTellsShapedFromShapeless()throws Throwable{
		// Four entries match only the shapeless recipes and five only the shaped ones; a log with
		// a 1 by 1 size is shaped, so it misses the shapeless planks recipe.
		assertEquals(List.of("planks","flint_and_steel"),deniedBy("[null,null,null,null]"));
		assertEquals(List.of("stick","torch","stone_pickaxe"),deniedBy("[null,null,null,null,null]"));
		assertEquals(List.of(),deniedBy("[null,[\"minecraft:log\"],null,1,1]"));
	}

	@Test
	void allowModeLetsOnlyMatchedRecipesThrough()throws Throwable{
		// With deny mode off, the torch pattern is the only one that lets a recipe through.
		assertEquals(List.of("stick","stone_pickaxe","planks","flint_and_steel"),denied(example("{\"deny_mode\":false,\"patterns\":[[null,null,{\"id\":\"minecraft:torch\",\"count\":4}]]}")));
	}

	@Test
	void itemsAreReadInEveryForm()throws Throwable{
		assertEquals(List.of("planks"),deniedBy("[null,[17],null]"));
		// A numeric id, a data value of 0 and NBT on the result still match the pickaxe, while a
		// data value of 1 keeps the stick pattern from matching.
		assertEquals(List.of("stone_pickaxe"),deniedBy("[null,null,{\"id\":274,\"dv\":0,\"count\":1,\"nbt\":[10,{\"name\":[8,\"x\"]}]}]"));
		assertEquals(List.of(),deniedBy("[null,null,{\"id\":\"minecraft:stick\",\"dv\":1,\"count\":4}]"));
		// The unknown item is dropped, which leaves the recipe's two ingredients.
		assertEquals(List.of("flint_and_steel"),deniedBy("[null,[\"minecraft:flint\",\"minecraft:unknown\",{\"id\":\"minecraft:iron_ingot\"}],null]"));
	}
}
