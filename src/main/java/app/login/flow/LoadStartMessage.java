package app.login.flow;

import G.L_2;

/** WebView 에서 로그인 URL 로드를 시작할 때 로그를 남기기 위함. */
public final class LoadStartMessage implements Pc.a_2 {

  public final String url;

  public LoadStartMessage(String url) {
    this.url = url;
  }

  @Override
  public final Object invoke() {
    // The text is built on each invoke, not when this object is constructed.
    return u.b_2.a("[WorksLoginSDK] <-- Login Load Start ", L_2.g(this.url));
  }
}
