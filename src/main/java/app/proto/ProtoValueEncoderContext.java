/*
 * Value encoder context that lets one value encoder write exactly one value through the b_2
 * writer, using whatever fieldDescriptor and inline hold in its public fields at call time. c
 * takes a string and d a boolean; whichever comes first sets valueEncountered, and any later call
 * of either throws EncodingException.
 */
package app.proto;

import M4.g_2;

import com.google.firebase.encoders.EncodingException;
import com.google.firebase.encoders.FieldDescriptor;

import java.io.IOException;

public final class ProtoValueEncoderContext implements g_2 {
    public boolean valueEncountered = false;
    public boolean inline = false;
    public FieldDescriptor fieldDescriptor;
    public final com.google.firebase.encoders.proto.b_2 protoWriter;

    public ProtoValueEncoderContext(com.google.firebase.encoders.proto.b_2 protoWriter) {
        this.protoWriter = protoWriter;
    }

    @Override
    public final g_2 c(String str) throws IOException {
        if (!this.valueEncountered) {
            this.valueEncountered = true;
            this.protoWriter.f(this.fieldDescriptor, str, this.inline);
        } else {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        return this;
    }

    @Override
    public final g_2 d(boolean z) throws IOException {
        if (!this.valueEncountered) {
            this.valueEncountered = true;
            // The boolean is passed to the writer's c as 1 for true and 0 for false.
            this.protoWriter.c(this.fieldDescriptor, z ? 1 : 0, this.inline);
        } else {
            throw new EncodingException("Cannot encode a second value in the ValueEncoderContext");
        }
        return this;
    }
}
