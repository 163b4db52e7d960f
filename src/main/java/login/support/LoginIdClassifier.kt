/*
 * Sorts a login entry into an email-style id or a phone number, and accepts full-width input.
 * isValidLoginParam routes on an ASCII or full-width '@'. Such input must match an email pattern
 * after toHalfWidth, and any other input must match the phone pattern. Every member is a stateless
 * companion function.
 */
package login.support

import java.util.regex.Pattern

internal class LoginIdClassifier {
    companion object {
        private const val AT = "@"
        private val PATTERNS_ID = arrayOf(
            Pattern.compile("[a-zA-Z0-9!_.-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+"),
            Pattern.compile("[a-zA-Z0-9!_.-]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}")
        )

        // accept both half-width and full-width
        private val PATTERNS_PHONE = arrayOf(
            Pattern.compile("([0-9]|-|\\s|[\\uFF10-\\uFF19]|\\uFF0D|\\u3000){1,256}")
        )

        /**
         * Convert full-width to half-width
         */
        fun toHalfWidth(rawLoginId: String): String {
            var loginId = ""
            for (i in rawLoginId.indices) {
                // Letters, digits and the symbols the id pattern allows stay as they are. Every
                // other char is shifted down by 0xFEE0, which maps full-width U+FF01–U+FF5E onto
                // ASCII, so '１' (U+FF11) becomes '1' (U+0031).
                val c = if (('a' <= rawLoginId[i] && rawLoginId[i] < '{') ||
                    ('A' <= rawLoginId[i] && rawLoginId[i] < '[') ||
                    ('0' <= rawLoginId[i] && rawLoginId[i] < ':') ||
                    rawLoginId[i] == ' ' ||
                    rawLoginId[i] == '-' ||
                    rawLoginId[i] == '_' ||
                    rawLoginId[i] == '.' ||
                    rawLoginId[i] == '!' ||
                    rawLoginId[i] == '@'
                ) {
                    rawLoginId[i]
                } else {
                    rawLoginId[i] - 0xFEE0
                }
                loginId += c
            }
            return loginId
        }

        fun containsAtSign(rawLoginParam: String) =
            rawLoginParam.contains(AT) || rawLoginParam.contains(0xFF20.toChar())

        fun isNotEmailId(loginId: String): Boolean {
            return !(!loginId.isBlank() && run {
                val convertedLoginId = toHalfWidth(loginId)
                PATTERNS_ID.any {
                    it.matcher(convertedLoginId).matches()
                }
            })
        }

        fun isValidLoginParam(loginParam: String): Boolean {
            var result = true
            if (containsAtSign(loginParam)) {
                if (isNotEmailId(loginParam)) {
                    result = false
                } else {
                    val id = loginParam
                    val domain = if (isNotEmailId(id)) {
                        ""
                    } else {
                        // part after the last '@'
                        val index = id.lastIndexOf("@")
                        if (index != -1) id.substring(index + 1, id.length) else id
                    }
                    result = domain.isNotEmpty()
                }
            } else {
                result = isPhoneNumber(loginParam)
            }
            return result
        }

        fun isPhoneNumber(loginId: String): Boolean {
            return if (loginId.isBlank()) {
                false
            } else PATTERNS_PHONE.any {
                // The trimmed input must consist wholly of 1 to 256 half- or full-width digits,
                // hyphens or spaces. "090-1234-5678" passes, and "+81 90" fails on '+'.
                it.matcher(loginId.trim()).matches()
            }
        }
    }
}
