/*
 * Writes a String as a single JSON string value by calling the context's add(String).
 */
package app.json;

import com.google.firebase.encoders.ValueEncoder;
import com.google.firebase.encoders.ValueEncoderContext;

import java.io.IOException;

public final class StringEncoder implements ValueEncoder {

    @Override // Encoder
    public final void encode(Object obj, Object context) throws IOException {
        ((ValueEncoderContext) context).add((String) obj);
    }
}
