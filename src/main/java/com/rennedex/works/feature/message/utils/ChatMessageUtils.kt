package com.rennedex.works.feature.message.utils

import android.util.Log
import com.google.gson.i_2
import com.google.gson.t_2
import logging.LoggerFactory
import n2.m_2
import java.io.UnsupportedEncodingException
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

object ChatMessageUtils {

    const val CHAT_IMAGE_DIR_PATH = "/message/image/"

    private val serviceId = "works"

    private val gson = i_2()

    private val log = LoggerFactory.getLogger("Chat")

    /**
     * JSON 문자열에서 type 클래스로 변환
     * @param type JsonData를 변경하려는 클래스 타입
     * @param jsonString 변경하려는 JSON 문자열
     */
    @JvmStatic
    fun fromJson(type: Class<*>, jsonString: String?): Any? {
        return try {
            i_2().e(type, jsonString)
        } catch (jse: t_2) {
            Log.e("ExtMessage Parsing Error", "$jsonString")
            gson.e(type, jsonString)
        } catch (ne: NullPointerException) {
            // A NullPointerException gives null instead of propagating to the caller.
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
        // An empty value is returned as is, without decoding.
        if (decoded.isNotEmpty()) {
            try {
                // Turns '+' into a space and %XX escapes into UTF-8 bytes, so "a%20b+c" becomes "a
                // b c". On any exception, decoded keeps the original value.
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
    fun getHeaders(callerNo: Long?, channelNo: String?): m_2 {
        val builder = m_2.a_2()
        builder.a("X-serviceId", serviceId)
        // A null callerNo becomes the text "null", so this header is always sent.
        builder.a("X-callerNo", callerNo.toString())
        // X-channelNo is left out when channelNo is null or empty.
        if (!channelNo.isNullOrEmpty()) {
            builder.a("X-channelNo", channelNo)
        }
        builder.a = true
        return m_2(builder.b)
    }
}
