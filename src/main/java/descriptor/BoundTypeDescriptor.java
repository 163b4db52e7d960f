package descriptor;

import kotlin.reflect.jvm.internal.impl.types.I_2;

/**
 * A typed descriptor that also carries a separate bound type.
 */
public interface BoundTypeDescriptor extends TypedDescriptor {
    I_2 getBound();
}
