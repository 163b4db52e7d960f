/*
 * Presents a list of annotation descriptors as Annotations. Emptiness, iteration and toString go
 * straight to the list, while lookups by name are handed to the interface's default
 * implementations with this object as the receiver.
 */
package annotation;

import java.util.Iterator;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class AnnotationList implements Annotations {
    private final List<AnnotationDescriptor> annotations;

    public AnnotationList(List<? extends AnnotationDescriptor> annotations) {
        // Unchecked cast of the caller's list, which is stored rather than copied, so later
        // changes to that list show through here.
        this.annotations = (List<AnnotationDescriptor>) annotations;
    }

    @Override
    public final boolean isEmpty() {
        return this.annotations.isEmpty();
    }

    @Override
    public final Iterator<AnnotationDescriptor> iterator() {
        return this.annotations.iterator();
    }

    @Override
    public final AnnotationDescriptor findAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.findAnnotation(this, fqName);
    }

    @Override
    public final boolean hasAnnotation(FqName fqName) {
        return Annotations.DefaultImpls.hasAnnotation(this, fqName);
    }

    @Override
    public final String toString() {
        return this.annotations.toString();
    }
}
