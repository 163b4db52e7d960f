/*
 * Runs member injection for an InjectableActivity the first time its context becomes available, by
 * handing the activity to the activity's generated component.
 */
package app.base;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity;

public final class ActivityInjector implements OnContextAvailableListener {
    public final InjectableActivity activity;

    public ActivityInjector(InjectableActivity injectableActivity) {
        this.activity = injectableActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        InjectableActivity injectableActivity = this.activity;
        // Inject only once per activity instance.
        if (injectableActivity.injected) return;
        // The flag is set before injecting, so a repeated context callback returns early.
        injectableActivity.injected = true;
        ((ActivityInjectCallback) injectableActivity.generatedComponent()).injectActivity((WebViewLoadUrlActivity) injectableActivity);
    }
}
