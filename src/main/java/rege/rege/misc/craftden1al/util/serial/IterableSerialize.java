package rege.rege.misc.craftden1al.util.serial;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Supplier;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * Basic serialization method for general iterables.
 *
 * @see JsonArray
 */
public abstract class IterableSerialize {
    /**
     * Iterates over the {@link Iterable} {@code iterable} and serializes individual to
     * {@link JsonElement}, and collects them altogether to a {@link JsonArray}.
     *
     * @param iterable  The source, implementing {@link Iterable}, will be collected to {@link JsonArray}
     * @return  A new {@link JsonArray} with same order of iteration from parameter {@code iterable}.
     */
    @NotNull
    public static JsonArray toJSON(@NotNull Iterable<? extends JsonSerializable> iterable) {
        // Null elements and null results are both skipped, so the array can be shorter than the
        // source and positions need not line up.
        JsonArray RES = new JsonArray();
        for (JsonSerializable i : iterable) if (i != null) {
            JsonElement JE = i.toJSON();
            if (JE != null) RES.add(JE);
        }
        return RES;
    }

    @NotNull
    public static <T> JsonArray toJSON(@NotNull Iterable<T> iterable, @NotNull Function<? super T, ? extends JsonElement> converter) {
        JsonArray RES = new JsonArray();
        // Unlike the overload above, null elements reach the converter, which must cope with them;
        // only null results are skipped.
        for (T i : iterable) {
            JsonElement JE = converter.apply(i);
            if (JE != null) RES.add(JE);
        }
        return RES;
    }

    @Contract(pure = true)
    @NotNull
    public static JsonArray numberToJSON(@NotNull Iterable<? extends Number> iterable) {
        JsonArray RES = new JsonArray();
        for (Number i : iterable) {
            // Null entries are dropped rather than written as JSON null.
            if (i != null) RES.add(new JsonPrimitive(i));
        }
        return RES;
    }

    @Contract(pure = true)
    @NotNull
    public static JsonArray stringToJSON(@NotNull Iterable<String> iterable) {
        JsonArray RES = new JsonArray();
        for (String i : iterable) {
            if (i != null) RES.add(new JsonPrimitive(i));
        }
        return RES;
    }

    @NotNull
    public static JsonArray booleanToJSON(@NotNull Iterable<Boolean> iterable) {
        JsonArray RES = new JsonArray();
        for (Boolean i : iterable) {
            if (i != null) RES.add(new JsonPrimitive(i));
        }
        return RES;
    }

    /**
     * Iterates over the {@link JsonArray} {@code json}, converts each
     * {@link JsonElement}, and collects the results into a {@link Collection}.
     *
     * @param json          The source array.
     * @param converter     Converts each element.
     * @param collSupplier  Supplies the collection the results are added to.
     * @param allowNull     If the {@code converter} returns {@code null} for an element,
     *                      decides whether the {@code null} is added or skipped.
     * @return  The supplied collection, filled from parameter {@code json}.
     */
    @NotNull
    public static <T, C extends Collection<T>> C fromJSON(@NotNull JsonArray json, @NotNull Function<? super JsonElement, ? extends T> converter, @NotNull Supplier<@NotNull C> collSupplier, boolean allowNull) {
        // The supplied collection is filled and returned as is, so a non-empty one keeps its
        // earlier contents.
        C RES = collSupplier.get();
        for (JsonElement i : json) {
            T CV;
            // JSON null entries reach the converter as JsonNull, not as Java null. With allowNull
            // the collection must accept null, and a Set may silently drop duplicates since add's
            // result is ignored.
            if ((CV = converter.apply(i)) == null && !allowNull) continue;
            RES.add(CV);
        }
        return RES;
    }

    /**
     * No instances; the class only groups static helpers.
     */
    @Contract("-> fail")
    private IterableSerialize() {throw new UnsupportedOperationException();}
}
