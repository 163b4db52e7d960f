package ktor.serialization

import app.http.model.d_2
import kc.a_2
import kc.b_2
import kotlinx.serialization.json.Json
import re.r_2

/**
 * JSON Format를 지원하는 Converter 설정 지원
 */
object JsonConfigurer {

    private val DefaultJson: Json = Json {
        a = true
        d = true
        i = true
        e = true
        f = false
        h = false
    }

    fun installJsonConverter(
        contentNegotiationConfig: b_2,
        converter: r_2
    ) {
        // 기본 conventer 등록
        contentNegotiationConfig.a(
            d_2.a_2.a(),
            lc.b_2(converter),
            a_2.c
        )
    }
}
