// Stand-in for the game's list tag.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class NbtList extends NbtElement{
	private final List<NbtElement> value=new ArrayList<>();

	/**
	 * Accepts tags of mixed types, unlike the game's list tag.
	 */
	public void add(NbtElement element){
		value.add(element);
	}

	public int size(){
		return value.size();
	}

	public NbtElement get(int index){
		return value.get(index);
	}
}
