/*
 * Function0 that picks its work by switchId: 0 builds the Toast for the ToastWrapper held in arg,
 * and any other id treats arg as a field name and returns the message NullChecks.message builds
 * from it.
 */
package app.toast;

import app.check.NullChecks;
import app.notice.datasource.NoticesResponse;

import kotlin.jvm.functions.Function0;

public final class ToastLazyInit implements Function0 {
    public final int switchId;
    public final Object arg;

    public ToastLazyInit(int i, Object obj) {
        this.switchId = i;
        this.arg = obj;
    }

    @Override
    public final Object invoke() {
        int i = this.switchId;
        Object obj = this.arg;
        switch (i) {
            case 0:
                // arg must be a ToastWrapper here, otherwise the cast throws ClassCastException.
                return ToastWrapper.makeToast((ToastWrapper) obj);
            default:
                String fieldName = (String) obj;
                NoticesResponse.NoticeData.Companion companion = NoticesResponse.NoticeData.Companion;
                return NullChecks.message("fieldName(", fieldName, ") never be null.");
        }
    }
}
