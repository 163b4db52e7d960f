package app.context

import android.content.Context
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Stores the most recently set [Context] and hands it to registered [DeviceHandler]s.
 * A listener added after a context was set receives that context at once, and every
 * registered listener receives each new context via DeviceHandler.onContextAvailable.
 */
class ContextHolder {
    /**
     * Volatile, so a context set or cleared on one thread is seen by readers on other threads.
     */
    @Volatile
    private var context: Context? = null
    /**
     * A set, so a listener added twice is notified once per context; forEach works on a snapshot
     * taken when iteration starts.
     */
    private val listeners = CopyOnWriteArraySet<DeviceHandler>()

    fun addListener(listener: DeviceHandler) {
        //if the context already exists - pass it to the listener
        context?.let(listener::onContextAvailable)
        //save the listener to be notified of future contexts
        listeners.add(listener)
    }

    fun clearContext() {
        context = null
    }

    fun setContext(context: Context) {
        this.context = context
        // notify listeners
        listeners.forEach { it.onContextAvailable(context) }
    }

    fun getContext(): Context? {
        return context
    }

    fun removeListener(listener: DeviceHandler) {
        listeners.remove(listener)
    }
}
