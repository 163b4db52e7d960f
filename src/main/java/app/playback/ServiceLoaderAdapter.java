/*
 * Acts as a ListenerSet event that discards its constructor argument and passes no data to
 * listeners. It also supplies CoroutineExceptionHandler instances, building the list anew on each
 * call.
 */
package app.playback;

import com.google.android.exoplayer2.util.ListenerSet;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.android.AndroidExceptionPreHandler;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class ServiceLoaderAdapter implements ListenerSet.Event {
    public ServiceLoaderAdapter(EventSink.Listener listener) {
    }

    @Override
    public void invoke(Object listener) {
        // Only checks that the listener is non-null.
        ((EventSink) listener).getClass();
    }

    public static Iterator createServiceIterator() {
        try {
            // Always yields exactly one AndroidExceptionPreHandler rather than scanning service
            // configuration files.
            return Arrays.asList(new CoroutineExceptionHandler[]{new AndroidExceptionPreHandler()}).iterator();
        } catch (Throwable error) {
            // Keeps the original failure as the cause, so its stack trace survives the rethrow as
            // the error type that ServiceLoader reports.
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }
}
