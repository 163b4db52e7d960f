package app.meta;

import ed.K_2;

import java.lang.annotation.Annotation;

public final class AnnotationWrapper implements K_2 {
  public final Annotation getAnnotation() {
    return this.annotation;
  }

  /**
   * Wraps one annotation instance; the reference is final and never replaced.
   */
  public AnnotationWrapper(Annotation annotation) {
    super();
    this.annotation = annotation;
  }

  private final Annotation annotation;
}
