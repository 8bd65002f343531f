/*
 * Tests how conditions decide whether a pattern applies: the built-in all and any, unknown
 * identifiers, and a caller-registered condition type that is loaded from, saved to and reloaded
 * from a world's file. register runs through inHost, so the registry it fills is the one the
 * example then reads.
 */
package rege.rege.minecraftmod.craftden1al.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static rege.rege.minecraftmod.craftden1al.Host.denied;
import static rege.rege.minecraftmod.craftden1al.Host.example;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.Item;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;
import org.junit.jupiter.api.Test;

import rege.rege.minecraftmod.craftden1al.CraftDen1alMainTest;
import rege.rege.minecraftmod.craftden1al.Host;

class ConditionTest{
	private static final String ALL="rege_s_simple_datapack:all",ANY="rege_s_simple_datapack:any";

	/**
	 * Builds a condition's JSON; with no data strings the list is empty.
	 */
	private static String cond(String type,String... data){
		return "{\"type\":\""+type+"\",\"data\":["+String.join(",",data)+"]}";
	}

	@Test
	void conditionsDecideWhetherAPatternApplies()throws Throwable{
		// An empty all holds, so sticks are denied, and an empty any fails, so torches pass. All
		// over any over all holds, denying planks. An unknown type counts as null, which makes any
		// around it fail but, standing alone, lets the pattern apply to flint_and_steel.
		List<String> printed=example("{\"patterns\":["
			+"["+cond(ALL)+",null,{\"id\":\"minecraft:stick\",\"count\":4}],"
			+"["+cond(ANY)+",null,{\"id\":\"minecraft:torch\",\"count\":4}],"
			+"["+cond(ALL,cond(ANY,cond(ALL)))+",null,{\"id\":\"minecraft:planks\",\"count\":4}],"
			+"["+cond(ANY,cond("nope:unknown"))+",null,{\"id\":\"minecraft:stone_pickaxe\"}],"
			+"["+cond("nope:unknown")+",null,{\"id\":\"minecraft:flint_and_steel\"}]]}");
		assertTrue(printed.stream().anyMatch(line->line.endsWith("Condition identifier not found, considered as null: nope:unknown")));
		assertEquals(List.of("stick","planks","flint_and_steel"),denied(printed));
	}

	@Test
	void callersRegisterTheirOwnConditions()throws Throwable{
		Host.inHost(ConditionTest.class,"register");
		// This five-entry pattern matches shaped recipes, and of those only the stick grid has
		// planks in its top-left cell.
		Path saves=Host.saves("{\"patterns\":[[{\"type\":\"test:top_left\",\"data\":\"minecraft:planks\"},null,null,null,null]]}");
		assertEquals(List.of("stick"),denied(example(saves)));
		Host.inHost(CraftDen1alMainTest.class,"saveConfig",saves.toString());
		assertTrue(Files.readString(saves.resolve("world/craftden1al.json")).contains("\"test:top_left\""));
		assertEquals(List.of("stick"),denied(example(saves)));
	}

	static void register(){
		// An identifier and a class may each be registered once: a taken class or taken identifier
		// gives false, and an interface is refused outright.
		assertTrue(ConditionRegistry.register(new ConditionRegistry<>(TopLeftHolds.class,"test:top_left"),TopLeftHolds::load));
		assertFalse(ConditionRegistry.register(new ConditionRegistry<>(TopLeftHolds.class,"test:another"),TopLeftHolds::load));
		assertFalse(ConditionRegistry.register(new ConditionRegistry<>(AllCondition.class,"test:top_left"),(version,json)->new AllCondition()));
		assertThrows(IllegalArgumentException.class,()->new ConditionRegistry<>(Condition.class,"test:interface"));
	}

	/**
	 * Holds when the grid's top-left cell holds the item that its data names.
	 */
	public static final class TopLeftHolds implements Condition{
		private String item;

		static TopLeftHolds load(long version,JsonElement json){
			TopLeftHolds res=new TopLeftHolds();
			res.loadVersionedJSON(version,json);
			return res;
		}

		@Override
		public @NotNull Condition copy(){
			// Copies by writing and rereading version-1 JSON.
			return load(1L,toVersionedJSON(1L));
		}

		@Override
		public JsonElement toVersionedJSON(long version){
			return new JsonPrimitive(item);
		}

		@Override
		public Object loadVersionedJSON(long version,@NotNull JsonElement json){
			return item=json.getAsString();
		}

		@Override
		public boolean test(CraftingInventory inv,World world){
			return inv.getStack(0,0).getItem()==Item.getFromId(item);
		}
	}
}
