/*
 * Maps crafting condition classes to string identifiers and loaders, so conditions can be written
 * as {"type", "data"} JSON and rebuilt from it. Each instance is a key pairing one class with one
 * identifier, and the static REGISTRY map holds these keys with their loaders. Keys count as equal
 * when they share either the class or the identifier, so register refuses an entry that reuses
 * either one. Lookups scan the whole map.
 */
package rege.rege.minecraftmod.craftden1al.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.Range;
import org.jetbrains.annotations.Unmodifiable;

import rege.rege.minecraftmod.NoMc;

@Unmodifiable
//file:noinspection SpellCheckingInspection
public final class ConditionRegistry<T extends Condition> {
    
    @FunctionalInterface
    public interface Loader<T extends Condition> {
        
        @NoMc
        T apply(@Range(from=0, to=1) long version, @NotNull JsonElement json);
        
    }
    
    /**
     * Only register adds entries; this class never removes any.
     */
    private static final HashMap<
        @NotNull ConditionRegistry<? extends Condition>,
        @NotNull Loader<? extends Condition>
    > REGISTRY = new HashMap<>();
    
    /**
     * @return True if neither the class nor the identifier of {@code registry} is in use and thus the register was successful.
     */
    @Contract(pure = false)
    public static <T extends Condition> boolean register(
        @NotNull ConditionRegistry<@NotNull T> registry,
        @NotNull Loader<T> loader
    ) {
        // containsKey relies on equals below, so an existing key with the same class or the same
        // identifier blocks the new one; a null registry or loader throws NullPointerException.
        if(REGISTRY.containsKey(Objects.requireNonNull(registry))) return false;
        REGISTRY.put(registry, Objects.requireNonNull(loader));
        return true;
    }
    
    @Contract(pure = true)
    public static @Nullable String getIdentifier(@NotNull Class<? extends Condition> klass) {
        for(Map.Entry<ConditionRegistry<? extends Condition>, Loader<? extends Condition>> i : REGISTRY.entrySet()) {
            ConditionRegistry<? extends Condition> KEY = i.getKey();
            // Exact class identity: a subclass of a registered class is not matched and yields
            // null.
            if(KEY.klass == klass) return KEY.identifier;
        }
        return null;
    }
    
    public static JsonObject toJSON(
        @Range(from=0, to=1) long version,
        Condition cond
    ) {
        JsonObject RES = new JsonObject();
        // Throws NullPointerException when the condition's class has no identifier.
        RES.addProperty("type", Objects.requireNonNull(getIdentifier(cond.getClass())));
        RES.add("data", cond.toVersionedJSON(version));
        return RES;
    }
    
    public static Condition fromJSON(
        @NotNull String identifier,
        @Range(from=0, to=1) long version,
        @NotNull JsonElement json
    )
    throws NoSuchElementException {
        for (Map.Entry<ConditionRegistry<? extends Condition>, Loader<? extends Condition>> i : REGISTRY.entrySet()) {
            ConditionRegistry<? extends Condition> KEY = i.getKey();
            if(KEY.identifier.equals(identifier)) {
                Condition RES = i.getValue().apply(version, json);
                // The loader must return exactly the registered class; any other class raises
                // IllegalStateException.
                if(RES.getClass() != KEY.klass) throw new IllegalStateException();
                return RES;
            }
        }
        // The message is the identifier that was not found; the composite conditions catch this to
        // skip one entry.
        throw new NoSuchElementException(identifier);
    }
    
    public final @NotNull Class<@NotNull T> klass;
    public final @NotNull String identifier;
    
    @Contract(pure = true)
    public ConditionRegistry(@NotNull Class<@NotNull T> klass, @NotNull String identifier) {
        if(this.getClass() != ConditionRegistry.class) throw new IllegalStateException();
        
        this.klass = Objects.requireNonNull(klass);
        
        // Interfaces and classes outside Condition are rejected with IllegalArgumentException.
        if(klass.isInterface()) throw new IllegalArgumentException();
        if( !Condition.class.isAssignableFrom(klass) ) throw new IllegalArgumentException();
        
        this.identifier = Objects.requireNonNull(identifier);
    }
    
    @Contract(value = "null -> false", pure = true)
    @Override
    public boolean equals(Object o) {
        Objects.requireNonNull(this.klass);
        Objects.requireNonNull(this.identifier);
        if(this == o) return true;
        if( !(o instanceof ConditionRegistry) ) return false;
        ConditionRegistry<?> that = (ConditionRegistry<?>) o;
        // Equal on a shared class or a shared identifier, which is not transitive: (A,"x") equals
        // (B,"x"), which equals (B,"y"), yet (A,"x") and (B,"y") differ.
        return (this.klass == that.klass) || (this.identifier.equals(that.identifier));
    }
    
    @Contract(pure = true)
    @Override
    public @Range(from = -1, to = -1) int hashCode() {
        Objects.requireNonNull(klass);
        Objects.requireNonNull(identifier);
        // A constant hash puts every key in one bucket, so HashMap compares each pair with equals;
        // a hash from the class or the identifier alone would separate keys that equals treats as
        // the same.
        return -1;
    }
    
}
