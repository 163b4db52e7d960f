package ptt.peer;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import navercloud.webrtc.SdpObserver;
import navercloud.webrtc.SessionDescription;

/**
 * Turns a set-description callback into a coroutine result: success resumes with Unit, failure
 * with a RuntimeException carrying the error text.
 */
public final class SessionDescriptionObserver implements SdpObserver {
    public final Continuation<Result<Unit>> continuation;
    public SessionDescriptionObserver(final SafeContinuation continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSetSuccess() {
        Continuation it = this.continuation;
        Object result = Unit.INSTANCE;
        it.resumeWith(new Result<>(result));
    }

    @Override
    public final void onSetFailure(final String error) {
        Continuation it = this.continuation;
        Throwable failure = new RuntimeException(error);
        it.resumeWith(new Result<>(ResultKt.createFailure(failure)));
    }

    /**
     * Create callbacks leave the continuation untouched.
     */
    @Override
    public final void onCreateSuccess(SessionDescription description) {
    }

    @Override
    public final void onCreateFailure(String error) {
    }
}
