package flowutil

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.transform

/**
 * Emits the first value at once and each later one at least [timeInterval] seconds after the one
 * before; values that arrive in between are dropped except the latest, which comes next.
 */
fun <T> Flow<T>.withTimeInterval(timeInterval: Long): Flow<T> = conflate().transform { value ->
    emit(value)
    delay(timeInterval * 1000L)
}
