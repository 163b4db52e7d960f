package app.login2

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The content of the login progress dialog: a 48 dp spinning indicator.
 */
@Composable
fun LwProgressDialog() {
    CircularProgressIndicator(Modifier.size(48.dp))
}
