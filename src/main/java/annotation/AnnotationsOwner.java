/*
 * Lets a type expose the annotations attached to it.
 */
package annotation;

public interface AnnotationsOwner {
    Annotations getAnnotations();
}
