/*
 * Encoding and checking helpers: it Java-serializes a map into URL-safe, unwrapped Base64 and
 * decodes it back with the same flags, hashes text to lowercase hex MD5, screens keys against two
 * keyword lists, and replaces empty strings with defaults. Each conversion catches its own
 * exception, logs it through NeloLocalData's inner logger, and returns null or an empty string
 * instead of throwing, so callers must handle those results.
 */
package app.cyvevik.common

import android.text.TextUtils
import android.util.Base64
import app.cyvevik.constants.Keywords
import app.cyvevik.util.Logger2
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.UUID

object ObjectCodec {

    fun uuidToString(uuid: UUID?): String {
        // A null UUID gives "-"; otherwise the UUID's string form is returned.
        return orDefault(uuid?.toString(), "-")
    }

    fun <T> objectToBase64(obj: Map<String, T>): String? {
        return try {
            // The map and every value in it must be Serializable, otherwise writeObject throws and
            // the method returns null.
            ByteArrayOutputStream().use { baos ->
                ObjectOutputStream(baos).use { oos ->
                    oos.writeObject(obj)
                    Base64.encodeToString(
                        baos.toByteArray(),
                        Base64.URL_SAFE or Base64.NO_WRAP
                    )
                }
            }
        } catch (e: Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger,
                "object2Base64String error",
                e,
                depth = 4
            )
            null
        }
    }

    fun base64ToObject(base64String: String?): Any? {
        // Null and empty input both return null without logging anything.
        if (TextUtils.isEmpty(base64String)) {
            return null
        }
        return try {
            val bytes = Base64.decode(
                base64String!!,
                Base64.URL_SAFE or Base64.NO_WRAP
            )
            // The result is untyped, so the caller must cast it to the map type it expects.
            ByteArrayInputStream(bytes).use { bais ->
                ObjectInputStream(bais).use { ois -> ois.readObject() }
            }
        } catch (e: java.lang.Exception) {
            Logger2.logWarn(
                NeloLocalData.innerLogger,
                "base64String2Object error",
                e,
                depth = 4
            )
            null
        }
    }

    fun isReservedKeyword(keywordToCheck: String): Boolean {
        // Matching uses contains rather than equality, so a key that holds a listed word anywhere
        // counts as reserved; a hit in either list is enough.
        for (reservedKeyword in Keywords.RESERVED_KEYWORD) {
            if (keywordToCheck.contains(reservedKeyword)) {
                return true
            }
        }
        for (notOverrideKeyword in Keywords.NOT_OVERRIDE) {
            if (keywordToCheck.contains(notOverrideKeyword)) {
                return true
            }
        }
        return false
    }

    fun md5(input: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            md.update(input.toByteArray(Charsets.UTF_8))
            val messageDigest = md.digest()
            val hexString = StringBuilder()
            for (aMessageDigest in messageDigest) {
                // Masking with 0xFF maps a signed byte into 0–255, so byte -1 gives "ff" and byte
                // 10 gives "a", which is padded to "0a"; the 16-byte digest becomes 32 characters.
                var h = Integer.toHexString(0xFF and aMessageDigest.toInt())
                while (h.length < 2) {
                    h = "0$h"
                }
                hexString.append(h)
            }
            return hexString.toString()
        } catch (e: NoSuchAlgorithmException) {
            Logger2.logWarn(
                NeloLocalData.innerLogger,
                "md5 error",
                e,
                depth = 4
            )
            // If MD5 is unavailable, callers get an empty string instead of an exception.
            return ""
        }
    }

    fun orDefault(input: String?, defaultValue: String): String {
        // Empty input takes the default as well as null input.
        return if (TextUtils.isEmpty(input)) {
            defaultValue
        } else {
            input!!
        }
    }
}
