/*
 * Renders a chat input row that is either an elapsed-time label or an editable text field with a
 * send button. ChatInputBar picks the mode. When a tick flow is given, it collects that flow into
 * a formatted string and shows TickText; otherwise it shows ChatTextField. ChatTextField keeps the
 * text, a focus requester and a focus flag in remembered state, and caps input at 200 characters.
 * It overlays ChatInputPlaceholder while the text is empty and shows SendButton only when the text
 * is not blank. Clicking send passes the current text to the caller and, if clearOnSend is set,
 * clears the field.
 */
package app.chat.input

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.commonui.clickable
import kotlinx.coroutines.flow.Flow
import app.ui.textfield.BasicTextField as BaseTextField
import app.theme.colorToken10
import app.theme.TextStyles

/**
 * Shown inside the formatted tick string until the tick flow emits its first value.
 */
private const val INITIAL_TICK_STRING = "00:00"

@Composable
fun ChatInputBar(
    modifier: Modifier,
    clearOnSend: Boolean,
    tickFlow: Flow<String>?,
    onSendButtonClick: (String) -> Unit,
) {
    // While a tick flow is present, the elapsed time replaces the text field
    val tickText = tickFlow?.let { flow ->
        TickText(
            modifier = modifier,
            tickString = stringResource(
                R.string.appusage,
                flow.collectAsState(INITIAL_TICK_STRING).value
            )
        )
    }
    // TickText returns Unit, so tickText is non-null exactly when tickFlow was non-null; the text
    // field is therefore composed only when there is no tick flow.
    if (tickText == null) {
        ChatTextField(
            modifier = modifier,
            clearOnSend = clearOnSend,
            onSendButtonClick = onSendButtonClick
        )
    }
}

@Composable
fun ChatInputPlaceholder(
    modifier: Modifier = Modifier,
    text: String,
) {
    // Checks for empty, not blank, so text made only of spaces hides the placeholder while the
    // send button also stays hidden.
    if (text.length == 0) {
        Text(
            text = stringResource(R.string.chatmessagePlaceholderText),
            modifier = modifier,
            color = MaterialTheme.colorScheme.secondary,
            style = TextStyles.getBody15Regular()
        )
    }
}

@Composable
fun SendButton(
    modifier: Modifier = Modifier,
    onButtonClick: () -> Unit,
) {
    // Remembering keyed on onButtonClick hands clickable the same lambda instance until the
    // callback itself changes.
    val clickModifier = modifier.size(24.dp).clickable(
        remember(onButtonClick) {
            { onButtonClick() }
        }
    )
    Image(
        painter = painterResource(R.drawable.baseline_send_24),
        contentDescription = null,
        modifier = clickModifier,
        colorFilter = ColorFilter.tint(colorToken10)
    )
}

@Composable
fun ChatTextField(
    modifier: Modifier = Modifier,
    clearOnSend: Boolean,
    onSendButtonClick: (String) -> Unit,
) {
    // Remembered so the text, focus requester and focus flag survive recomposition; they last only
    // while this composable stays in the composition.
    val textFieldValue = remember { mutableStateOf(TextFieldValue()) }
    val focusRequester = remember { mutableStateOf(FocusRequester()) }
    val isFocused = remember { mutableStateOf(false) }
    // Builds the clear action once; it replaces the value with an empty TextFieldValue and resets
    // the tracked focus flag.
    val resetInput = remember {
        {
            textFieldValue.value = TextFieldValue()
            isFocused.value = false
        }
    }
    val horizontalPadding = 16.dp
    val spacing = 8.dp
    // Height grows from 56dp up to 143dp as the text wraps, while the field itself is limited to
    // four lines.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(56.dp, 143.dp)
            .padding(horizontal = horizontalPadding, vertical = spacing)
            .background(MaterialTheme.colorScheme.background, RoundedCornerShape(25.dp))
    ) {
        BaseTextField(
            modifier = Modifier.weight(1f),
            value = textFieldValue.value,
            singleLine = false,
            maxLines = 4,
            contentPadding = PaddingValues(horizontal = horizontalPadding),
            innerPadding = PaddingValues(vertical = 11.dp),
            textStyle = TextStyles.getBody15Regular().copy(color = MaterialTheme.colorScheme.primary),
            focusRequester = focusRequester.value,
            onValueChanged = remember {
                { it: TextFieldValue ->
                    var newValue = it
                    // Input is capped at 200 characters
                    if (newValue.text.length > 200) {
                        // Keeps the first 200 characters and collapses the selection to the end;
                        // pasting up to 205 characters keeps characters 0 to 199 with the caret at
                        // 200.
                        newValue = newValue.copy(
                            text = newValue.text.substring(0, 200),
                            selection = TextRange(200, 200)
                        )
                    }
                    textFieldValue.value = newValue
                }
            },
            onFocusChanged = remember {
                { focused: Boolean ->
                    isFocused.value = focused
                }
            },
            innerTextFieldLayout = { innerTextField, _ ->
                // Placeholder sits under the text and shows only while the input is empty
                Box {
                    ChatInputPlaceholder(text = textFieldValue.value.text)
                    innerTextField()
                }
            }
        )
        Spacer(Modifier.width(spacing))
        // isBlank hides the button for empty or whitespace-only text, so a value like two spaces
        // can never be sent.
        if (!textFieldValue.value.text.isBlank()) {
            SendButton(
                onButtonClick = remember(clearOnSend, onSendButtonClick) {
                    {
                        // Reads the state at click time, so the latest text is sent even though
                        // the lambda is remembered; the text goes out unchanged, including
                        // surrounding whitespace.
                        onSendButtonClick(textFieldValue.value.text)
                        if (clearOnSend) {
                            // Without clearOnSend, the sent text stays in the field for the caller
                            // to handle.
                            resetInput()
                        }
                    }
                }
            )
        }
        // Fixed trailing gap after the send button; when the button is hidden only the two spacers
        // remain, 27dp after the field.
        Spacer(Modifier.width(19.dp))
    }
}

@Composable
fun TickText(
    modifier: Modifier = Modifier,
    tickString: String,
) {
    val horizontalPadding = 16.dp
    // Right-aligns the elapsed-time pill, using the same 25dp rounded background and 11dp vertical
    // padding as the text field so the row keeps a similar look.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = horizontalPadding, vertical = 8.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = tickString,
            modifier = Modifier
                .background(MaterialTheme.colorScheme.background, RoundedCornerShape(25.dp))
                .padding(horizontal = horizontalPadding, vertical = 11.dp),
            color = MaterialTheme.colorScheme.primary,
            style = TextStyles.getBody15Regular()
        )
    }
}
