/*
 * Holds a failure as a parcelable code, message and optional cause. create sorts a throwable into
 * JSON parsing, network or unknown codes and keeps the original throwable as the cause. Only
 * LOGOUT_PREPROCESS_JOB_FAIL is public among the code constants.
 */
package com.belmevik.workslogin.model

import android.os.Parcelable
import com.google.gson.JsonParseException
import kotlinx.parcelize.Parcelize
import java.io.IOException
import java.util.concurrent.TimeoutException

@Parcelize
data class Error(
        val code: String = "",
        val message: String = UNKNOWN,
        val throwable: Throwable? = null
) : Parcelable {

    companion object {
        private const val UNKNOWN = "UNKNOWN"
        private const val JSON_PARING_FAIL = "JSON_PARING_FAIL"
        private const val NETWORK_FAIL = "NETWORK_FAIL"
        const val LOGOUT_PREPROCESS_JOB_FAIL = "LOGOUT_PREPROCESS_JOB_FAIL"

        /**
         * A null throwable matches no branch and yields code and message UNKNOWN with no cause.
         */
        fun create(throwable: Throwable? = null): Error {
            // Gson's JsonParseException extends RuntimeException, so this branch must stay above
            // the RuntimeException one, or parse errors would become UNKNOWN.
            return when (throwable) {
                is JsonParseException -> Error(
                        JSON_PARING_FAIL,
                        JSON_PARING_FAIL,
                        throwable
                )
                is RuntimeException -> {
                    // Only the direct cause is checked. A RuntimeException wrapping an IOException
                    // becomes NETWORK_FAIL, but one nested two levels deep becomes UNKNOWN.
                    if (throwable.cause is IOException || throwable.cause is TimeoutException) {
                        Error(
                                NETWORK_FAIL,
                                NETWORK_FAIL,
                                throwable
                        )
                    } else {
                        // The message falls back to UNKNOWN when the throwable has none.
                        Error(
                                UNKNOWN,
                                throwable.message ?: UNKNOWN,
                                throwable
                        )
                    }
                }
                is IOException -> Error(
                        NETWORK_FAIL,
                        NETWORK_FAIL,
                        throwable
                )
                is TimeoutException -> Error(
                        NETWORK_FAIL,
                        NETWORK_FAIL,
                        throwable
                )
                else -> Error(
                        UNKNOWN,
                        throwable?.message ?: UNKNOWN,
                        throwable
                )
            }
        }
    }

}
