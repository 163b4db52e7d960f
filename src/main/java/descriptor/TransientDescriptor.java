package descriptor;

import kotlin.reflect.jvm.internal.impl.types.I_2;

public final class TransientDescriptor extends BaseDescriptor {
    public TransientDescriptor(I_2 type, TypedDescriptor typedDescriptor) {
        super(type, typedDescriptor);
    }

    @Override
    public final String toString() {
        // The text is the type, prefixed with "{Transient} : ".
        return "{Transient} : " + getType();
    }
}
