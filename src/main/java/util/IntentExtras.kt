package util

import android.content.Intent
import extras.ExtraStore

/**
 * Hands a list to the screen that [intent] starts; the screen reads it from [ExtraStore] by the
 * same name.
 */
object IntentExtras {
    fun putListExtra(intent: Intent, key: String, list: List<*>) {
        ExtraStore.put(key, ArrayList(list))
    }
}
