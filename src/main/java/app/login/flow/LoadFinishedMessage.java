package app.login.flow;

import G.L_2;

/** WebView 에서 로그인 URL 에 대한 로드 완료했을 때 로그를 남기기 위함. */
public final class LoadFinishedMessage implements Pc.a_2 {

  public final String url;

  public LoadFinishedMessage(String url) {
    this.url = url;
  }

  @Override
  public final Object invoke() {
    // Built on each invoke; uses the same prefix style as the load start message.
    return u.b_2.a("[WorksLoginSDK] <-- Login Load Finished ", L_2.g(this.url));
  }
}
