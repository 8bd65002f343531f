package rege.rege.misc.craftden1al.util;

import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;

/**
 * <h1>Read-only Pair</h1>
 * An immutable {@link Map.Entry} holding a left and a right element.
 *
 * @param <K> the type of the left element (the key)
 * @param <V> the type of the right element (the value)
 */
public interface Pair<K, V> extends Map.Entry<K, V> {
    @Contract(pure = true)
    @NotNull static <K,V> Pair<K,V> of(K left, V right) {
        // Either element may be null; both are stored once, in final fields.
        return new Pair<K, V>() {
            public final K l;
            public final V r;
            {
                this.l = left;
                this.r = right;
            }

            @Override
            @Contract(pure = true)
            public K getKey() {
                return l;
            }

            @Override
            @Contract(pure = true)
            public V getValue() {
                return r;
            }

            @Override
            @Contract("_ -> fail")
            public V setValue(V v) {
                // Always throws, so a pair passed around as a Map.Entry can never be changed after
                // creation.
                throw new UnsupportedOperationException();
            }

            @Override
            @Contract(pure = true)
            public boolean equals(Object o) {
                // As Map.Entry specifies: equal keys and equal values.
                return o instanceof Map.Entry<?, ?> e && Objects.equals(l, e.getKey()) && Objects.equals(r, e.getValue());
            }

            @Override
            @Contract(pure = true)
            public int hashCode() {
                return Objects.hashCode(l) ^ Objects.hashCode(r);
            }
        };
    }

    /**
     * Returns the same element as getKey.
     */
    default K getLeft() {
        return this.getKey();
    }

    default V getRight() {
        return this.getValue();
    }
}
