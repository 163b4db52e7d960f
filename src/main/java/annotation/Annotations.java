package annotation;

import kotlin.reflect.jvm.internal.impl.name.FqName;

/**
 * The annotations on one declaration; lookups by name go through DefaultImpls.
 */
public interface Annotations extends Iterable<AnnotationDescriptor> {
    boolean isEmpty();

    AnnotationDescriptor findAnnotation(FqName fqName);

    boolean hasAnnotation(FqName fqName);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * Returns the first annotation whose name is fqName, or null.
         */
        public static AnnotationDescriptor findAnnotation(Annotations annotations, FqName fqName) {
            for (AnnotationDescriptor annotation : annotations) {
                if (fqName.equals(annotation.getFqName())) {
                    return annotation;
                }
            }
            return null;
        }

        public static boolean hasAnnotation(Annotations annotations, FqName fqName) {
            return annotations.findAnnotation(fqName) != null;
        }
    }
}
