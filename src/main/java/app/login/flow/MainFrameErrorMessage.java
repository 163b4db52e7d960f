/*
 * Builds the log line for a web view error on the main frame from the stored error and request.
 * The error code, description and URL are read only when invoke runs, not at construction.
 */
package app.login.flow;

import kotlin.jvm.functions.Function0;

import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;

/** WebView Main Frame 에서 에러가 났을 때 로그를 남기기 위함. */
public final class MainFrameErrorMessage implements Function0<Object> {

  public final WebResourceError error;

  public final WebResourceRequest request;

  public MainFrameErrorMessage(WebResourceError error, WebResourceRequest request) {
    this.error = error;
    this.request = request;
  }

  @Override
  public final Object invoke() {
    int errorCode = this.error.getErrorCode();
    CharSequence description = this.error.getDescription();
    Uri url = this.request.getUrl();
    // The "for Main frame" wording is the only thing that tells this line apart from
    // ResourceErrorMessage, whose format is otherwise the same.
    return "[WorksLoginSDK] onReceivedError for Main frame : ERCD : " + errorCode + ", DESC : " + description + ", URL : " + url;
  }
}
