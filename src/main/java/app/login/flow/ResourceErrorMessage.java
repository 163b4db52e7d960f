/*
 * Builds the log line for a general web view resource error. The error code, description and
 * request URL are read from the stored objects only when invoke runs.
 */
package app.login.flow;

import kotlin.jvm.functions.Function0;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

/** WebView 에서 에러가 났을 때 로그를 남기기 위함. */
public final class ResourceErrorMessage implements Function0<Object> {

  public final WebResourceError error;

  public final WebResourceRequest request;

  public ResourceErrorMessage(WebResourceError error, WebResourceRequest request) {
    this.error = error;
    this.request = request;
  }

  @Override
  public final Object invoke() {
    int errorCode = this.error.getErrorCode();
    CharSequence description = this.error.getDescription();
    Uri url = this.request.getUrl();
    // If the description is null, string concatenation writes the text "null" instead of failing.
    return "[WorksLoginSDK] onReceivedError : ERCD : " + errorCode + ", DESC : " + description + ", URL : " + url;
  }
}
