/*
 * Describes a crafting recipe to look for and tests real recipes against it, with a JSON form that
 * can be written and read back. A pattern holds an optional condition, ingredient list, result and
 * size, and a null field leaves that aspect unchecked. matches splits on shapeless versus shaped
 * recipes and reads their contents through the mixin accessors. toVersionedJSON and
 * loadVersionedJSON map the fields to and from a positional JSON array. Loading returns a map
 * keyed by the reflected Field constants that records what each addressed field did.
 */
package rege.rege.minecraftmod.craftden1al.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.item.ItemStack;
import net.minecraft.recipe.RecipeType;
import net.minecraft.recipe.ShapedRecipeType;
import net.minecraft.recipe.ShapelessRecipeType;

import rege.rege.misc.craftden1al.util.Pair;
import org.apache.logging.log4j.LogManager;
import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Range;

import rege.rege.minecraftmod.craftden1al.mixin.ShapedRecipeTypeAccessor;
import rege.rege.minecraftmod.craftden1al.mixin.ShapelessRecipeTypeAccessor;
import rege.rege.minecraftmod.craftden1al.util.serial.ItemStackSerialize;
import rege.rege.misc.craftden1al.helper.VerifyJson;
import rege.rege.misc.craftden1al.util.serial.IterableSerialize;
import rege.rege.misc.craftden1al.util.serial.JsonSerializable;

public class CraftMatchPattern implements JsonSerializable {
    public static final Field FIELD_COND,FIELD_INGRS,FIELD_RESULT,FIELD_SIZE;
    static {
        // Looks up the four instance fields by name so that loadVersionedJSON can use them as map
        // keys. The asserts run only when assertions are enabled, so without them a renamed field
        // would leave its constant null.
        Field[] fields=CraftMatchPattern.class.getDeclaredFields();
        Field field_cond=null,field_ingrs=null,field_result=null,field_size=null;
        for (Field field : fields) {
            if (field_cond==null&&field.getName().equals("cond"))
                field_cond=field;
            else if (field_ingrs==null&&field.getName().equals("ingrs"))
                field_ingrs=field;
            else if (field_result==null&&field.getName().equals("result"))
                field_result=field;
            else if (field_size==null&&field.getName().equals("size"))
                field_size=field;
        }
        FIELD_COND=field_cond;
        FIELD_INGRS=field_ingrs;
        FIELD_RESULT=field_result;
        FIELD_SIZE=field_size;
        assert FIELD_COND!=null;
        assert FIELD_INGRS!=null;
        assert FIELD_RESULT!=null;
        assert FIELD_SIZE!=null;
    }

    /**
     * Two nulls match, and a single null never does. Otherwise the items must be the same object
     * and the count and data must be equal, so a stack of 1 and a stack of 2 of the same item
     * differ.
     */
    public static boolean sameItm(@Nullable ItemStack itm1,@Nullable ItemStack itm2) {
        if (itm1==null)
            return itm2==null;
        if (itm2==null)
            return false;
        return
            itm1.getItem()==itm2.getItem()&&
            itm1.getCount()==itm2.getCount()&&
            itm1.getData()==itm2.getData()
        ;
    }

    @Nullable private Condition cond=null;
    @Nullable private ArrayList<@Nullable ItemStack> ingrs=null;
    /**
     * Expected recipe result; null means the result is not checked.
     */
    @Nullable public ItemStack result=null;
    /**
     * Null for any recipe, empty for shapeless only, others for shaped with the given width and height (null parts are not checked).
     */
    @Nullable public Optional<Pair<@Nullable Integer,@Nullable Integer>> size=null;

    @Contract(pure=true)
    public CraftMatchPattern() {
    }

