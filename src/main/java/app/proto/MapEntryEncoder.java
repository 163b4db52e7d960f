/*
 * ObjectEncoder for Map.Entry values: adds the entry's key under the descriptor b_2.g and its
 * value under b_2.h. The second argument must be an ObjectEncoderContext, otherwise the cast
 * throws ClassCastException.
 */
package app.proto;

import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements ObjectEncoder {
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        Map.Entry entry = (Map.Entry) obj;
        ObjectEncoderContext ctx = (ObjectEncoderContext) obj2;
        ctx.add(com.google.firebase.encoders.proto.b_2.g, entry.getKey());
        ctx.add(com.google.firebase.encoders.proto.b_2.h, entry.getValue());
    }
}
