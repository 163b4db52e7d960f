/*
 * Android ValueCallback that receives a string and does nothing with it.
 */
package app.join;

import android.webkit.ValueCallback;

public final class ScriptResultCallback implements ValueCallback<String> {
    @Override // android.webkit.ValueCallback
    public final void onReceiveValue(String str) {
    }
}
