/*
 * Kotlin Function0 that returns a fixed log message for an OCR join with no data.
 */
package app.join;

import kotlin.jvm.functions.Function0;

public final class OcrJoinErrorMessage implements Function0<Object> {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return "[WorksLoginSDK] OCR join : Does not exist Data";
    }
}