    /**
     * Hands out a copy, so callers cannot change the stored condition through the result.
     */
    @Nullable public Condition getCond() {
        return cond!=null ? cond.copy() : null;
    }
    /**
     * Stores a copy of the given condition.
     * @return Previous field. Same as {@code getCond()}.
     */
    @Contract(pure=false) @Nullable public Condition setCond(@Nullable Condition cond) {
        Condition res=getCond();
        this.cond=cond!=null ? cond.copy() : null;
        return res;
    }

    /**
     * Returns a new list on each call, which lets matches remove entries without touching the
     * field.
     */
    @Nullable public ArrayList<@Nullable ItemStack> getIngrs() {
        return ingrs!=null ? new ArrayList<>(ingrs) : null;
    }
    /**
     * Replaces the stored ingredients with the items of the given iterable.
     * @return Previous field. Same as {@code getIngrs()}.
     */
    @Contract(pure=false) @Nullable public ArrayList<@Nullable ItemStack> setIngrs(@Nullable Iterable<? extends ItemStack> ingrs) {
        // The snapshot is taken first because the stored list is reused and cleared below.
        ArrayList<ItemStack> res=getIngrs();
        if (ingrs==null)
            this.ingrs=null;
        else {
            if (this.ingrs==null)
                this.ingrs=new ArrayList<>();
            else
                this.ingrs.clear();
            // Null elements are kept; in matching they only equal a null recipe stack.
            for (ItemStack i : ingrs)
                this.ingrs.add(i);
        }
        return res;
    }

    /**
     * The condition field takes no part here. Each of the other three fields that is non-null must
     * agree with the recipe. A recipe that is neither shapeless nor shaped fails unless all three
     * are null.
     */
    public boolean matches(@NotNull RecipeType recipe) {
        ArrayList<ItemStack> wantedIngrs=getIngrs();
    // nothing is specified, so any recipe matches
        if (wantedIngrs==null&&result==null&&size==null)
            return true;

        if (recipe instanceof ShapelessRecipeType) {
            // An Optional holding a size asks for a shaped recipe, so it rules out every shapeless
            // one.
            if (size!=null&&size.isPresent()) // conflict
                return false;
            ShapelessRecipeTypeAccessor accessor=((ShapelessRecipeTypeAccessor)recipe);
            // Copied so that matched stacks can be struck off without altering the recipe's own
            // list.
            ArrayList<ItemStack> remaining=new ArrayList<>(accessor.getStacks());
            if (wantedIngrs!=null) {
                int i;
                // This is a multiset match that ignores order. Each wanted stack removes the first
                // equal remaining stack, and i is set to -1 as a found flag. If the for loop runs
                // out instead, i equals remaining.size() and the match fails. For example, wanted
                // [A,A] against recipe [A,B] removes A, then finds no second A and returns false.
                while (!wantedIngrs.isEmpty()) {
                    ItemStack wanted=wantedIngrs.get(0);
                    for (i=0;i<remaining.size();i++)
                        if (sameItm(wanted,remaining.get(i))) {
                            wantedIngrs.remove(0);
                            remaining.remove(i);
                            i=-1;
                            break;
                        }
                    if (i!=-1)
                        return false;
                }
                // Every recipe stack must also be claimed, so wanted [A] against [A,B] fails. An
                // empty wanted list matches only a recipe with no stacks.
                if (!remaining.isEmpty())
                    return false;
            }
            if (result!=null&&!sameItm(accessor.getResult(),result))
                return false;
        }
        else if (recipe instanceof ShapedRecipeType) {
            // An empty Optional asks for shapeless recipes only.
            if (size!=null&&!size.isPresent()) // conflict
                return false;
            ShapedRecipeTypeAccessor accessor=((ShapedRecipeTypeAccessor)recipe);
            if (size!=null) {
                Pair<Integer,Integer> pair=size.get();
                Integer width=pair.getLeft();
                // A null part skips that axis, so Pair(3,null) accepts any recipe 3 wide, whatever
                // its height.
                if (width!=null&&width!=accessor.getWidth())
                    return false;
                Integer height=pair.getRight();
                if (height!=null&&height!=accessor.getHeight())
                    return false;
            }
            ItemStack[] recipeIngrs=accessor.getIngredients();
            if (wantedIngrs!=null) {
                // Ingredients are compared slot by slot in order, so the wanted list must have
                // exactly the recipe's length.
                if (wantedIngrs.size()!=recipeIngrs.length)
                    return false;
                for (int i=0;i<recipeIngrs.length;i++)
                    if (!sameItm(wantedIngrs.get(i),recipeIngrs[i]))
                        return false;
            }
            if (result!=null&&!sameItm(accessor.getResult(),result))
                return false;
        }
        else
            return false;
        
        return true;
    }

