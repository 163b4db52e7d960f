/*
 * Turns objects into JSON on top of Android's JsonWriter and also acts as the context that
 * encoders write into. writeValue picks a form by type, in this order: null, Number, arrays,
 * Collection, Map, a registered object encoder, a registered value encoder, Enum, then the
 * fallback encoder. Object and fallback encoders run between beginObject and endObject and call
 * back into add or writeField for each field. Those recurse into writeValue, so nested data is
 * written depth first. Value encoders instead write one bare value through add(String) or
 * add(boolean).
 */
package app.json;

import com.google.firebase.encoders.Encoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import android.util.Base64;
import android.util.JsonWriter;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final ObjectEncoder<Object> fallbackEncoder;
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final boolean open = true;
    /**
     * When true, writeField skips null values together with their names.
     */
    public final boolean ignoreNullValues;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final JsonWriter writer;

    public JsonValueWriter(BufferedWriter bufferedWriter, HashMap map, HashMap map2, FallbackEncoder fallbackEncoder, boolean ignoreNullValues) {
        this.writer = new JsonWriter(bufferedWriter);
        this.objectEncoders = map;
        this.valueEncoders = map2;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNullValues = ignoreNullValues;
    }

    public JsonValueWriter writeValue(Object obj) throws IOException {
        JsonWriter jsonWriter = this.writer;
        if (obj == null) {
            jsonWriter.nullValue();
            return this;
        } else if (obj instanceof Number) {
            jsonWriter.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                checkOpen();
                // Byte arrays become one Base64 string instead of a JSON array. Flag 2 is
                // Base64.NO_WRAP, so the text has no line breaks.
                jsonWriter.value(Base64.encodeToString(bytes, 2));
                return this;
            }
            // Primitive arrays are written element by element with the matching JsonWriter
            // overload, since they cannot be cast to Object[].
            jsonWriter.beginArray();
            if (obj instanceof int[]) {
                for (int item : (int[]) obj) {
                    jsonWriter.value(item);
                }
            } else if (obj instanceof long[]) {
                for (long item : (long[]) obj) {
                    checkOpen();
                    jsonWriter.value(item);
                }
            } else if (obj instanceof double[]) {
                for (double item : (double[]) obj) {
                    jsonWriter.value(item);
                }
            } else if (obj instanceof boolean[]) {
                for (boolean item : (boolean[]) obj) {
                    jsonWriter.value(item);
                }
            } else if (obj instanceof Number[]) {
                for (Number number : (Number[]) obj) {
                    writeValue(number);
                }
            } else {
                for (Object element : (Object[]) obj) {
                    writeValue(element);
                }
            }
            jsonWriter.endArray();
            return this;
        } else if (obj instanceof Collection) {
            jsonWriter.beginArray();
            for (Object element : (Collection) obj) {
                writeValue(element);
            }
            jsonWriter.endArray();
            return this;
        } else if (obj instanceof Map) {
            jsonWriter.beginObject();
            // Values go through writeField, so the null-skipping rule applies to map entries as
            // well as to encoder fields.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                try {
                    writeField(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    // A non-String key makes the cast fail, and the error names the key and its
                    // class, for example key 7 of class java.lang.Integer.
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            jsonWriter.endObject();
            return this;
        } else {
            // The lookup is by exact runtime class, so a subclass of a registered class does not
            // match and falls through to the later cases.
            Encoder objectEncoder = this.objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                jsonWriter.beginObject();
                objectEncoder.encode(obj, this);
                jsonWriter.endObject();
                return this;
            }
            Encoder valueEncoder = this.valueEncoders.get(obj.getClass());
            // Checked only after object encoders, so a class found in both maps is written as an
            // object.
            if (valueEncoder != null) {
                valueEncoder.encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                // Enums are written by constant name, not by ordinal.
                String name = ((Enum) obj).name();
                checkOpen();
                jsonWriter.value(name);
                return this;
            } else {
                // Anything left unmatched is written as a JSON object whose contents the fallback
                // encoder fills in.
                jsonWriter.beginObject();
                this.fallbackEncoder.encode(obj, this);
                jsonWriter.endObject();
                return this;
            }
        }
    }

    @Override // ObjectEncoderContext
    public ObjectEncoderContext add(FieldDescriptor field, long value) throws IOException {
        // Writes the field name and then the number, producing one name/value pair inside the
        // current object.
        String name = field.name;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // ObjectEncoderContext
    public ObjectEncoderContext add(FieldDescriptor field, int value) throws IOException {
        String name = field.name;
        checkOpen();
        JsonWriter jsonWriter = this.writer;
        jsonWriter.name(name);
        checkOpen();
        jsonWriter.value(value);
        return this;
    }

    @Override // ValueEncoderContext
    public ValueEncoderContext add(String str) throws IOException {
        checkOpen();
        this.writer.value(str);
        return this;
    }

    @Override // ValueEncoderContext
    public ValueEncoderContext add(boolean value) throws IOException {
        checkOpen();
        this.writer.value(value);
        return this;
    }

    @Override // ObjectEncoderContext
    public ObjectEncoderContext add(FieldDescriptor field, Object obj) throws IOException {
        writeField(obj, field.name);
        return this;
    }

    /**
     * Writes one named member of the current object. With ignoreNullValues true, a null obj writes
     * nothing at all; with it false, the name is written followed by JSON null. For example, field
     * "a" holding null gives nothing in the first case and "a":null in the second.
     */
    public JsonValueWriter writeField(Object obj, String str) throws IOException {
        boolean ignoreNulls = this.ignoreNullValues;
        JsonWriter jsonWriter = this.writer;
        if (ignoreNulls) {
            if (obj == null) {
                return this;
            }
            checkOpen();
            jsonWriter.name(str);
            writeValue(obj);
            return this;
        }
        checkOpen();
        jsonWriter.name(str);
        if (obj == null) {
            jsonWriter.nullValue();
        } else {
            writeValue(obj);
        }
        return this;
    }

    /**
     * Throws IllegalStateException once open is false, and each add method reaches this check
     * before writing.
     */
    public void checkOpen() {
        if (!this.open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
