/*
 * Configures the Tink registry for AEAD when the class is loaded. It builds a one-entry factory
 * map, rejecting a duplicate primitive class, and creates two RegistryConfig values. It then
 * registers the prefixing AEAD wrapper and, when the checked flag is false, the AEAD key manager.
 */
package crypto.registry;

import D4.RegistryConfig;

import com.google.crypto.tink.Registry;
import com.google.crypto.tink.config.internal.TinkFipsUtil;

import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.HashMap;

import s4.Aead;

import y4.PrimitiveFactory;

/** Registers the AEAD primitive wrapper and, unless restricted to FIPS, its key manager. */
public final class TinkRegistryConfig {

  @Deprecated
  public static final RegistryConfig TINK_1_1_0;
  @Deprecated
  public static final RegistryConfig LATEST;

  static {
    // Builds the key manager's primitive factory map; the map itself is not kept.
    PrimitiveFactory[] factories = {new AeadConfigRegistrar.AeadFactory(Aead.class)};
    HashMap<Class<?>, PrimitiveFactory> factoriesByPrimitive = new HashMap<>();
    PrimitiveFactory factory = factories[0];
    if (factoriesByPrimitive.containsKey(factory.primitiveClass)) {
      throw new IllegalArgumentException(
          "KeyTypeManager constructed with duplicate factories for primitive "
              + factory.primitiveClass.getCanonicalName());
    }
    factoriesByPrimitive.put(factory.primitiveClass, factory);
    Collections.unmodifiableMap(factoriesByPrimitive);
    TINK_1_1_0 = RegistryConfig.create();
    LATEST = RegistryConfig.create();
    try {

      // The wrapper lets a keyset's primitives act as one Aead that tags ciphertexts with the
      // primary key's prefix.
      Registry.registerPrimitiveWrapper(AeadKeyManager.INSTANCE);

      if (!TinkFipsUtil.b.get()) {
        Registry.registerKeyManager(new AeadConfigRegistrar(), true);
      }
    } catch (GeneralSecurityException e) {
      // A failure here stops class initialization; any later use of the class then fails with
      // NoClassDefFoundError.
      throw new ExceptionInInitializerError(e);
    }
  }
}
