package app.util2

import android.content.Context

/**
 * The application's strings for objects that are built without a Context (the status view's
 * default texts). The app's start calls [init] with the application.
 */
class AppStrings private constructor(private val context: Context) {

    fun getString2(resId: Int): String = context.getString(resId)

    companion object {
        @Volatile
        private var instance: AppStrings? = null

        @JvmStatic
        fun init(context: Context) {
            instance = AppStrings(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(): AppStrings = checkNotNull(instance) { "AppStrings.init was not called" }
    }
}
