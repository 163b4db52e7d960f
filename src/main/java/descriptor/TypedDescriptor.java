/*
 * The root descriptor interface: anything that can report a KotlinType.
 */
package descriptor;

import kotlin.reflect.jvm.internal.impl.types.KotlinType;

public interface TypedDescriptor {
    KotlinType getType();
}
