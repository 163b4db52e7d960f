package app.factory;

import com.google.android.datatransport.runtime.dagger.internal.Factory;
import com.google.android.datatransport.runtime.time.WallTimeClock;

/**
 * Every get() call builds a new WallTimeClock; instances are never shared.
 */
public final class ListenerFactory implements Factory {

    public static final class InstanceHolder {
        public static final ListenerFactory instance = new ListenerFactory();
    }

    @Override
    public Object get() {
        return new WallTimeClock();
    }
}
