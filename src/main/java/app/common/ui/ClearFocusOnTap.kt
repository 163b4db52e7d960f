package app.common.ui

import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.pointerInput
import app.commonui.FocusCleanerEffect

/** A tap on the element drops the focus (and so the keyboard). */
fun Modifier.clearFocusOnTap(focusManager: FocusManager): Modifier =
    pointerInput(focusManager) { FocusCleanerEffect(focusManager) {} }
