/*
 * Pairs deserialization components with a package part scope cache. The package fragment provider
 * is not stored; it is read from the stored deserialization components on every call, so it always
 * matches them.
 */
package app.meta;

import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentProvider;
import kotlin.reflect.jvm.internal.impl.descriptors.runtime.components.PackagePartScopeCache;
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationComponents;

/** Holds the deserialization components and the package part scope cache. */
public final class PackageFacade {
  /**
   * Companion declares no members, so this static field carries no behaviour of its own.
   */
  public static final Companion Companion = new Companion();

  public PackageFacade(
      DeserializationComponents deserializationComponents,
      PackagePartScopeCache packagePartScopeCache) {
    super();
    this.deserialization = deserializationComponents;
    this.packagePartScopeCache = packagePartScopeCache;
  }

  public final DeserializationComponents getDeserialization() {
    return this.deserialization;
  }

  /**
   * Delegates to the stored components on each call, so the result is whatever provider those
   * components return at that moment.
   */
  public final PackageFragmentProvider getPackageScope() {
    return this.deserialization.getPackageFragmentProvider();
  }

  public final PackagePartScopeCache getPackagePartScopeCache() {
    return this.packagePartScopeCache;
  }

  public static final class Companion {}

  private final DeserializationComponents deserialization;
  private final PackagePartScopeCache packagePartScopeCache;
}
