/*
 * Wraps the foundation BasicTextField with app defaults. The caller's modifier is padded by
 * contentPadding, tied to focusRequester and made to report focus changes as a Boolean, and the
 * cursor is painted in AppColors.Cursor. The decoration box lays out a full-width, vertically
 * centred row padded by innerPadding, holding prefix, then the inner field placed by the caller,
 * then suffix. maxLines defaults to 1 for single-line fields and is otherwise unbounded.
 */
package app.ui.textfield

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import theme.AppColors

/**
 * Text field whose inner field is laid out in a row between [prefix] and [suffix];
 * [innerTextFieldLayout] places the inner field with the modifier it is given.
 */
@Composable
fun BasicTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    singleLine: Boolean,
    readOnly: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    contentPadding: PaddingValues = PaddingValues(8.dp),
    innerPadding: PaddingValues = PaddingValues(horizontal = 8.dp),
    textStyle: TextStyle = TextStyle.Default,
    focusRequester: FocusRequester,
    onValueChanged: (TextFieldValue) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    prefix: @Composable () -> Unit = {},
    suffix: @Composable () -> Unit = {},
    innerTextFieldLayout: @Composable RowScope.(innerTextField: @Composable () -> Unit, modifier: Modifier) -> Unit,
) {
    // contentPadding wraps the whole field, decoration included, while innerPadding below pads
    // only the row inside it.
    BasicTextField(
        value = value,
        onValueChange = onValueChanged,
        modifier = modifier
            .padding(contentPadding)
            .focusRequester(focusRequester)
            .onFocusChanged { onFocusChanged(it.isFocused) },
        readOnly = readOnly,
        textStyle = textStyle,
        singleLine = singleLine,
        maxLines = maxLines,
        cursorBrush = SolidColor(AppColors.Cursor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier.fillMaxWidth().padding(innerPadding),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                prefix()
                // The weight gives the inner field all the width left after prefix and suffix are
                // measured, with 11 dp above and below. innerTextFieldLayout must apply this
                // modifier and call innerTextField exactly once, as the foundation decoration box
                // requires.
                innerTextFieldLayout(innerTextField, Modifier.weight(1f).padding(vertical = 11.dp))
                suffix()
            }
        },
    )
}
