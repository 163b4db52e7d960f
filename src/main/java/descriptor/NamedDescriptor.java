/*
 * A typed descriptor that also exposes a Kotlin reflection Name.
 */
package descriptor;

public interface NamedDescriptor extends TypedDescriptor {
    kotlin.reflect.jvm.internal.impl.name.Name getName();
}
