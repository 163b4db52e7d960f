/*
 * Draws a logout button whose click runs the view model's logout.
 */
package account2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import app.theme.ColorPalette
import buttons.LogoutButton

@Composable
fun showLogout(
    modifier: Modifier = Modifier,
    viewModel: AccountViewModel = hiltViewModel(),
) {
    // The method reference makes each click call logout on the Hilt-provided view model, with no
    // confirmation step in between.
    LogoutButton(
        modifier,
        stringResource(R.string.common_disconnect),
        ColorPalette.colorToken09,
        viewModel::logout
    )
}
