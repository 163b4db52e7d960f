/*
 * A continuation that holds a notice repository's refresh state across suspension points. When
 * resumed, it stores the result, marks its state and calls the refresh method again with itself as
 * the argument.
 */
package app.notice3;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(
    f = "NoticeRepository.kt",
    l = {103, 109, 110, 111, 112},
    m = "refreshNotices$notice_release",
    c = "com.belmevik.one.notice.repository.NoticeRepository"
)
public final class RefreshNoticesContinuation extends ContinuationImpl {
  // The fields keep the latest result, the step counter, and the repository, notices and force
  // flag between resumptions.
  public Object result;
  public int state;
  public NoticeRepository repositoryRef;
  public List notices;
  public boolean forceRefresh;
  public final NoticeRepository this$0;

  public RefreshNoticesContinuation(NoticeRepository repository, Continuation<? super RefreshNoticesContinuation> completion) {
    super((Continuation) completion);

    this.this$0 = repository;
  }

  @Override
  public final Object invokeSuspend(Object result) {
    this.result = result;
    // Setting the top bit leaves the lower bits intact: a state of 1 becomes 1 | 0x80000000, which
    // is -2147483647 as an int.
    this.state |= Integer.MIN_VALUE;
    // Passing this continuation back lets the refresh method read the saved fields and the result
    // just stored.
    return this$0.refreshNotices(this);
  }
}
