/*
 * Holds a lazy-list item lambda that adds a fixed 16 dp vertical gap; as a val, one instance
 * serves every reference.
 */
package app.chat.members

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ChatListComposables {
    val Spacer: @Composable LazyItemScope.() -> Unit = {
        androidx.compose.foundation.layout.Spacer(Modifier.height(16.dp))
    }
}
