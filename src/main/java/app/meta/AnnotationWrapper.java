/*
 * Wraps a reflected Java annotation as a Kotlin reflection JavaElement and returns the same
 * annotation object unchanged through its getter.
 */
package app.meta;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

import java.lang.annotation.Annotation;

public final class AnnotationWrapper implements JavaElement {
  public final Annotation getAnnotation() {
    return this.annotation;
  }

  public AnnotationWrapper(Annotation annotation) {
    super();
    this.annotation = annotation;
  }

  private final Annotation annotation;
}
