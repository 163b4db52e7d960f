package app.businesscard

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences

/** The capture settings (auto capture on or off), kept in the host activity's own preferences. */
class BusinessCardPreference(private val activity: Activity?) {
    fun getPreferences(): SharedPreferences? = activity?.getPreferences(Context.MODE_PRIVATE)
}
