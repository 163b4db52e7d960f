package descriptor;

import annotations.DescriptorAnnotations;

/**
 * A typed descriptor that also exposes its annotations.
 */
public interface AnnotatedDescriptor extends TypedDescriptor {
    DescriptorAnnotations getAnnotations();
}
