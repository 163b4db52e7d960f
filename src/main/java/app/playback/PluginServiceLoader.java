/*
 * Acts as a ListenerSet event that discards its constructor argument and passes no data to
 * listeners. It also supplies MainDispatcherFactory instances, building the list anew on each
 * call.
 */
package app.playback;

import com.google.android.exoplayer2.util.ListenerSet;
import kotlinx.coroutines.android.AndroidDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatcherFactory;

import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

public final class PluginServiceLoader implements ListenerSet.Event {
    public PluginServiceLoader(EventSink.Listener listener) {
    }

    @Override
    public void invoke(Object listener) {
        // Only checks that the listener is non-null.
        ((EventSink) listener).getClass();
    }

    public static Iterator createPluginIterator() {
        try {
            // Always yields exactly one AndroidDispatcherFactory rather than scanning service
            // configuration files.
            return Arrays.asList(new MainDispatcherFactory[]{new AndroidDispatcherFactory()}).iterator();
        } catch (Throwable error) {
            // Wraps any failure during construction, keeping it as the cause, in the same error
            // type that ServiceLoader reports.
            throw new ServiceConfigurationError(error.getMessage(), error);
        }
    }
}
