/*
 * Holds the encoder setup for JSON output: a map of value encoders and a map of object encoders
 * keyed by class, a fallback encoder and a null-handling flag. The constructor preloads value
 * encoders for String, Boolean and Date. Each registerEncoder call keeps a class in at most one of
 * the two maps, so a later registration overrides an earlier one of either kind.
 */
package app.json;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;
import com.google.firebase.encoders.config.EncoderConfig;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

public final class JsonDataEncoder implements EncoderConfig<JsonDataEncoder> {
    public static final StringEncoder STRING_ENCODER;
    public static final BooleanEncoder BOOLEAN_ENCODER = new BooleanEncoder();
    public static final FallbackEncoder FALLBACK_ENCODER = new FallbackEncoder();
    public static final DateEncoder DATE_ENCODER = new DateEncoder();
    public final FallbackEncoder fallbackEncoder = FALLBACK_ENCODER;
    public final HashMap<Class<?>, ValueEncoder<?>> valueEncoders = new HashMap<>();
    public final HashMap<Class<?>, ObjectEncoder<?>> objectEncoders = new HashMap<>();
    /**
     * Starts false, and nothing in this class changes it.
     */
    public boolean ignoreNulls = false;

    static {
        STRING_ENCODER = new StringEncoder();
    }

    public JsonDataEncoder() {
        // Built-in value encoders replace any object encoder for the same type
        valueEncoders.put(String.class, STRING_ENCODER);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, BOOLEAN_ENCODER);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, DATE_ENCODER);
        objectEncoders.remove(Date.class);
    }

    @Override // EncoderConfig
    public final JsonDataEncoder registerEncoder(Class cls, ObjectEncoder objectEncoder) {
        this.objectEncoders.put(cls, objectEncoder);
        this.valueEncoders.remove(cls);
        return this;
    }

    /**
     * Registering a value encoder removes any object encoder for the same class, so the latest
     * registration wins.
     */
    @Override // EncoderConfig
    public final JsonDataEncoder registerEncoder(Class cls, ValueEncoder valueEncoder) {
        this.valueEncoders.put(cls, valueEncoder);
        this.objectEncoders.remove(cls);
        return this;
    }

    public static final class DateEncoder implements ValueEncoder {
        public static final SimpleDateFormat DATE_FORMAT;

        static {
            // The pattern gives ISO 8601 with milliseconds and a literal Z, and Locale.US keeps
            // digits and symbols fixed regardless of the device locale.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
            DATE_FORMAT = simpleDateFormat;
            // UTC is what makes the literal Z correct: with it, the epoch instant formats as
            // 1970-01-01T00:00:00.000Z.
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        }

        @Override // Encoder
        public final void encode(Object obj, Object context) throws IOException {
            ((ValueEncoderContext) context).add(DATE_FORMAT.format((Date) obj));
        }
    }
}
