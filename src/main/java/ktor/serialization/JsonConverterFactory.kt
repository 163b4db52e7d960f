package ktor.serialization

import kotlinx.serialization.json.Json
import app.provider.c_2
import app.provider.d_2
import me.i_2

class JsonConverterFactory : d_2 {
    /**
     * Construct a data converter factory for the given [format], or null if it's not supported.
     */
    override fun a(format: i_2): c_2? {
        return when(format){
            is Json -> JsonConverter(format)
            else -> null
        }
    }
}
