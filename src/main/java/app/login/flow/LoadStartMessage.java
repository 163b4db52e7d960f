package app.login.flow;

import kotlin.jvm.functions.Function0;

/** WebView 에서 로그인 URL 로드를 시작할 때 로그를 남기기 위함. */
public final class LoadStartMessage implements Function0<Object> {

  public final String url;

  public LoadStartMessage(String url) {
    this.url = url;
  }

  @Override
  public final Object invoke() {
    // The text is built on each invoke, not when this object is constructed.
    return "[WorksLoginSDK] <-- Login Load Start " + this.url;
  }
}
