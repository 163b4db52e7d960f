/*
 * A continuation for the repository's popup-time update. It keeps the result, a step counter and a
 * repository reference, and on resume re-enters the update method with itself.
 */
package app.notice3;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    f = "NoticeRepository.kt",
    l = {98, 99},
    m = "updateNoticePopupAgainTime",
    c = "com.belmevik.one.notice.repository.NoticeRepository"
)
public final class UpdatePopupTimeContinuation extends ContinuationImpl {
  public Object result;
  public int state;
  public NoticeRepository repositoryRef;
  public final NoticeRepository this$0;

  public UpdatePopupTimeContinuation(NoticeRepository repository, Continuation<? super UpdatePopupTimeContinuation> completion) {
    super((Continuation) completion);

    this.this$0 = repository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Sets only the sign bit, so for example a state of 0 becomes Integer.MIN_VALUE.
    this.state |= Integer.MIN_VALUE;
    // The first two arguments are passed as null, and this continuation supplies the rest of the
    // state.
    return this$0.updateNoticePopupAgainTime(null, null, this);
  }
}
