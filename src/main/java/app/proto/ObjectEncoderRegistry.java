/*
 * Encodes an object to a byte stream by looking up an ObjectEncoder for its exact runtime class
 * and running it against a b_2 writer built over the stream. The writer also receives both encoder
 * maps and the fallback encoder.
 */
package app.proto;

import com.google.firebase.encoders.Encoder;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ValueEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ObjectEncoderRegistry {
    public final Map<Class<?>, ObjectEncoder<?>> objectEncoders;
    public final Map<Class<?>, ValueEncoder<?>> valueEncoders;
    public final ObjectEncoder<Object> fallbackEncoder;

    public static final class Builder implements N4.a_2<Builder> {
        /**
         * Default fallback: a ThrowingEncoder, which fails for every value it is given.
         */
        public static final ThrowingEncoder DEFAULT = new ThrowingEncoder();
    }

    /**
     * Keeps the passed maps themselves, so entries added to them later are visible to encode.
     */
    public ObjectEncoderRegistry(HashMap hashMap, HashMap hashMap2, ThrowingEncoder objectEncoder) {
        this.objectEncoders = hashMap;
        this.valueEncoders = hashMap2;
        this.fallbackEncoder = objectEncoder;
    }

    public final void encode(Object obj, ByteArrayOutputStream byteArrayOutputStream) throws IOException {
        com.google.firebase.encoders.proto.b_2 protoWriter = new com.google.firebase.encoders.proto.b_2(byteArrayOutputStream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        // A null object writes nothing and raises no error.
        if (obj != null) {
            // The lookup uses the exact class, so a subclass of a registered type is not found;
            // for the top-level object a miss throws EncodingException here rather than going to
            // fallbackEncoder.
            Encoder encoder = (ObjectEncoder) this.objectEncoders.get(obj.getClass());
            if (encoder != null) {
                encoder.encode(obj, protoWriter);
            } else {
                throw new EncodingException("No encoder for " + obj.getClass());
            }
        }
    }
}
