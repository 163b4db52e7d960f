/*
 * Error callback for the login web view fragment that never reads its error argument. It passes a
 * new StopProgressCoroutine, built with 2 and null, together with a value derived from the owner
 * fragment, to D.k_2.f, and then returns F_2.INSTANCE.
 */
package app.login.flow;

import Dc.F_2;

/** {@link LoginWebViewFragment} 에서 사용됨. */
public final class LoginErrorHandler implements Pc.l_2 {
  public final LoginWebViewFragment owner;

  public LoginErrorHandler(LoginWebViewFragment loginWebViewFragment) {
    super();
    this.owner = loginWebViewFragment;
  }

  @Override
  public final Object invoke(Object error) {
    int flags = LoginWebViewFragment.DEFAULT_FLAGS;
    D.k_2.f(
        P.e_2.h(this.owner),
        null,
        null,
        new LoginWebViewFragment.StopProgressCoroutine(2, null),
        3);
    F_2 unit = F_2.INSTANCE;
    return unit;
  }
}
