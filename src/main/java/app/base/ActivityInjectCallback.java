/*
 * Receives a web-view activity so that its dependencies can be injected into it.
 */
package app.base;

import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity;

public interface ActivityInjectCallback {
    void injectActivity(WebViewLoadUrlActivity activity);
}
