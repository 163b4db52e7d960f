/*
 * Builds a lazy-list item that fills the list's viewport. It shows caller content on top, then a
 * centered title, description and outlined action button below it.
 */
package message.channel.compose

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.colorToken10
import app.theme.TextStyles

/**
 * Returns a LazyItemScope lambda instead of composing directly, so the result has to be handed to
 * a lazy list item. That receiver is what makes fillParentMaxSize available.
 */
fun ActionRowItem(
    content: @Composable () -> Unit,
    title: String,
    text: String,
    onClick: () -> Unit,
    buttonText: String,
): @Composable LazyItemScope.() -> Unit =
    {
        val itemModifier = Modifier.fillParentMaxSize()

        Column(
            modifier = itemModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content.invoke()

            // This spacer and the matching weighted spacer at the bottom split the leftover height
            // equally, so the title, text and button block sits vertically centered below content.
            Spacer(Modifier.weight(1f, true))

            Text(
                text = title,
                color = MaterialTheme.colorScheme.primary,
                style = TextStyles.getTitle18Bold(),
            )

            Spacer(Modifier.height(12.dp))

            // The 32dp horizontal padding keeps the centered body text away from the edges of the
            // full-width row.
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 32.dp),
                color = MaterialTheme.colorScheme.tertiary,
                textAlign = TextAlign.Center,
                style = TextStyles.getBody13Regular(),
            )

            Spacer(Modifier.height(40.dp))

            // The border and the label share colorToken10, so the button shows a single outline
            // color; the content padding sets its size around the label.
            OutlinedButton(
                onClick = onClick,
                shape = RoundedCornerShape(4.dp),
                border = BorderStroke(1.dp, colorToken10),
                contentPadding = PaddingValues(horizontal = 34.dp, vertical = 11.dp),
                content = {
                    Text(
                        text = buttonText,
                        color = colorToken10,
                        style = TextStyles.getTitle12Bold(),
                    )
                },
            )

            Spacer(Modifier.weight(1f, true))
        }
    }
