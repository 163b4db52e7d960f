/*
 * A typed descriptor that also exposes a bound as a KotlinType.
 */
package descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface BoundTypeDescriptor extends TypedDescriptor {
    KotlinType getBound();
}
