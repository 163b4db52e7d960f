/*
 * Injects the app-info activity's dependencies once its context becomes available, by casting the
 * activity's generated component to the injector interface and passing the activity to it.
 */
package app.appinfo;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity;

public final class AppInfoActivityListener implements OnContextAvailableListener {
    public final AppInfoBaseActivity activity;

    public AppInfoActivityListener(AppInfoBaseActivity appInfoBaseActivity) {
        this.activity = appInfoBaseActivity;
    }

    @Override
    public final void onContextAvailable(Context context) {
        AppInfoBaseActivity activity = this.activity;
        // A repeat callback returns early here, so injection runs only once per activity instance.
        if (activity.injected) {
            return;
        }
        activity.injected = true;
        ((AppInfoInjector) activity.generatedComponent()).injectAppInfoActivity((AppInfoActivity) activity);
    }
}
