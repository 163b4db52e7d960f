/*
 * Log message for a login event that is being posted; the text after the prefix comes from the
 * event's own toString, read when invoke runs.
 */
package app.login.flow;

import kotlin.jvm.functions.Function0;

import com.belmevik.workslogin.model.LoginEvent;

/** 로그인 이벤트를 전달할 때 남기는 로그 메시지. */
public final class PostEventMessage implements Function0<Object> {

  public final LoginEvent event;

  public PostEventMessage(LoginEvent event) {
    this.event = event;
  }

  @Override
  public final Object invoke() {
    return "[WorksLoginSDK] postEvent : " + this.event;
  }
}
