/*
 * Contract for a crafting condition: a predicate over a crafting inventory and world that can copy
 * itself and convert to and from versioned JSON, where the toJSON and loadJSON defaults both use
 * format 1.
 */
package rege.rege.minecraftmod.craftden1al.util;

import com.google.gson.JsonElement;

import java.util.function.BiPredicate;

import net.minecraft.inventory.CraftingInventory;
import net.minecraft.world.World;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Range;

import rege.rege.minecraftmod.NoMc;
import rege.rege.misc.craftden1al.util.serial.JsonSerializable;

//file:noinspection SpellCheckingInspection
public interface Condition extends BiPredicate<CraftingInventory, World>, JsonSerializable {
    
    /**
     * The composite conditions call this on every element they store or hand out.
     */
    @NoMc
    @NotNull Condition copy();
    
    @Override @NoMc
    default JsonElement toJSON() {
        return toVersionedJSON(1L);
    }
    
    @NoMc
    JsonElement toVersionedJSON(@Range(from=0, to=1) long version);
    
    @NoMc
    default Object loadJSON(@NotNull JsonElement json) {
        return loadVersionedJSON(1L, json);
    }
    
    @NoMc
    Object loadVersionedJSON(@Range(from=0, to=1) long version, @NotNull JsonElement json);
    
}
