/*
 * Decides whether a recipe type may be crafted from an ordered list of match patterns and a mode
 * flag, and converts itself to and from versioned JSON. In deny mode the first pattern that
 * matches the recipe and whose condition passes or is absent denies it; in allow mode such a
 * pattern permits it. Patterns sit in a private list copied on every read and write. Loading
 * reports which fields it touched in a map keyed by the Field handles found in the static
 * initializer.
 */
package rege.rege.minecraftmod.craftden1al.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.recipe.RecipeType;
import net.minecraft.world.World;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Range;

import rege.rege.misc.craftden1al.helper.VerifyJson;
import rege.rege.misc.craftden1al.util.serial.IterableSerialize;
import rege.rege.misc.craftden1al.util.serial.JsonSerializable;

public class CraftDenialConfig implements JsonSerializable {
    
    /**
     * Written as the "version" member and used when no version is given or version 0 is requested.
     */
    public static final long CURRENT_VERSION = 1;
    
    public static final Field FIELD_DENYMODE;
    public static final Field FIELD_PATTERNS;
    
    static {
        Field[] FIELDS = CraftDenialConfig.class.getDeclaredFields();
        Field fieldDenyMode = null;
        Field fieldPatterns = null;
        
        // getDeclaredFields includes private fields such as patterns; each handle keeps its first
        // match.
        for(Field i : FIELDS) {
            if(fieldDenyMode==null && i.getName().equals("denyMode")) fieldDenyMode = i;
            else if(fieldPatterns==null && i.getName().equals("patterns")) fieldPatterns = i;
        }
        
        FIELD_DENYMODE = fieldDenyMode;
        FIELD_PATTERNS = fieldPatterns;
        
        assert FIELD_DENYMODE!=null;
        assert FIELD_PATTERNS!=null;
    }
    
    /**
     * True means matching patterns deny; false means only matching patterns allow.
     */
    public boolean denyMode = true;
    private @NotNull ArrayList<@NotNull CraftMatchPattern> patterns = new ArrayList<>();
    
    @Contract(pure=true)
    public CraftDenialConfig() {}
    
    public @NotNull ArrayList<@NotNull CraftMatchPattern> getPatterns() {
        ArrayList<CraftMatchPattern> RES = new ArrayList<>();
        
        // Null entries are skipped and the rest copied, so edits to the result do not reach this
        // config.
        for(CraftMatchPattern i : patterns) if(i!=null) RES.add(i.copy());
        
        return RES;
    }
    
    public @NotNull ArrayList<@NotNull CraftMatchPattern> setPatterns(@NotNull Iterable<? extends CraftMatchPattern> patterns ) {
        // Old contents are captured before clear so they can be returned.
        ArrayList<CraftMatchPattern> RES = getPatterns();
        
        this.patterns.clear();
        
        for(CraftMatchPattern i : patterns) {
            if(i != null) this.patterns.add( i.copy() );
        }
        
        return RES;
    }
    
    @SuppressWarnings({"deprecation", "RedundantSuppression"})
    public boolean allows(@NotNull RecipeType recipe, CraftingInventory inv, World world) {
        // Example: patterns [P1 matches with a failing condition, P2 matches with no condition];
        // P1 is skipped and P2 makes the result false. With no matching pattern the result is
        // true.
        if(denyMode) {
            for(CraftMatchPattern i : getPatterns()) {
            if(!i.matches(recipe)) continue;
            
            Condition COND = i.getCond();
            if(COND==null || COND.test(inv, world)) return false;
            }
            return true;
        } else {
            for(CraftMatchPattern i : getPatterns()) {
            if(!i.matches(recipe)) continue;
            
            Condition COND = i.getCond();
            if(COND==null || COND.test(inv, world)) return true;
            }
            return false;
        }
    }
    
    @Contract(pure=true)
    public @NotNull CraftDenialConfig copy() {
        CraftDenialConfig RES = new CraftDenialConfig();
        
        RES.denyMode = this.denyMode;
        // Patterns are copied twice, once by getPatterns and again by setPatterns.
        RES.setPatterns(this.getPatterns());
        
        return RES;
    }
    
    @Override
    public @NotNull JsonElement toJSON() {
        return this.toVersionedJSON(CURRENT_VERSION);
    }
    
