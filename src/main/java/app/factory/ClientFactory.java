package app.factory;

import com.google.android.datatransport.runtime.dagger.internal.Factory;

/**
 * Every get() call builds a new ClientImpl; nothing is cached.
 */
public final class ClientFactory implements Factory {

    public static final class InstanceHolder {
        public static final ClientFactory instance = new ClientFactory();
    }

    @Override
    public Object get() {
        return new ClientImpl();
    }
}
