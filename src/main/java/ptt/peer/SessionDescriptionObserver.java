/*
 * Turns the SDP set callbacks into a coroutine resume. onSetSuccess resumes the held continuation
 * with Unit, and onSetFailure resumes it with a RuntimeException, so the waiting suspend call
 * either returns or throws. The create callbacks have empty bodies.
 */
package ptt.peer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import navercloud.webrtc.SdpObserver;
import navercloud.webrtc.SessionDescription;

public final class SessionDescriptionObserver implements SdpObserver {
    public final Continuation<Unit> continuation;
    public SessionDescriptionObserver(final Continuation<Unit> continuation) {
        this.continuation = continuation;
    }

    @Override
    public final void onSetSuccess() {
        Continuation it = this.continuation;
        Object result = Unit.INSTANCE;
        it.resumeWith(result);
    }

    @Override
    public final void onSetFailure(final String error) {
        Continuation it = this.continuation;
        // The error text becomes the exception message that the caller sees.
        Throwable failure = new RuntimeException(error);
        it.resumeWith(ResultKt.createFailure(failure));
    }

    @Override
    public final void onCreateSuccess(SessionDescription description) {
    }

    @Override
    public final void onCreateFailure(String error) {
    }
}
