/*
 * Renders each new UI state by passing it to the fragment's view binder, and can be used anywhere
 * a (LoginInfoUiState) -> Unit function is expected.
 */
package app.login.info

import com.belmevik.workslogin.ui.info.LoginInfoFragment

internal class ViewStateRenderer(
    private val owner: LoginInfoFragment
) : (LoginInfoUiState) -> Unit {
    override fun invoke(state: LoginInfoUiState) {
        with(owner) {
            viewBinder.bindState(state)
        }
    }
}
