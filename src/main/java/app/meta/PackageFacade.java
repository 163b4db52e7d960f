package app.meta;

import ed.v_2;

/** Holds the deserialization components and the package part scope cache. */
public final class PackageFacade {
  public static final Companion Companion = new Companion();

  /**
   * Both collaborators are stored unchanged; neither argument is checked for null.
   */
  public PackageFacade(
      Id.k_2 deserializationComponents,
      PackagePartScopeCache packagePartScopeCache) {
    super();
    this.deserialization = deserializationComponents;
    this.packagePartScopeCache = packagePartScopeCache;
  }

  public final Id.k_2 getDeserialization() {
    return this.deserialization;
  }

  /**
   * Not cached: the scope is requested from the deserialization components on every call.
   */
  public final v_2 getPackageScope() {
    return this.deserialization.p();
  }

  public final PackagePartScopeCache getPackagePartScopeCache() {
    return this.packagePartScopeCache;
  }

  public static final class Companion {}

  private final Id.k_2 deserialization;
  private final PackagePartScopeCache packagePartScopeCache;
}
