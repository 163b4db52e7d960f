package app.factory;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.time.UptimeClock;

/**
 * Every get() call builds a new UptimeClock; nothing is cached.
 */
public final class ClientFactory implements Factory {

    public static final class InstanceHolder {
        public static final ClientFactory instance = new ClientFactory();
    }

    @Override
    public Object get() {
        return new UptimeClock();
    }
}
