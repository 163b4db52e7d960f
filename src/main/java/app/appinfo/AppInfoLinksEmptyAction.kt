/*
 * A no-op click handler, used as LinksSection's default onNoticeClick.
 */
package app.appinfo

internal object AppInfoLinksEmptyAction : () -> Unit {
    override fun invoke() {
    }
}
