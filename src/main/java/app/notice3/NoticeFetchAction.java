/*
 * One action type covers two cases chosen by an int kind: building a failure message from an
 * exception, or asking a login info fragment's view model to fetch login info.
 */
package app.notice3;

import com.belmevik.workslogin.ui.info.LoginInfoFragment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class NoticeFetchAction implements Function0 {
  public final int kind;
  public final Object target;

  public NoticeFetchAction(int kind, Object target) {
    this.kind = kind;
    this.target = target;
  }

  @Override
  public final Object invoke() {
    // Kind 0 describes a failed fetch; any other kind acts on a login info fragment.
    if (kind == 0) {
      // For kind 0 the target must be an Exception, or the cast throws ClassCastException.
      return "Fail to fetch notices : " + ((Exception) target).getMessage();
    }
    LoginInfoFragment fragment = (LoginInfoFragment) this.target;
    LoginInfoFragment.Companion companion = LoginInfoFragment.Companion;
    // For any other kind the target must be a LoginInfoFragment; this call returns Unit instead of
    // a message.
    fragment.getViewModel2().fetchLoginInfo();
    return Unit.INSTANCE;
  }
}
