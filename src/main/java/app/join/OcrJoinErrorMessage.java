package app.join;

import functions.Producer;

public final class OcrJoinErrorMessage implements Producer {
    @Override // functions.Producer
    public final Object invoke() {
        int level = JoinLog.level;
        return "[WorksLoginSDK] OCR join : Does not exist Data";
    }
}
