/*
 * Function0 that returns the fixed app-to-app failure log text, with one shared INSTANCE for every
 * call.
 */
package app.login.flow;

import kotlin.jvm.functions.Function0;

/** {@link LoginExceptionHandler} 에서 사용함. */
public final class AppToAppFailureMessage implements Function0<Object> {
  public static final AppToAppFailureMessage INSTANCE = new AppToAppFailureMessage();
  @Override
  public final Object invoke() {
    return "[WorksLoginSDK] app to app code failure";
  }
}
