/*
 * Encodes NBT elements as two-item JSON arrays of [type number, payload], the inverse of
 * Json2Nbt.toNbt. The element's runtime class is compared against the twelve known NBT types.
 * Lists and compounds encode each child recursively as its own pair, so the output is a tree of
 * such pairs. A class outside the known set is handed to a reflective fallback.
 */
package rege.rege.minecraftmod.craftden1al.util.serial;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.nbt.NbtByte;
import net.minecraft.nbt.NbtByteArray;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtDouble;
import net.minecraft.nbt.NbtElement;
import net.minecraft.nbt.NbtEnd;
import net.minecraft.nbt.NbtFloat;
import net.minecraft.nbt.NbtInt;
import net.minecraft.nbt.NbtIntArray;
import net.minecraft.nbt.NbtList;
import net.minecraft.nbt.NbtLong;
import net.minecraft.nbt.NbtShort;
import net.minecraft.nbt.NbtString;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class Nbt2Json {



    /**
     * @param nbt The element
     * @return The serialized nbt, otherwise null
     */
    @Contract(pure = true)
    @Nullable
    public static JsonArray toJSON(@NotNull NbtElement nbt) {
        JsonArray result = new JsonArray();
        Class<? extends NbtElement> clazz = nbt.getClass();
        // Exact class matches; any other class falls through to its own toJSON method
        if(clazz == NbtEnd.class) {
            // End carries no data, but a placeholder 0 is written so the pair has the two items
            // that Json2Nbt requires.
            result.add(new JsonPrimitive(0));
            result.add(new JsonPrimitive(0));
            return result;
        }
        if(clazz == NbtByte.class) {
            result.add(new JsonPrimitive(1));
            // Numeric payloads are written at their own width, so Json2Nbt narrows them back
            // without loss.
            result.add(new JsonPrimitive(((NbtByte) nbt).byteValue()));
            return result;
        }
        if(clazz == NbtShort.class) {
            result.add(new JsonPrimitive(2));
            result.add(new JsonPrimitive(((NbtShort) nbt).shortValue()));
            return result;
        }
        if(clazz == NbtInt.class) {
            result.add(new JsonPrimitive(3));
            result.add(new JsonPrimitive(((NbtInt) nbt).intValue()));
            return result;
        }
        if(clazz == NbtLong.class) {
            result.add(new JsonPrimitive(4));
            result.add(new JsonPrimitive(((NbtLong) nbt).longValue()));
            return result;
        }
        if(clazz == NbtFloat.class) {
            result.add(new JsonPrimitive(5));
            result.add(new JsonPrimitive(((NbtFloat) nbt).floatValue()));
            return result;
        }
        if(clazz == NbtDouble.class) {
            result.add(new JsonPrimitive(6));
            result.add(new JsonPrimitive(((NbtDouble) nbt).doubleValue()));
            return result;
        }
        if(clazz == NbtByteArray.class) {
            result.add(new JsonPrimitive(7));
            JsonArray array = new JsonArray();
            // Each byte becomes a signed JSON number, so bytes {1, -2} give [7, [1, -2]].
            for(byte b : ((NbtByteArray) nbt).getArray()) array.add(new JsonPrimitive(b));
            result.add(array);
            return result;
        }
        if(clazz == NbtString.class) {
            result.add(new JsonPrimitive(8));
            // asString yields the raw text content, which Json2Nbt reads back with getAsString.
            result.add(new JsonPrimitive(((NbtString) nbt).asString()));
            return result;
        }
        if(clazz == NbtList.class) {
            result.add(new JsonPrimitive(9));
            JsonArray array = new JsonArray();
            NbtList list = (NbtList) nbt;
            // Children are encoded by index, so order is kept. A list holding int 5 becomes [9,
            // [[3, 5]]].
            for(int i = 0, size = list.size(); i < size; i++) array.add(toJSON(list.get(i)));
            result.add(array);
            return result;
        }
        if(clazz == NbtCompound.class) {
            result.add(new JsonPrimitive(10));
            JsonObject object = new JsonObject();
            NbtCompound compound = (NbtCompound) nbt;
            // Each key maps to its value's own pair, so a compound {"a": byte 1} becomes [10,
            // {"a": [1, 1]}].
            for(String key : compound.getKeys()) object.add(key, toJSON(compound.get(key)));
            result.add(object);
            return result;
        }
        if(clazz == NbtIntArray.class) {
            result.add(new JsonPrimitive(11));
            JsonArray array = new JsonArray();
            // Int arrays mirror byte arrays, for example {7, 8} gives [11, [7, 8]].
            for(int i : ((NbtIntArray) nbt).getIntArray()) array.add(new JsonPrimitive(i));
            result.add(array);
            return result;
        }
        // The fallback looks for a no-argument toJSON declared on the runtime class itself, not on
        // its superclasses, and calls it without forcing access. A missing or inaccessible method,
        // an exception inside it, or a non-array result all give null.
        try {
            Method method = clazz.getDeclaredMethod("toJSON");
            return (JsonArray) method.invoke(nbt);
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | ClassCastException e) {
            return null;
        }
    }



    /**
     * Always throws, so the class is used only through toJSON.
     */
    @Contract(" -> fail")
    private Nbt2Json() { throw new UnsupportedOperationException(); }
}
