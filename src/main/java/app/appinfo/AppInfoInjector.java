/*
 * The generated component implements this callback to inject an AppInfoActivity's members.
 */
package app.appinfo;

import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity;

public interface AppInfoInjector {
    void injectAppInfoActivity(AppInfoActivity appInfoActivity);
}