    @Contract(pure=true) public @NotNull CraftMatchPattern copy() {
        CraftMatchPattern res=new CraftMatchPattern();
        // getCond and setCond each copy, and setIngrs builds its own list, so later changes to res
        // do not reach this pattern through these two fields.
        res.setCond(getCond());
        res.setIngrs(getIngrs());
        res.result=result; // shared, not copied
        res.size=size; // shared, not copied
        return res;
    }

    @Override public @NotNull JsonElement toJSON() {
        return toVersionedJSON(1L);
    }

    public @NotNull JsonElement toVersionedJSON(@Range(from=0,to=1) long version) {
        // The high 32 bits of version must be zero, and the low bits pick the format. Version 0 is
        // treated as 1, and any other value falls out of both switches to the throw below.
        switch ((int)(version>>32)) {
            case 0:
                switch ((int)version) {
                    case 0:
                        return toVersionedJSON(1L);
                    case 1: {
                        // The layout is [condition, ingredients, result], followed by width and
                        // height, or by a single null for shapeless only, or by nothing when size
                        // is null. For example, size Optional.of(Pair(3,null)) writes 3 and then
                        // null as elements 3 and 4, giving five elements.
                        JsonArray res=new JsonArray();
                        Condition condition=getCond();
                        if (condition!=null) {
                            JsonObject obj=new JsonObject();
                            // The condition is written as its registry identifier plus its own
                            // version-1 data, so loading can rebuild it by type.
                            obj.addProperty("type",ConditionRegistry.getIdentifier(condition.getClass()));
                            obj.add("data",condition.toVersionedJSON(1L));
                            res.add(obj);
                        }
                        else
                            res.add(JsonNull.INSTANCE);
                        ArrayList<ItemStack> ingrsList=getIngrs();
                        // Null and empty stacks are both written as JSON null.
                        res.add(ingrsList!=null ? IterableSerialize.toJSON(ingrsList,(itm)->
                            itm!=null&&!itm.isEmpty() ? ItemStackSerialize.toJSON(itm) : JsonNull.INSTANCE
                        ) : JsonNull.INSTANCE);
                        // An empty result is written as null, so it reads back as no result check
                        // at all.
                        res.add(result!=null&&!result.isEmpty() ? ItemStackSerialize.toJSON(result) : JsonNull.INSTANCE);
                        if (size!=null) {
                            if (size.isPresent()) {
                                Pair<Integer,Integer> pair=size.get();
                                Integer elem=pair.getLeft();
                                res.add(elem!=null ? new JsonPrimitive(elem) : JsonNull.INSTANCE);
                                elem=pair.getRight();
                                res.add(elem!=null ? new JsonPrimitive(elem) : JsonNull.INSTANCE);
                            } else
                                res.add(JsonNull.INSTANCE);
                        }
                        return res;
                    }
                }
        }
        // Reached for versions such as 2 or 1L<<32.
        throw new IllegalArgumentException("Version "+version+" is not supported");
    }

