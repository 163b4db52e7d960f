package app.login.flow;

import kotlin.jvm.functions.Function0;

/** WebView 에서 로그인 URL 에 대한 로드 완료했을 때 로그를 남기기 위함. */
public final class LoadFinishedMessage implements Function0<Object> {

  public final String url;

  public LoadFinishedMessage(String url) {
    this.url = url;
  }

  @Override
  public final Object invoke() {
    // Built on each invoke; uses the same prefix style as the load start message.
    return "[WorksLoginSDK] <-- Login Load Finished " + this.url;
  }
}
