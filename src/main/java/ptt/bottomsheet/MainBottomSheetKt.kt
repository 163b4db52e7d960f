/*
 * Renders the main bottom sheet's body and keeps the Material sheet in step with a view model. One
 * effect collects the sheet state the view model asks for and drives the SheetState, and another
 * shows each toast message it emits. The sheet's current value picks which screen fills the box:
 * the expanded screen or the one-row partially expanded bar. Both screens open the leave
 * confirmation through the shared showDialog flag, and confirming asks the view model to leave the
 * channel.
 */
package ptt.bottomsheet

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetState
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.BottomSheetDimens
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MainBottomSheetContent(bottomSheetState: SheetState, viewModel: MainBottomSheetViewModel) {
    val context = LocalContext.current
    val keyboardController = LocalSoftwareKeyboardController.current
    val scope = rememberCoroutineScope()
    var showDialog by remember { mutableStateOf(false) }

    // Keyed on both the sheet state and the view model, so a new instance of either restarts
    // collection. collectLatest cancels a hide or expand animation that is still running when a
    // newer state arrives.
    LaunchedEffect(bottomSheetState, viewModel) {
        viewModel.bottomSheetState.collectLatest { state ->
            when (state) {
                MainBottomSheetState.HIDE -> {
                    // Only HIDE dismisses the software keyboard, and it does so before the sheet
                    // animates away.
                    keyboardController?.hide()
                    bottomSheetState.hide()
                }

                MainBottomSheetState.HALF_EXPANDED -> bottomSheetState.partialExpand()
                MainBottomSheetState.FULL_EXPANDED -> bottomSheetState.expand()
            }
        }
    }

    // Keyed on Unit, so this effect starts once for this composition and keeps the context it
    // first captured.
    LaunchedEffect(Unit) {
        viewModel.bottomSheetToastEvent.collect { message ->
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
        }
    }

    Box(
        modifier =
            Modifier
                .fillMaxWidth()
                // One height for the bar and the expanded screen, so the sheet's open position stays put.
                .heightIn(max = BottomSheetDimens.maxHeight.dp)
                .fillMaxHeight()
                .background(MaterialTheme.colorScheme.surface),
    ) {
        // Neither branch matches SheetValue.Hidden, so a hidden sheet draws only the background
        // box and, if it is set, the dialog.
        if (bottomSheetState.currentValue == SheetValue.Expanded) {
            MainExpandedScreen(modifier = Modifier, viewModel = viewModel, onFoldButtonClick = { scope.launch { bottomSheetState.partialExpand() } }, onLeaveButtonClick = { showDialog = true })
        } else if (bottomSheetState.currentValue == SheetValue.PartiallyExpanded) {
            MainPartiallyExpandedScreen(
                modifier = Modifier.height(56.dp).padding(horizontal = 16.dp),
                viewModel = viewModel,
                onExpandButtonClick = {
                    scope.launch {
                        // expand() suspends while it animates, so click handlers launch it in the
                        // scope remembered for this composable.
                        bottomSheetState.expand()
                    }
                },
                onLeaveButtonClick = { showDialog = true },
            )
        }

        // Placed outside both branches so the dialog stays composed while the sheet switches
        // between states.
        ConfirmDialog(
            visible = showDialog,
            onConfirmButtonClick = { viewModel.leaveChannel() },
            onDismissRequest = { showDialog = false },
        )
    }
}
