/*
 * Discards the results returned by web view activities started from LinksSection.
 */
package app.appinfo

import androidx.activity.result.ActivityResult

internal object AppInfoLinksItemAction : (ActivityResult) -> Unit {
    override fun invoke(result: ActivityResult) {
    }
}
