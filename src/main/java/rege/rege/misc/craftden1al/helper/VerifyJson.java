/*
 * Declares a runtime-visible annotation that records which JSON kinds an element should hold, and
 * bundles static helpers that check a Gson JsonElement's kind before converting it. Each helper
 * tests the element with Gson's isJsonPrimitive, isNumber, isString, isBoolean, isJsonArray,
 * isJsonObject or isJsonNull, and calls the matching getAs method only when that test passes. On a
 * mismatch the OfOptional family returns an empty optional and Of returns Java null, so neither
 * family throws for a wrong kind. JsonType pairs each JSON kind with its primitive class, its
 * boxed or Gson class, and the JsonElement subclass that stores it.
 */
package rege.rege.misc.craftden1al.helper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Optional;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Declares which JSON data types the annotated element is expected to hold.
 *
 * @see JsonElement
 */
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Target({ElementType.FIELD, ElementType.LOCAL_VARIABLE, ElementType.METHOD, ElementType.PARAMETER, ElementType.TYPE_USE})
public @interface VerifyJson {
    /**
     * The {@link JsonType JSON types} expected for the annotated element.
     */
    @NotNull
    JsonType @NotNull [] value();

    /** Type-checked conversions of a {@link JsonElement}, returning an empty {@link Optional} on mismatch. */
    abstract class OfOptional {
        /**
         * The helper classes hold only static methods; this constructor throws, so no instance can
         * be made, even by reflection.
         */
        @Contract("-> fail")
        private OfOptional() {throw new UnsupportedOperationException();}

        @NotNull
        public static Optional<Byte> byte_(@NotNull JsonElement json) {
            // Any number passes the check and is then narrowed, not range-checked: Gson takes the
            // number's byteValue, which for 300 gives (byte) 300 = 44, and 1.5 becomes 1.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? Optional.of(json.getAsByte()) : Optional.empty();
        }
        @NotNull
        public static Optional<Short> short_(@NotNull JsonElement json) {
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? Optional.of(json.getAsShort()) : Optional.empty();
        }
        @NotNull
        public static Optional<Integer> int_(@NotNull JsonElement json) {
            // Only true JSON numbers pass. The string "5" yields empty because isNumber is false,
            // even though getAsInt on its own would parse it.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? Optional.of(json.getAsInt()) : Optional.empty();
        }
        @NotNull
        public static Optional<Long> long_(@NotNull JsonElement json) {
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? Optional.of(json.getAsLong()) : Optional.empty();
        }
        @NotNull
        public static Optional<Float> float_(@NotNull JsonElement json) {
            // A number beyond float range, such as 1e40, passes the check and comes back as
            // Infinity rather than empty.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? Optional.of(json.getAsFloat()) : Optional.empty();
        }
        @NotNull
        public static Optional<Double> double_(@NotNull JsonElement json) {
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? Optional.of(json.getAsDouble()) : Optional.empty();
        }
        @NotNull
        public static Optional<String> string(@NotNull JsonElement json) {
            // Only JSON strings pass. A number primitive such as 5 yields empty rather than "5",
            // although getAsString would render it.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isString() ? Optional.of(json.getAsString()) : Optional.empty();
        }
        @NotNull
        public static Optional<JsonArray> array(@NotNull JsonElement json) {
            return json.isJsonArray() ? Optional.of(json.getAsJsonArray()) : Optional.empty();
        }
        @NotNull
        public static Optional<JsonObject> object(@NotNull JsonElement json) {
            return json.isJsonObject() ? Optional.of(json.getAsJsonObject()) : Optional.empty();
        }
        @NotNull
        public static Optional<JsonNull> null_(@NotNull JsonElement json) {
            // This matches only a JsonNull element. A Java null argument is not treated as a
            // match; calling isJsonNull on it throws NullPointerException, as in every helper
            // here.
            return json.isJsonNull() ? Optional.of(json.getAsJsonNull()) : Optional.empty();
        }
        @NotNull
        public static Optional<Boolean> boolean_(@NotNull JsonElement json) {
            // Only real booleans pass, so the string "true" yields empty.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean() ? Optional.of(json.getAsBoolean()) : Optional.empty();
        }
    }

    /** Type-checked {@code int} conversion of a {@link JsonElement} as an {@link OptionalInt}. */
    abstract class OfOptionalInt {
        @Contract("-> fail")
        private OfOptionalInt() {throw new UnsupportedOperationException();}

        @NotNull
        public static OptionalInt int_(@NotNull JsonElement json) {
            // Applies the same check as OfOptional.int_, so both agree on every input, but this
            // result holds an unboxed int.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? OptionalInt.of(json.getAsInt()) : OptionalInt.empty();
        }
    }

    /** Type-checked {@code long} conversion of a {@link JsonElement} as an {@link OptionalLong}. */
    abstract class OfOptionalLong {
        @Contract("-> fail")
        private OfOptionalLong() {throw new UnsupportedOperationException();}

        @NotNull
        public static OptionalLong long_(@NotNull JsonElement json) {
            // Same number check and narrowing as OfOptional.long_, returned without boxing.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? OptionalLong.of(json.getAsLong()) : OptionalLong.empty();
        }
    }

