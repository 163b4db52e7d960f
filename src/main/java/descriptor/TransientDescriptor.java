/*
 * A descriptor that passes its KotlinType and a linked TypedDescriptor to BaseDescriptor, and
 * prints as "{Transient} : " followed by its type.
 */
package descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public final class TransientDescriptor extends BaseDescriptor {
    public TransientDescriptor(KotlinType type, TypedDescriptor typedDescriptor) {
        super(type, typedDescriptor);
    }

    @Override
    public final String toString() {
        return "{Transient} : " + getType();
    }
}
