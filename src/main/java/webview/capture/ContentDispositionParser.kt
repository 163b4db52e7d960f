/*
 * Extracts a file name from a Content-Disposition value. parseFileName splits the value on
 * semicolons and has parseKeyValue split each trimmed parameter. It unescapes filename and sends
 * filename* to decodeExtendedValue, which percent-decodes it in the charset named before the first
 * apostrophe. A non-empty decoded filename* wins over filename. Exceptions raised while parsing
 * are logged and stop the loop.
 */
package webview.capture

import logging.LoggerFactory
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern

object ContentDispositionParser {
    private val log = LoggerFactory.getLogger("Common")
    /**
     * Matches either a percent escape of two hex digits or one allowed literal character; the +-.
     * part is a range that also admits comma and hyphen.
     */
    val encodedPattern =
        Pattern.compile(
            "%[0-9a-f]{2}|[0-9a-z!#\$&+-.^_`|~]",
            Pattern.CASE_INSENSITIVE
        )

    /**
     * 拡張パラメーター値デコード
     *
     *
     * 扱うcharsetは、UTF-8, ISO-8859-1, US-ASCIIのみとする。 他のcharsetが指定された場合は、
     * nullを返す。 charsetの区切りがない場合はUS-ASCIIとみなし、値をそのまま返す。
     *
     * @param extValue 拡張パラメーター値
     * @return デコードした値文字列 デコードできなかった場合はnull
     * @throws java.io.UnsupportedEncodingException
     */
    @Throws(UnsupportedEncodingException::class)
    fun decodeExtendedValue(extValue: String): String? {
        // charset
        val charsetIndex = extValue.indexOf('\'', 0)
        val langIndex = extValue.indexOf('\'', charsetIndex + 1)
        // Charset.forName throws for an unknown or malformed name. Example: UTF-8''a%20b gives
        // charsetIndex 5, langIndex 6 and encoded part a%20b, which decodes to "a b".
        val charset = if (charsetIndex != -1 && langIndex != -1) {
            val charsetStr = extValue.substring(0, charsetIndex)
            Charset.forName(charsetStr)
        } else {
            StandardCharsets.US_ASCII
        }
        if (charsetIndex == -1 || langIndex == -1) {
            // With no charset prefix, the raw string is returned undecoded.
            return extValue
        }
        // check charset
        if (!(StandardCharsets.UTF_8 == charset ||
                    StandardCharsets.ISO_8859_1 == charset ||
                    StandardCharsets.US_ASCII == charset)
        ) {
            // A null result makes parseFileName fall back to the plain filename parameter.
            log.warn {"unsupported charset$charset"}
            return null
        }
        // filename*
        val filenameStr = extValue.substring(langIndex + 1)
        val m = encodedPattern.matcher(filenameStr)
        // decode
        val os = ByteArrayOutputStream()
        // Text between matches, such as a space or a % without two hex digits, is dropped.
        while (m.find()) {
            val matchStr = m.group()
            if (matchStr.startsWith("%")) {
                val hexValue = matchStr.substring(1)
                os.write(hexValue.toInt(16))
            } else {
                os.write(matchStr[0].code)
            }
        }
        return os.toString(charset.toString())
    }

    /**
     * Splits at the first equals sign only, so a=b=c gives key a and value b=c; without an equals
     * sign both parts are null and the parameter is ignored.
     */
    fun parseKeyValue(`val`: String): Pair<String?, String?> {
        // key-value分割
        val assignedIndex = `val`.indexOf('=')
        if (assignedIndex == -1) {
            return Pair(null,null)
        }
        // key, value
        val key = `val`.substring(0, assignedIndex)
        var value = `val`.substring(assignedIndex + 1)
        // quoted-string
        if (value.startsWith("\"") && value.endsWith("\"")) {
            // Only one pair of quotes is removed; a value that is a single quote mark makes
            // substring(1, 0) throw, which parseFileName catches.
            value = value.substring(1, value.length - 1)
        }
        return Pair(key, value)
    }

    fun parseFileName(contentDisposition: String): String? {
        // パラメータ解析
        var fileName: String? = null
        var extFileName: String? = null
        try {
            // ep-split
            val epIterator =
                contentDisposition.split(';').iterator()
            while (epIterator.hasNext()) {
                // Spaces around the equals sign are kept, so filename = x gives the key "filename
                // " and is ignored.
                val ep = epIterator.next().trim()
                val keyValue: Pair<String?, String?> =
                    parseKeyValue(ep)
                val key =  keyValue.first
                val value = keyValue.second
                if (key != null && value != null) {
                    // Keys match case-sensitively and a later duplicate overwrites an earlier one;
                    // in filename, each backslash escape becomes the escaped character.
                    if (("filename" == key)) {
                        // unescape
                        fileName = value.replace("\\\\(.)".toRegex(), "$1")
                    } else if (("filename*" == key)) {
                        extFileName = decodeExtendedValue(value)
                    }
                }
            }
        } catch (e: RuntimeException) {
            // ArrayIndexOutOfBoundsException, StringIndexOutOfBoundsException等回避
            log.error(e) {"ContentDispositionParser.parse : parse error. contentDisposition = $contentDisposition"}
        } catch (e: Exception) {
            // UnsupportedEncodingException等回避
            log.error(e) {"ContentDispositionParser.parse : parse error. contentDisposition = $contentDisposition"}
        }

        // 解析結果
        return extFileName?.ifEmpty { fileName } ?: fileName
    }
}
