package rege.rege.misc.craftden1al.util.serial;

import com.google.gson.JsonElement;

/**
 * Functional, so a lambda can serve; IterableSerialize.toJSON skips any element whose result is
 * null.
 */
@FunctionalInterface
public interface JsonSerializable {
    /**
     * Serialize the object to JSON format.
     * <br>
     * Format of the object can be chosen by the developer.
     *
     * @return The {@link JsonElement JSON Element} which represents the current object.
     */
    JsonElement toJSON();
}
