/*
 * Stores the entry fragment and the redirect URL at construction, so the failure path can reuse
 * both when a coroutine fails. The key given to the constructor becomes this element's context
 * key.
 */
package app.login.flow;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;

import com.belmevik.workslogin.ui.LoginActivity;
import com.belmevik.workslogin.ui.LoginEntryFragment;

/**
 * 코루틴에서 예외가 발생하면 app to app 실패 로그를 남기고 <br />
 * {@link LoginEntryFragment#navigateToLogin(String)} 으로 넘어감.
 */
public final class LoginExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {

  public final String redirectUrl;

  public final LoginEntryFragment fragment;

  /**
   * Pass CoroutineExceptionHandler.Key as the key so that coroutine contexts look this element up
   * as their exception handler.
   */
  public LoginExceptionHandler(
      CoroutineExceptionHandler.Key key, LoginEntryFragment loginEntryFragment, String string) {
    super(key);

    this.fragment = loginEntryFragment;
    this.redirectUrl = string;
  }

  @Override
  public final void handleException(
          CoroutineContext coroutineContext,
          Throwable throwable) {
    // The throwable is only logged and never rethrown, so every kind of failure ends in the same
    // fallback navigation to the stored redirect URL.
    LoginActivity.getLog().error(throwable, AppToAppFailureMessage.INSTANCE);
    LoginEntryFragment loginEntryFragment = this.fragment;
    String redirectUrl = this.redirectUrl;
    loginEntryFragment.navigateToLogin(redirectUrl);
  }
}
