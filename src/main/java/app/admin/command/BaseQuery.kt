package app.admin.command

import android.content.Intent

/** The intents that open the app's entry and main screens. */
interface BaseQuery {
    fun createEntryIntent(): Intent

    fun createMainIntent(): Intent
}
