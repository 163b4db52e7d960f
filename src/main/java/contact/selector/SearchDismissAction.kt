/*
 * A dismiss callback that clears the flag SelectorComposeLambda checks before showing its dialog.
 */
package contact.selector

import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity

class SearchDismissAction(private val activity: ContactSelectorActivity): () -> Unit {
    override fun invoke() {
        activity.isShowingAlertDialog = false
    }
}
