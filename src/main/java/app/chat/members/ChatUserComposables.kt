/*
 * Declares a composable that accepts a modifier but emits no UI.
 */
package app.chat.members

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun ChatUserContent(
    modifier: Modifier = Modifier
) {

}
