// Stand-in for the game's compound tag: named tags, kept in the order they were put.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class NbtCompound extends NbtElement{
	private final Map<String,NbtElement> data=new LinkedHashMap<>();

	public void put(String key,NbtElement element){
		data.put(key,element);
	}

	public Set<String> getKeys(){
		return data.keySet();
	}

	public NbtElement get(String key){
		return data.get(key);
	}
}
