// Stand-in for the game's items: a handful, registered by raw id and identifier.
package net.minecraft.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.Identifier;

public class Item{
	public static final Registry REGISTRY=new Registry();

	static{
		// Only these ten items are registered, where the game registers all of its items; any
		// other id or raw id gives null here.
		REGISTRY.register(4,"cobblestone");
		REGISTRY.register(5,"planks");
		REGISTRY.register(17,"log");
		REGISTRY.register(50,"torch");
		REGISTRY.register(259,"flint_and_steel");
		REGISTRY.register(263,"coal");
		REGISTRY.register(265,"iron_ingot");
		REGISTRY.register(274,"stone_pickaxe");
		REGISTRY.register(280,"stick");
		REGISTRY.register(318,"flint");
	}

	public static Item byRawId(int rawId){
		return REGISTRY.byRawId.get(rawId);
	}

	public static Item getFromId(String id){
		return REGISTRY.byIdentifier.get(new Identifier(id));
	}

	public static class Registry{
		private final Map<Integer,Item> byRawId=new HashMap<>();
		private final Map<Identifier,Item> byIdentifier=new HashMap<>();
		private final Map<Item,Identifier> identifiers=new HashMap<>();

		private void register(int rawId,String name){
			Item item=new Item();
			Identifier identifier=new Identifier(name);
			byRawId.put(rawId,item);
			byIdentifier.put(identifier,item);
			identifiers.put(item,identifier);
		}

		public Identifier getIdentifier(Item item){
			return identifiers.get(item);
		}
	}
}