    public @NotNull JsonElement toVersionedJSON(@Range(from=0, to=CURRENT_VERSION) long version) {
        // Upper 32 bits must be zero; format 0 forwards to CURRENT_VERSION and any other value
        // ends at the exception.
        switch((int)(version>>32)) {
            case 0:
                switch((int)version) {
                    case 0: return toVersionedJSON(CURRENT_VERSION);
                    case 1: {
                        JsonObject RES = new JsonObject();
                        // Lets loadJSON with a null version pick the format back up.
                        RES.addProperty("version", CURRENT_VERSION);
                        RES.addProperty("deny_mode", this.denyMode);
                        RES.add("patterns", IterableSerialize.toJSON(this.getPatterns()));
                        return RES;
                    }
                }
            break;
        }
        
        throw new IllegalArgumentException("Version "+version+" is not supported");
    }
    
    @Contract(pure=false)
    public HashMap<@NotNull Field, @NotNull Boolean> loadJSON(@NotNull JsonElement json, @Nullable @Range(from=0, to=CURRENT_VERSION) Long version) {
        // A null version means detect it: non-objects, objects without "version", and unreadable
        // "version" values all use CURRENT_VERSION. Example: {"version": 0} loads as 1, and
        // {"version": 2} throws IllegalArgumentException.
        if(version==null) {
            if(!json.isJsonObject()) return loadJSON(json, CURRENT_VERSION);
            JsonObject JSON = json.getAsJsonObject();
            return loadJSON(json, JSON.has("version") ? VerifyJson.OfOptionalLong.long_(JSON.get("version")).orElse(CURRENT_VERSION ):CURRENT_VERSION);
        }
        
        // An explicit version overrides any "version" member in the JSON.
        switch((int)(version>>32)) {
            case 0:
                switch(version.intValue()) {
                    case 0: return loadJSON(json, CURRENT_VERSION);
                    case 1: {
                        // deny_mode maps to whether its value changed; patterns maps to true
                        // whenever an array was read.
                        HashMap<Field, Boolean> RES = new HashMap<>();
                        
                        if(json.isJsonObject()) {
                            JsonObject JSON = json.getAsJsonObject();
                            
                            // When VerifyJson yields no boolean, the current mode is kept and not
                            // reported.
                            if(JSON.has("deny_mode")) {
                                Boolean DENY_MODE = VerifyJson.Of.boolean_(JSON.get("deny_mode"));
                                if(DENY_MODE != null) {
                                    // Compared before assigning, since the entry reports a change
                                    // from the old value.
                                    RES.put(FIELD_DENYMODE, this.denyMode != DENY_MODE);
                                    this.denyMode = DENY_MODE;
                                }
                            }
                            if(JSON.has("patterns")) {
                                JsonArray ARR = VerifyJson.Of.array(JSON.get("patterns"));
                                if(ARR != null) {
                                    // Each element is loaded into a fresh pattern at
                                    // CURRENT_VERSION; an empty load result turns it into null,
                                    // which setPatterns then skips.
                                    ArrayList<CraftMatchPattern> AL = IterableSerialize.fromJSON(ARR, ele -> {
                                            CraftMatchPattern CMP = new CraftMatchPattern();
                                            if(CMP.loadVersionedJSON(CURRENT_VERSION, ele).isEmpty()) return null;
                                            return CMP;
                                        },
                                        ArrayList::new,
                                        false
                                    );
                                    this.setPatterns(AL);
                                    RES.put(FIELD_PATTERNS, true);
                                }
                            }
                        }
                        
                        else if(json.isJsonArray()) {
                            // A bare array is read as the pattern list alone, leaving denyMode
                            // unchanged.
                            JsonArray JSON = json.getAsJsonArray();
                            
                            ArrayList<CraftMatchPattern> AL = IterableSerialize.fromJSON(JSON, ele -> {
                                    CraftMatchPattern CMP = new CraftMatchPattern();
                                    if(CMP.loadVersionedJSON(CURRENT_VERSION, ele).isEmpty()) return null;
                                    return CMP;
                                },
                                ArrayList::new,
                                false
                            );
                            this.setPatterns(AL);
                            RES.put(FIELD_PATTERNS, true);
                        }
                        
                        // Other JSON, such as a primitive, yields an empty map and changes
                        // nothing.
                        return RES;
                    }
                }
            break;
        }
        
        throw new IllegalArgumentException("Version "+version+" is not supported");
    }
    
}
