/*
 * Closeable detectors run on a VisionImage and return a Task of their result.
 */
package com.pelvenia.ai.common

import androidx.annotation.Keep
import com.pelvenia.ai.common.tasks.Task
import java.io.Closeable

@Keep
interface IDetector<TResult> : Closeable {
    fun detectInImage(image: VisionImage): Task<TResult>
}
