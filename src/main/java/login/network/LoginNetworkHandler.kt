package login.network

import com.google.gson.i_2
import retrofit2.B_2
import retrofit2.j_2

import java.io.StringReader

/**
 * Calls block once and returns its decoded body; a non-success response goes to the error-body
 * branch instead.
 */
class LoginNetworkHandler<T>(private val entityClass: Class<T>) {

    suspend fun extract(block: suspend () -> B_2<T>): T {
        val response = block()
        return when {
            // A success with a null body yields a fresh instance, so entityClass must have a
            // public no-arg constructor.
            response.a.T() -> response.a() ?: entityClass.newInstance()
            else -> {
                response.b().let {
                    val errorBody = it
                    val adapter = i_2().f(i5.a_2.get(entityClass))
                    try {
                        if (errorBody == null)
                            throw j_2(response)

                        val error = errorBody.string()
                        adapter.a(j5.a_2(StringReader(error)))
                    } catch (e: Exception) {
                        throw j_2(response)
                    }
                }
            }

        }
    }
}
