/*
 * A no-op default for AppInfoContent's onLinkClick, which handles the notice row.
 */
package app.appinfo

internal object AppInfoScreenEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
