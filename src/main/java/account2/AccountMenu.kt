/*
 * Builds the account section of a menu as one titled list that holds a single login-info row,
 * whose tap goes to the caller's callback.
 */
package account2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.ui.section.SectionItem
import app.ui.section.ContactDomainGroupSelectorFragment
import app.ui.section.SectionWithItems

@Composable
fun showAccountInfo(
    modifier: Modifier = Modifier,
    viewModel: AccountViewModel = hiltViewModel(),
    onClickLoginInfo: () -> Unit
) {

    // The list has one entry, and the caller's callback is handed unchanged to that row's Arrow
    // element.
    val list = listOf(
        SectionItem(
            stringResource(R.string.account_login_info),
            ContactDomainGroupSelectorFragment.Arrow(onClickLoginInfo),
            false
        )
    )
    SectionWithItems(
        modifier,
        stringResource(R.string.account_account),
        list
    )

}
