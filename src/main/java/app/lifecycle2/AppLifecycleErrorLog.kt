/*
 * Wraps a failure as a function that builds its log message on demand.
 */
package app.lifecycle2

class AppLifecycleErrorLog(val cause: Throwable) :
    Function0<Any> by {
        "AppLifecycleObserver error occurred $cause"
    }
