/*
 * Runs a suspending Retrofit call and turns its response into a T, also reading the error body as
 * T when the call fails.
 */
package login.network

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import retrofit2.HttpException
import retrofit2.Response

import java.io.StringReader

class LoginNetworkHandler<T>(private val entityClass: Class<T>) {

    suspend fun extract(block: suspend () -> Response<T>): T {
        val response = block()
        return when {
            // A successful response without a body yields a fresh instance made by reflection,
            // which needs an accessible no-argument constructor.
            response.isSuccessful -> response.body() ?: entityClass.newInstance()
            else -> {
                response.errorBody().let {
                    val errorBody = it
                    val adapter = Gson().getAdapter(TypeToken.get(entityClass))
                    // An error body that parses as T is returned like a normal result. A missing
                    // body or any exception while reading it becomes an HttpException for this
                    // response.
                    try {
                        if (errorBody == null)
                            throw HttpException(response)

                        val error = errorBody.string()
                        adapter.read(JsonReader(StringReader(error)))
                    } catch (e: Exception) {
                        throw HttpException(response)
                    }
                }
            }

        }
    }
}