    /** Type-checked {@code double} conversion of a {@link JsonElement} as an {@link OptionalDouble}. */
    abstract class OfOptionalDouble {
        @Contract("-> fail")
        private OfOptionalDouble() {throw new UnsupportedOperationException();}

        @NotNull
        public static OptionalDouble double_(@NotNull JsonElement json) {
            // Same number check as OfOptional.double_, returned without boxing.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? OptionalDouble.of(json.getAsDouble()) : OptionalDouble.empty();
        }
    }

    /**
     * The JSON data types, with their Java and {@link JsonElement} representations.
     */
    public enum JsonType {
        /**
         * All numeric types, BOOLEAN and STRING share JsonPrimitive as klass, so klass alone
         * cannot tell them apart; compare javaClass instead.
         */
        BYTE  (byte     .class, Byte   .class, JsonPrimitive.class),
        SHORT (short    .class, Short  .class, JsonPrimitive.class),
        INT   (int      .class, Integer.class, JsonPrimitive.class),
        LONG  (long     .class, Long   .class, JsonPrimitive.class),
        FLOAT (float    .class, Float  .class, JsonPrimitive.class),
        DOUBLE(double   .class, Double .class, JsonPrimitive.class),
        BOOLEAN(boolean .class, Boolean.class, JsonPrimitive.class),
        /**
         * STRING has no primitive form, so javaPrimitive is null and javaClass is String, while
         * its values still live in a JsonPrimitive.
         */
        STRING(null, String         .class, JsonPrimitive.class),
        /**
         * For ARRAY, OBJECT and NULL, javaClass equals klass, because the Java value is the Gson
         * element itself.
         */
        ARRAY (null, JsonArray      .class, JsonArray.class    ),
        OBJECT(null, JsonObject     .class, JsonObject.class   ),
        NULL  (null, JsonNull       .class, JsonNull.class     ),
        ;

        /**
         * The Java primitive class of this type, or {@code null} if the type has no primitive form.
         */
        public final @Nullable Class<?> javaPrimitive;
        /**
         * The Java class of this type.
         * <br><br><b>
         *     NOTE: <i>If {@link #javaPrimitive} is present, then this value is the wrapper class for {@link #javaPrimitive}.</i>
         * </b>
         */
        public final @NotNull Class<?> javaClass;
        /**
         * The {@link JsonElement} subclass holding values of this type.
         */
        public final @NotNull Class<? extends JsonElement> klass;

        /**
         * The arguments arrive as primitive class, then javaClass, then JsonElement subclass, and
         * are stored unchanged in three final fields.
         */
        JsonType(
                       @Nullable  Class<?             > javaPrimitive,
                       @NotNull   Class<?             > javaClass    ,
                       @NotNull   Class<? extends JsonElement> klass
        ) {this.javaPrimitive = javaPrimitive;
            this.javaClass     = javaClass    ;
            this.klass         = klass        ;}
    }

    /** Type-checked conversions of a {@link JsonElement}, returning {@code null} on mismatch. */
    abstract class Of {
        /**
         * Like the other holders, this class can't be instantiated; call its methods statically.
         */
        @Contract("-> fail")
        private Of() {throw new UnsupportedOperationException();}

        @Nullable
        public static Byte byte_(@NotNull JsonElement json) {
            // Uses the same checks and narrowing as OfOptional.byte_, but a mismatch returns Java
            // null instead of an empty Optional.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? json.getAsByte() : null;
        }
        @Nullable
        public static Short short_(@NotNull JsonElement json) {
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? json.getAsShort() : null;
        }
        @Nullable
        public static Integer int_(@NotNull JsonElement json) {
            // A match is boxed by autoboxing; callers must null-check the result before unboxing
            // it, or a mismatch throws NullPointerException.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? json.getAsInt() : null;
        }
        @Nullable
        public static Long long_(@NotNull JsonElement json) {
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? json.getAsLong() : null;
        }
        @Nullable
        public static Float float_(@NotNull JsonElement json) {
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? json.getAsFloat() : null;
        }
        @Nullable
        public static Double double_(@NotNull JsonElement json) {
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isNumber() ? json.getAsDouble() : null;
        }
        @Nullable
        public static String string(@NotNull JsonElement json) {
            // Only JSON strings pass, so a number primitive returns null here.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isString() ? json.getAsString() : null;
        }
        @Nullable
        public static JsonArray array(@NotNull JsonElement json) {
            return json.isJsonArray() ? json.getAsJsonArray() : null;
        }
        @Nullable
        public static JsonObject object(@NotNull JsonElement json) {
            return json.isJsonObject() ? json.getAsJsonObject() : null;
        }
        @Nullable
        public static JsonNull null_(@NotNull JsonElement json) {
            // A match returns the JsonNull instance and a mismatch returns Java null. Test the
            // result for != null to learn whether the element was JSON null.
            return json.isJsonNull() ? json.getAsJsonNull() : null;
        }
        @Nullable
        public static Boolean boolean_(@NotNull JsonElement json) {
            // Only real boolean primitives pass, so the string "false" returns null, not
            // Boolean.FALSE.
            return json.isJsonPrimitive() && json.getAsJsonPrimitive().isBoolean() ? json.getAsBoolean() : null;
        }
    }
}
