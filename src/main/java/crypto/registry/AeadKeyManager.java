package crypto.registry;

import util.AppUtilsKt;

import com.google.crypto.tink.PrimitiveSet;

import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.logging.Logger;

import s4.Aead;
import s4.CryptoFormat;
import s4.PrimitiveWrapper;

import y4.MonitoringUtil;

import B4.MonitoringClient;

/**
 * Wraps a set of {@link Aead} primitives: encrypts with the primary key and prepends its
 * identifier; decrypts with the keys matching the prefix, then with the raw keys.
 */
public final class AeadKeyManager implements PrimitiveWrapper<Aead, Aead> {

  public static final Logger LOGGER = Logger.getLogger(AeadKeyManager.class.getName());

  public static final class PrefixedAead implements Aead {
    public final PrimitiveSet<Aead> primitiveSet;

    public final MonitoringClient.KeyMonitor encryptMonitor;
    public final MonitoringClient.KeyMonitor decryptMonitor;

    public PrefixedAead(PrimitiveSet<Aead> primitiveSet) {
      this.primitiveSet = primitiveSet;
      // Both branches end up with the no-op monitor.
      if (!primitiveSet.c.a.isEmpty()) {
        MonitoringUtil.keysetInfo(primitiveSet);
        this.encryptMonitor = MonitoringUtil.NO_OP_MONITOR;
        this.decryptMonitor = MonitoringUtil.NO_OP_MONITOR;
      } else {
        this.encryptMonitor = MonitoringUtil.NO_OP_MONITOR;
        this.decryptMonitor = MonitoringUtil.NO_OP_MONITOR;
      }
    }

    @Override
    public byte[] encrypt(final byte[] plaintext, final byte[] associatedData)
        throws GeneralSecurityException {
      try {
        // The output is a copy of these identifier bytes followed by the inner ciphertext. Decrypt
        // splits off the first 5 bytes as that prefix.
        byte[] identifier = primitiveSet.b.a;
        byte[] result =
            AppUtilsKt.concat(
                new byte[][] {
                  identifier == null ? null : Arrays.copyOf(identifier, identifier.length),
                  primitiveSet.b.b().encrypt(plaintext, associatedData)
                });
        return result;
      } catch (GeneralSecurityException e) {
        throw e;
      }
    }

    @Override
    public byte[] decrypt(final byte[] ciphertext, final byte[] associatedData)
        throws GeneralSecurityException {
      // Check if ciphertext starts with a valid 5-byte key prefix.
      if (ciphertext.length > 5) {
        // Ciphertexts of 5 bytes or fewer skip this block and go straight to the raw keys. For
        // example, 20 bytes split into a 5-byte prefix and a 15-byte body.
        byte[] prefix = Arrays.copyOf(ciphertext, 5);
        byte[] ciphertextNoPrefix =
            Arrays.copyOfRange(ciphertext, 5, ciphertext.length);
        // Keys matching the prefix are tried in the set's order. The first success wins, and
        // failures are only logged.
        for (PrimitiveSet.Entry<Aead> entry : primitiveSet.a(prefix)) {
          try {
            byte[] output = entry.b().decrypt(ciphertextNoPrefix, associatedData);
            return output;
          } catch (GeneralSecurityException e) {
            LOGGER.info("ciphertext prefix matches a key, but cannot decrypt: " + e.toString());
            // Keep trying, maybe we find a working key.
          }
        }
      }
      // Let's try all RAW keys.
      for (PrimitiveSet.Entry<Aead> entry : primitiveSet.a(CryptoFormat.RAW_PREFIX)) {
        try {
          // Raw keys get the whole ciphertext, including what a prefixed key would treat as its
          // prefix.
          byte[] output = entry.b().decrypt(ciphertext, associatedData);
          return output;
        } catch (GeneralSecurityException e) {
          // Keep trying, maybe we find a working key.
        }
      }
      // This is reached when no candidate decrypts, including an empty set. The underlying errors
      // are not attached.
      throw new GeneralSecurityException("decryption failed");
    }
  }

  /**
   * TinkRegistryConfig registers this shared instance as the AEAD wrapper.
   */
  public static final AeadKeyManager INSTANCE = new AeadKeyManager();

  @Override
  public Class<Aead> getPrimitiveClass() {
    return Aead.class;
  }

  @Override
  public Class<Aead> getInputPrimitiveClass() {
    return Aead.class;
  }

  @Override
  public Aead wrap(final PrimitiveSet<Aead> primitiveSet) {
    return new PrefixedAead(primitiveSet);
  }
}
