package descriptor;

import kotlin.reflect.jvm.internal.impl.types.I_2;

/**
 * Base descriptor contract: anything that exposes a type.
 */
public interface TypedDescriptor {
    I_2 getType();
}
