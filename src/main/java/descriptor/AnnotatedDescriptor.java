/*
 * A typed descriptor that also exposes its attached Annotations.
 */
package descriptor;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;

public interface AnnotatedDescriptor extends TypedDescriptor {
    Annotations getAnnotations();
}
