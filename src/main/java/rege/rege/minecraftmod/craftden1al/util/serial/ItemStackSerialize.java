/*
 * Converts item stacks to and from JSON, and delegates NBT to Nbt2Json when writing and to
 * Json2Nbt when reading. Writing always emits an object with "id", "dv" and "count", plus "nbt"
 * when the stack has a compound. Reading also accepts three shorthand forms: a JSON null, a bare
 * raw id number, or an id string.
 */
package rege.rege.minecraftmod.craftden1al.util.serial;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NbtCompound;
import net.minecraft.nbt.NbtElement;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import rege.rege.misc.craftden1al.helper.VerifyJson;

public abstract class ItemStackSerialize {



    /**
     * @param stack The item stack
     * @return The serialized item stack. <br> Note that it also serializes the internal nbt.
     */
    @NotNull
    public static JsonObject toJSON(@NotNull ItemStack stack) {
        JsonObject result = new JsonObject();
        // The id is written as the registry identifier string, so reading it back goes through
        // Item.getFromId rather than the raw numeric id.
        result.addProperty("id", Item.REGISTRY.getIdentifier(stack.getItem()).toString());
        result.addProperty("dv", stack.getData());
        result.addProperty("count", stack.getCount());
        NbtCompound nbt = stack.getNbt();
        // The key is left out when the stack has no compound. When present, it holds the tagged
        // pair from Nbt2Json, for example [10, {...}], which is the array shape fromJSON expects
        // under "nbt".
        if(nbt != null) result.add("nbt", Nbt2Json.toJSON(nbt));
        return result;
    }

    /**
     * @param json The serialized item stack
     * @return The item stack. <br> Note that it makes the nbt of the item stack based on the serialized nbt.
     */
    @Nullable
    public static ItemStack fromJSON(@VerifyJson({VerifyJson.JsonType.INT, VerifyJson.JsonType.STRING,
            VerifyJson.JsonType.OBJECT, VerifyJson.JsonType.NULL}) @NotNull JsonElement json) {
        // A JSON null gives the empty stack, not null, so a null return always means the input
        // could not be read.
        if(json.isJsonNull()) return ItemStack.EMPTY;
        Integer intValue = VerifyJson.Of.int_(json);
        // The shorthand forms build the stack with the single-argument constructor, so no dv,
        // count or nbt is taken from the JSON.
        if(intValue != null) {
            Item item = Item.byRawId(intValue);
            return item != null ? new ItemStack(item) : null;
        }
        String stringValue = VerifyJson.Of.string(json);
        if(stringValue != null) {
            Item item = Item.getFromId(stringValue);
            return item != null ? new ItemStack(item) : null;
        }
        JsonObject jsonObject = VerifyJson.Of.object(json);
        // The object form needs "id", otherwise it returns null. A non-object that is neither an
        // int nor a string also ends here and returns null.
        if(jsonObject == null || !jsonObject.has("id")) return null;
        JsonElement idElement = jsonObject.get("id");
        if(!idElement.isJsonPrimitive()) return null;
        // A string id is looked up by identifier and a numeric id by raw id. Any other primitive,
        // such as a boolean, gives null and so a null result.
        Item item = idElement.getAsJsonPrimitive().isString() ?
                Item.getFromId(idElement.getAsString()) :
                idElement.getAsJsonPrimitive().isNumber() ?
                        Item.byRawId(idElement.getAsNumber().intValue()) : null;
        if(item == null) return null;
        Integer dvValue = null, countValue = null;
        JsonArray nbtArray = null;
        // Keys that are missing, or that the helper does not read as an int, fall back to count 1
        // and dv 0. For example, {"id":"stone"} builds count 1, dv 0.
        if(jsonObject.has("dv")) dvValue = VerifyJson.Of.int_(jsonObject.get("dv"));
        if(jsonObject.has("count")) countValue = VerifyJson.Of.int_(jsonObject.get("count"));
        if(jsonObject.has("nbt")) nbtArray = VerifyJson.Of.array(jsonObject.get("nbt"));
        ItemStack stack = new ItemStack(
                item,
                countValue == null ? 1 : countValue,
                dvValue == null ? 0 : dvValue);
        if(nbtArray != null) {
            NbtElement nbtElement = Json2Nbt.toNbt(nbtArray);
            // An "nbt" array that does not decode to a compound is dropped without error, and the
            // stack is still returned without NBT.
            if(nbtElement instanceof NbtCompound) stack.setNbt((NbtCompound) nbtElement);
        }
        return stack;
    }



    /**
     * Throws even when reached through reflection, so the class is only ever used through its
     * static methods.
     */
    @Contract(" -> fail")
    private ItemStackSerialize() { throw new UnsupportedOperationException(); }
}
