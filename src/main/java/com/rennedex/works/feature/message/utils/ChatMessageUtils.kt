/*
 * Shared chat helpers that parse JSON into a given class, URL-decode text as UTF-8 and build the
 * service, caller and channel request headers for image loading. Each helper is a stateless static
 * function, so calls can come in any order. Parse and decode failures are logged and turned into a
 * null or the untouched input rather than thrown.
 */
package com.rennedex.works.feature.message.utils

import android.util.Log
import com.bumptech.glide.load.model.LazyHeaders
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import logging.LoggerFactory
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object ChatMessageUtils {

    const val CHAT_IMAGE_DIR_PATH = "/message/image/"

    /**
     * Fixed value sent as the X-serviceId header on every request built by getHeaders.
     */
    private val serviceId = "works"

    private val gson = Gson()

    /**
     * Logger under the "Chat" tag, used for decode warnings and parse NPE debug output.
     */
    private val log = LoggerFactory.getLogger("Chat")

    /**
     * JSON 문자열에서 type 클래스로 변환
     * @param type JsonData를 변경하려는 클래스 타입
     * @param jsonString 변경하려는 JSON 문자열
     */
    @JvmStatic
    fun <T> fromJson(type: Class<T>, jsonString: String?): T? {
        // A malformed string such as "{a:" throws JsonSyntaxException, which is logged and mapped
        // to null, so callers must handle a null result.
        return try {
            Gson().fromJson(jsonString, type)
        } catch (jse: JsonSyntaxException) {
            Log.e("ExtMessage Parsing Error", "$jsonString")
            null
        } catch (ne: NullPointerException) {
            log.debug(ne) { "ExtMessage gson NPE Error. $jsonString" }
            null
        }
    }

    /**
     * URL 인코딩된 문자열을 UTF-8로 디코딩한다. 디코딩에 실패하면 원래 문자열을 반환한다.
     */
    @JvmStatic
    fun getDecodingString(value: String): String {
        var decoded = value
        // Empty input skips decoding and is returned unchanged.
        if (decoded.isNotEmpty()) {
            try {
                // "a%20b" becomes "a b" and "+" also becomes a space; a bad escape such as "%zz"
                // throws IllegalArgumentException, caught below, so the original text is returned.
                decoded = URLDecoder.decode(decoded, StandardCharsets.UTF_8.name())
            } catch (e: UnsupportedEncodingException) {
                log.warn(e) { "getDecodingString decoding Error. $value" }
            } catch (e: Exception) {
                log.warn(e) { "getDecodingString decoding Error. $value" }
            }
        }
        return decoded
    }

    /**
     * serviceId, callerNo, channelNo(있는 경우) 헤더를 만든다.
     */
    @JvmStatic
    fun getHeaders(callerNo: Long?, channelNo: String?): LazyHeaders {
        val builder = LazyHeaders.Builder()
        builder.addHeader("X-serviceId", serviceId)
        // A null callerNo becomes the text "null" through Kotlin's nullable toString.
        builder.addHeader("X-callerNo", callerNo.toString())
        // The channel header is left out for both null and empty channelNo, so only two headers
        // are sent then.
        if (!channelNo.isNullOrEmpty()) {
            builder.addHeader("X-channelNo", channelNo)
        }
        return builder.build()
    }
}
