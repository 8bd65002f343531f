/*
 * Rebuilds NBT elements from the tagged JSON pairs that Nbt2Json writes, where the first item is a
 * type number and the second is the payload. Types 0 to 11 map to end, byte, short, int, long,
 * float, double, byte array, string, list, compound and int array. Lists and compounds hold nested
 * pairs and are decoded by recursion. Any shape or type mismatch anywhere in the tree makes the
 * whole call return null rather than a partial result.
 */
package rege.rege.minecraftmod.craftden1al.util.serial;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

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

public abstract class Json2Nbt {



    /**
     * @param json The serialized nbt
     * @return The nbt, otherwise null
     */
    @Contract(pure = true)
    @Nullable
    public static NbtElement toNbt(@NotNull JsonArray json) {
        // Even type 0, whose payload is ignored, needs a second item; Nbt2Json writes [0, 0] for
        // this reason.
        if(json.size() < 2) return null;
        JsonElement first = json.get(0);
        if(!first.isJsonPrimitive() || !first.getAsJsonPrimitive().isNumber()) return null;
        // The tag is narrowed to a byte before matching, so out-of-range numbers wrap: 266 becomes
        // 10 and is decoded as a compound.
        switch(first.getAsByte()) {
            case 0 -> {
                try {
                    // NbtEnd is created through its declared no-argument constructor with access
                    // forced. Any reflection failure returns null instead of throwing.
                    Constructor<NbtEnd> constructor = NbtEnd.class.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    return constructor.newInstance();
                } catch (NoSuchMethodException | InvocationTargetException | InstantiationException | IllegalAccessException e) {
                    return null;
                }
            }
            case 1 -> {
                JsonElement second = json.get(1);
                // Numeric payloads are narrowed to the target width in the same way, so [1, 300]
                // yields a byte of 44.
                return second.isJsonPrimitive() && second.getAsJsonPrimitive().isNumber() ? new NbtByte(second.getAsByte()) : null;
            }
            case 2 -> {
                JsonElement second = json.get(1);
                return second.isJsonPrimitive() && second.getAsJsonPrimitive().isNumber() ? new NbtShort(second.getAsShort()) : null;
            }
            case 3 -> {
                JsonElement second = json.get(1);
                return second.isJsonPrimitive() && second.getAsJsonPrimitive().isNumber() ? new NbtInt(second.getAsInt()) : null;
            }
            case 4 -> {
                JsonElement second = json.get(1);
                return second.isJsonPrimitive() && second.getAsJsonPrimitive().isNumber() ? new NbtLong(second.getAsLong()) : null;
            }
            case 5 -> {
                JsonElement second = json.get(1);
                // Float and double payloads accept any JSON number, including integers, for
                // example [5, 2] gives 2.0f.
                return second.isJsonPrimitive() && second.getAsJsonPrimitive().isNumber() ? new NbtFloat(second.getAsFloat()) : null;
            }
            case 6 -> {
                JsonElement second = json.get(1);
                return second.isJsonPrimitive() && second.getAsJsonPrimitive().isNumber() ? new NbtDouble(second.getAsDouble()) : null;
            }
            case 7 -> {
                JsonElement second = json.get(1);
                if(!second.isJsonArray()) return null;
                JsonArray array = second.getAsJsonArray();
                byte[] bytes = new byte[array.size()];
                for(int i = 0; i < bytes.length; i++) {
                    JsonElement element = array.get(i);
                    // One non-numeric entry rejects the whole array, not just that entry.
                    if(!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) return null;
                    bytes[i] = element.getAsByte();
                }
                return new NbtByteArray(bytes);
            }
            case 8 -> {
                JsonElement second = json.get(1);
                // Only a JSON string is accepted here, so [8, 5] returns null even though Gson
                // could render 5 as text.
                return second.isJsonPrimitive() && second.getAsJsonPrimitive().isString() ? new NbtString(second.getAsString()) : null;
            }
            case 9 -> {
                JsonElement second = json.get(1);
                if(!second.isJsonArray()) return null;
                NbtList list = new NbtList();
                // Each list entry must itself be a tagged pair, for example [9, [[3, 5]]] gives a
                // list holding int 5. A single bad entry discards the whole list.
                for(JsonElement e : second.getAsJsonArray()) {
                    if(!e.isJsonArray()) return null;
                    NbtElement element = toNbt(e.getAsJsonArray());
                    if(element == null) return null;
                    list.add(element);
                }
                return list;
            }
            case 10 -> {
                JsonElement second = json.get(1);
                if(!second.isJsonObject()) return null;
                NbtCompound compound = new NbtCompound();
                // Keys are copied unchanged and each value is decoded recursively; one bad value
                // discards the whole compound.
                for(Map.Entry<String, JsonElement> entry : second.getAsJsonObject().entrySet()) {
                    JsonElement element = entry.getValue();
                    if(!element.isJsonArray()) return null;
                    NbtElement nbt = toNbt(element.getAsJsonArray());
                    if(nbt == null) return null;
                    compound.put(entry.getKey(), nbt);
                }
                return compound;
            }
            case 11 -> {
                JsonElement second = json.get(1);
                if(!second.isJsonArray()) return null;
                JsonArray array = second.getAsJsonArray();
                int[] ints = new int[array.size()];
                for(int i = 0; i < ints.length; i++) {
                    JsonElement element = array.get(i);
                    // Same rule as the byte array: every entry must be numeric, and each is
                    // narrowed to an int.
                    if(!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isNumber()) return null;
                    ints[i] = element.getAsInt();
                }
                return new NbtIntArray(ints);
            }
            // Tags 12 and above, and negative tags, are unknown and give null.
            default -> { return null; }
        }

    }



    /**
     * Always throws, so the class is used only through toNbt.
     */
    @Contract(" -> fail")
    private Json2Nbt() { throw new UnsupportedOperationException(); }
}