    @Contract(pure=false) public HashMap<@NotNull Field,@NotNull Boolean> loadJSON(@NotNull JsonElement json) {
        // Uses the current format, version 1.
        return loadVersionedJSON(1L,json);
    }
    @Contract(pure=false) public HashMap<@NotNull Field,@NotNull Boolean> loadVersionedJSON(@Range(from=0,to=1) long version,@NotNull JsonElement json) {
        switch ((int)(version>>32)) {
            case 0:
                switch ((int)version) {
                    case 0:
                        return loadVersionedJSON(1L,json);
                    case 1: {
                        // Only fields that the array addresses get an entry, and a field missing
                        // from the map was left untouched. Input that is not an array changes
                        // nothing and returns an empty map.
                        HashMap<Field,Boolean> res=new HashMap<>();
                        if (!json.isJsonArray())
                            return res;
                        JsonArray array=json.getAsJsonArray();
                        int arraySize=array.size();
                        {
                            if (arraySize>0) {
                                JsonElement elem=array.get(0);
                                if (elem.isJsonNull()) {
                                    // A JSON null clears the condition and is recorded as true
                                    // even if it was already null.
                                    setCond(null);
                                    res.put(FIELD_COND,true);
                                }
                                else {
                                    JsonObject obj=VerifyJson.Of.object(elem);
                                    // A malformed object, or a type the registry does not know,
                                    // leaves the condition unchanged and adds no entry for it.
                                    if (obj!=null&&obj.has("type")&&obj.get("type").isJsonPrimitive()&&obj.get("type").getAsJsonPrimitive().isString()&&obj.has("data"))
                                        try {
                                            setCond(ConditionRegistry.fromJSON(obj.get("type").getAsString(),1L,obj.get("data")));
                                            res.put(FIELD_COND,true);
                                        }
                                        catch (NoSuchElementException e) {
                                            LogManager.getLogger().warn("Condition identifier not found, considered as null: "+obj.get("type").getAsString());
                                        }
                                }
                            }
                        }
                        {
                            if (arraySize>1) {
                                JsonElement elem=array.get(1);
                                // A null records whether ingredients were set before, an array
                                // always records true, and any other JSON type is ignored.
                                if (elem.isJsonNull())
                                    res.put(FIELD_INGRS,setIngrs(null)!=null);
                                else if (elem.isJsonArray()) {
                                    setIngrs(IterableSerialize.fromJSON(elem.getAsJsonArray(),ItemStackSerialize::fromJSON,ArrayList::new,false));
                                    res.put(FIELD_INGRS,true);
                                }
                            }
                        }
                        {
                            if (arraySize>2) {
                                // JSON null means no result to check, not the empty stack of an empty cell.
                                ItemStack t=array.get(2).isJsonNull() ? null : ItemStackSerialize.fromJSON(array.get(2));
                                // Recorded true when either the old or the new result is non-null,
                                // so replacing one stack with another also counts.
                                res.put(FIELD_RESULT,result!=null||t!=null);
                                result=t;
                            }
                        }
                        {
                            // The array length decides the size. Five or more elements take width
                            // and height from elements 3 and 4. Exactly four means shapeless only,
                            // whatever element 3 holds. Exactly three clears the size. These
                            // mirror the three layouts toVersionedJSON writes, and shorter arrays
                            // leave size as it was.
                            if (arraySize>4) {
                                Optional<Pair<Integer,Integer>> t=Optional.of(Pair.of(
                                    VerifyJson.Of.int_(array.get(3)),
                                    VerifyJson.Of.int_(array.get(4))
                                ));
                                // As for the other fields, the value recorded is whether the size
                                // changed.
                                res.put(FIELD_SIZE,!Objects.equals(t,size));
                                size=t;
                            }
                            else if (arraySize>3) {
                                Optional<Pair<Integer,Integer>> t=Optional.empty();
                                res.put(FIELD_SIZE,!Objects.equals(t,size));
                                size=t;
                            }
                            else if (arraySize>2) {
                                // Recorded true only when a size was set before.
                                res.put(FIELD_SIZE,size!=null);
                                size=null;
                            }
                        }
                        return res;
                    }
                }
        }
        throw new IllegalArgumentException("Version "+version+" is not supported");
    }
}
