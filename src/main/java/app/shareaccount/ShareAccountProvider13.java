/*
 * Zero-argument Kotlin function that returns ShareAccountManager.sharedValue13() on every call, so
 * callers read the value lazily.
 */
package app.shareaccount;

import com.belmevik.worksshareaccount.ShareAccountManager;

import kotlin.jvm.functions.Function0;

public final class ShareAccountProvider13 implements Function0 {
    @Override // functions.Function0
    public final Object invoke() {
        return ShareAccountManager.sharedValue13();
    }
}
