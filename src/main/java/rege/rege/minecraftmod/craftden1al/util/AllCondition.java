/*
 * A composite crafting condition that passes only when every nested condition passes. Nested
 * conditions live in a private list reached through getSubconds and setSubconds, which both copy
 * each element, so no instance is shared with callers. Loading reads a JSON array of {"type",
 * "data"} entries resolved through ConditionRegistry, and saving writes the same shape. The static
 * initializer registers the class, so the registry can build it only after the class has been
 * initialized.
 */
package rege.rege.minecraftmod.craftden1al.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.NoSuchElementException;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

import rege.rege.misc.craftden1al.helper.VerifyJson;
import rege.rege.misc.craftden1al.util.serial.IterableSerialize;

public class AllCondition implements Condition {
    
    /**
     * Key in the map returned by loadVersionedJSON, marking that the list was loaded.
     */
    public static final Field FIELD_SUBCONDS;
    
    private @NotNull ArrayList<@NotNull Condition> subconds = new ArrayList<>();
    
    static {
        Field[] FIELDS = AllCondition.class.getDeclaredFields();
        Field fieldSubconds = null;
        
        for(Field i : FIELDS) {
            if(fieldSubconds==null && i.getName().equals("subconds")) fieldSubconds = i;
        }
        
        FIELD_SUBCONDS = fieldSubconds;
        
        // Checked only when the JVM runs with assertions enabled.
        assert FIELD_SUBCONDS!=null;
        
        // The loader builds an empty instance and fills it from the given version and data
        // element.
        ConditionRegistry.register(
            new ConditionRegistry<>(AllCondition.class, "rege_s_simple_datapack:all"),
            (version, json) -> {
                AllCondition RES = new AllCondition();
                RES.loadVersionedJSON(version, json);
                return RES;
            }
        );
    }
    
    public @NotNull ArrayList<@NotNull Condition> getSubconds() {
        ArrayList<Condition> RES = new ArrayList<>();
        
        for(Condition i : subconds) RES.add(i.copy());
        
        return RES;
    }
    
    /**
     * Returns copies of the old list, then stores copies of the given non-null entries: given [a,
     * null, b] over [c], it returns [c'] and holds [a', b'].
     */
    public @NotNull ArrayList<@NotNull Condition> setSubconds(@NotNull Iterable<? extends Condition> subconds ) {
        ArrayList<Condition> RES = getSubconds();
        
        this.subconds.clear();
        
        for(Condition i : subconds) {
            if(i != null) this.subconds.add( i.copy() );
        }
        
        return RES;
    }
    
    @Override
    public @NotNull AllCondition copy() {
        AllCondition RES = new AllCondition();
        RES.setSubconds(getSubconds());
        return RES;
    }
    
    @Override
    public JsonElement toVersionedJSON(@Range(from=0, to=1) long version) {
        // The upper 32 bits must be zero and the lower 32 select the format; 0 forwards to 1, and
        // values such as 2 or 1L<<32 fall through to the exception.
        switch((int)(version>>32)) {
            case 0:
                switch((int)version) {
                    case 0: return toVersionedJSON(1L);
                    // ConditionRegistry.toJSON throws if a subcondition's class has no registered
                    // identifier.
                    case 1: return IterableSerialize.toJSON(this.getSubconds(), cond -> ConditionRegistry.toJSON(1L, cond));
                }
            break;
        }
        
        throw new IllegalArgumentException("Version "+version+" is not supported");
    }
    
    @Override
    public HashMap<@NotNull Field, @NotNull Boolean> loadJSON(@NotNull JsonElement json) {
        return loadVersionedJSON(1L, json);
    }
    
    @Override
    public HashMap<@NotNull Field, @NotNull Boolean> loadVersionedJSON(
        @Range(from=0, to=1) long version,
        @NotNull JsonElement json
    ) {
        switch((int)(version>>32)) {
            case 0:
                switch((int)version) {
                    case 0: return loadVersionedJSON(1L, json);
                    case 1: {
                        HashMap<Field, Boolean> RES = new HashMap<>();
                        
                        JsonArray JSON = VerifyJson.Of.array(json);
                        // When VerifyJson yields no array, the current list is kept and the
                        // returned map is empty.
                        if(JSON==null) return RES;
                        
                        ArrayList<Condition> ALC = IterableSerialize.fromJSON(JSON, ele -> {
                            if(!ele.isJsonObject()) return null;
                            JsonObject OBJ = ele.getAsJsonObject();
                            if(!OBJ.has("type")) return null;
                            if(!OBJ.get("type").isJsonPrimitive()) return null;
                            if(!OBJ.get("type").getAsJsonPrimitive().isString()) return null;
                            if(!OBJ.has("data")) return null;
                            
                            try {
                                return ConditionRegistry.fromJSON(OBJ.get("type").getAsString(), 1L, OBJ.get("data"));
                            } catch (NoSuchElementException e) {
                                return null;
                            }
                        }, ArrayList::new, false);
                        
                        // setSubconds skips null results, so malformed entries vanish, and an
                        // empty array clears the list.
                        this.setSubconds(ALC);
                        // Set to true whenever an array was read, even if the list is unchanged.
                        RES.put(FIELD_SUBCONDS, true);
                        
                        return RES;
                    }
                }
            break;
        }
        
        throw new IllegalArgumentException("Version "+version+" is not supported");
    }
    
    @Override
    @SuppressWarnings("deprecation")
    public boolean test(CraftingInventory inv, World world) {
        // Stops at the first failing subcondition; an empty list passes.
        for(Condition i : this.getSubconds()) if(!i.test(inv, world)) return false;
        return true;
    }
    
}
