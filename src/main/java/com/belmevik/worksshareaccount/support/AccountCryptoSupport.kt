/*
 * Encrypts a string with AES in CBC mode under a freshly generated key, and decrypt reverses it.
 * encrypt returns the ciphertext, key and IV as Base64 strings, in that order. decrypt needs all
 * three back unchanged, because the key is kept nowhere else.
 */
package com.belmevik.worksshareaccount.support

import android.util.Base64
import java.security.Key
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object AccountCryptoSupport {
    private const val CIPHER_TRANSFORMATION = "AES/CBC/PKCS7Padding"

    private fun decodeBase64(base64: String): ByteArray {
        return android.util.Base64.decode(base64, android.util.Base64.DEFAULT)
    }

    private fun encodeBase64(byteArray: ByteArray): String {
        return android.util.Base64.encodeToString(byteArray, android.util.Base64.DEFAULT)
    }


    /**
     * Each call yields a new 256-bit key, so every encrypt result carries its own key.
     */
    private fun getRandomlyKey(): SecretKey {

        val keyGenerator = KeyGenerator.getInstance("AES")
        keyGenerator.init(256)

        return keyGenerator.generateKey()
    }

    fun decrypt(value: String, key: String, iv: String): String {

        val aesKey: Key = SecretKeySpec(decodeBase64(key), "AES")
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)

        cipher.init(Cipher.DECRYPT_MODE, aesKey, IvParameterSpec(decodeBase64(iv)))

        // The ciphertext is Base64-decoded, decrypted, and rebuilt as text with the platform
        // default charset, which matches toByteArray in encrypt.
        return String(cipher.doFinal(Base64.decode(value.toByteArray(), Base64.DEFAULT)))
    }

    fun encrypt(value: String): Triple<String, String, String> {
        val key = getRandomlyKey()
        val cipher = Cipher.getInstance(CIPHER_TRANSFORMATION)
        cipher.init(
            Cipher.ENCRYPT_MODE, key
        )

        // No IV was passed at init, so the cipher chose one itself; it is read back so that
        // decrypt can reuse it.
        val params = cipher.parameters
        val ivBytes =
            params.getParameterSpec(IvParameterSpec::class.java).iv

        // create cipher text
        val encryptedValue = cipher.doFinal(value.toByteArray())

        // PKCS7 pads to whole 16-byte blocks, so a 5-byte value gives 16 bytes of ciphertext and a
        // 16-byte value gives 32.
        return Triple(encodeBase64(encryptedValue), encodeBase64(key.encoded), encodeBase64(ivBytes))
    }


}
