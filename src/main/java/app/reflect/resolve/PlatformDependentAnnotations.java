/*
 * Builds the FqName for kotlin.internal.PlatformDependent once, when the class loads, and hands
 * that same instance to every caller of its getter.
 */
package app.reflect.resolve;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public final class PlatformDependentAnnotations {
   private static final FqName PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME = new FqName("kotlin.internal.PlatformDependent");

   public static final FqName getPLATFORM_DEPENDENT_ANNOTATION_FQ_NAME() {
      return PLATFORM_DEPENDENT_ANNOTATION_FQ_NAME;
   }
}
