/*
 * Checks that NBT converted to JSON and back yields the same JSON for every tag kind, and that
 * malformed JSON converts to null.
 */
package rege.rege.minecraftmod.craftden1al.util.serial;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import net.minecraft.nbt.NbtByte;
import net.minecraft.nbt.NbtByteArray;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtDouble;
import net.minecraft.nbt.NbtFloat;
import net.minecraft.nbt.NbtInt;
import net.minecraft.nbt.NbtIntArray;
import net.minecraft.nbt.NbtList;
import net.minecraft.nbt.NbtLong;
import net.minecraft.nbt.NbtShort;
import net.minecraft.nbt.NbtString;

import org.junit.jupiter.api.Test;

class NbtJsonTest{
	private static JsonArray json(String text){
		return JsonParser.parseString(text).getAsJsonArray();
	}

	@Test
	void everyTagSurvivesTheRoundTrip(){
		NbtList list=new NbtList();
		list.add(new NbtInt(7));
		// Part of the list is built from JSON, so the round trip also covers a tag that Json2Nbt
		// made.
		list.add(Json2Nbt.toNbt(json("[0,0]")));
		NbtCompound inner=new NbtCompound();
		inner.put("text",new NbtString("x"));
		NbtCompound compound=new NbtCompound();
		compound.put("byte",new NbtByte((byte)-1));
		compound.put("short",new NbtShort((short)300));
		compound.put("long",new NbtLong(1L<<40));
		compound.put("float",new NbtFloat(1.5f));
		compound.put("double",new NbtDouble(-0.25));
		compound.put("bytes",new NbtByteArray(new byte[]{1,2}));
		compound.put("ints",new NbtIntArray(new int[]{3,4}));
		compound.put("list",list);
		compound.put("inner",inner);
		JsonArray json=Nbt2Json.toJSON(compound);
		assertEquals(json,Nbt2Json.toJSON(Json2Nbt.toNbt(json)));
	}

	@Test
	void malformedInputGivesNull(){
		// Each input is malformed at a different depth: a lone tag with no payload, a whole
		// top-level value, one compound member, one list element and one array element. A fault
		// anywhere gives null for the whole value, though the other members are well-formed.
		assertNull(Json2Nbt.toNbt(json("[3]")));
		assertNull(Json2Nbt.toNbt(json("[12,0]")));
		assertNull(Json2Nbt.toNbt(json("[10,{\"a\":[3,1],\"b\":[3,\"x\"]}]")));
		assertNull(Json2Nbt.toNbt(json("[9,[[3,1],7]]")));
		assertNull(Json2Nbt.toNbt(json("[7,[1,\"x\"]]")));
	}
}
