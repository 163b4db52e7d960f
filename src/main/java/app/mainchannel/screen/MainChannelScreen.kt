package app.mainchannel.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.f_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.BottomSheetScaffold
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.BottomSheetScaffoldState
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.SheetState
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.SheetValue
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.rememberBottomSheetScaffoldState
import kotlinx.coroutines.launch
import memberselect.MemberSelectableLauncher
import ptt.bottomsheet.MainBottomSheetContent
import ptt.bottomsheet.MainBottomSheetViewModel

// Back press always gets consumed here; it only collapses the sheet when it is expanded.
@Composable
fun BackPressComposable(
    bottomSheetScaffoldState: BottomSheetScaffoldState
) {
    val scope = rememberCoroutineScope()
    BackHandler(
        enabled = true
    ) {
        // Back is always consumed here; only Expanded collapses to the peek state, and every other
        // state swallows the press with no effect.
        when (bottomSheetScaffoldState.bottomSheetState.currentValue) {
            SheetValue.Expanded -> {
                // partialExpand suspends until the animation ends, so it runs in a scope tied to
                // this composition, not inside the callback.
                scope.launch {
                    bottomSheetScaffoldState.bottomSheetState.partialExpand()
                }
            }

            else -> {

            }
        }
    }
}

@Composable
fun MainChannelListScreen(
    modifier: Modifier = Modifier,
    viewModel: MainBottomSheetViewModel = hiltViewModel(),
    memberSelectableLauncher: MemberSelectableLauncher,
    onSettingButtonClick: () -> Unit
) {
    val configuration = LocalConfiguration.current
    val scope = rememberCoroutineScope()
    val density = LocalDensity.current
    // The sheet starts from the value the view model holds.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(
        SheetState(
            skipHiddenState = false,
            initialValue = viewModel.bottomSheetValue,
            skipPartiallyExpanded = false,
            density = density,
            confirmValueChange = { sheetValue ->
                viewModel.updateBottomSheetState(sheetValue)
                sheetValue != SheetValue.Hidden
            }
        )
    )
    BottomSheetScaffold(
        modifier = modifier,
        scaffoldState = bottomSheetScaffoldState,
        sheetPeekHeight = 56.dp,
        sheetContent = {
            MainBottomSheetContent(
                bottomSheetPartialState = bottomSheetScaffoldState.bottomSheetState,
                viewModel = viewModel
            )
        },
        sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        sheetMaxWidth = configuration.screenWidthDp.dp,
        sheetContainerColor = MaterialTheme.colorScheme.p,
        sheetSwipeEnabled = true,
        containerColor = MaterialTheme.colorScheme.n,
        content = {
            BackPressComposable(bottomSheetScaffoldState)
            MainBottomSheetContainer(
                modifier = f_2.c(Modifier),
                viewModel = viewModel,
                memberSelectableLauncher = memberSelectableLauncher,
                onOpenSheet = {
                    scope.launch {
                        // Expanding suspends, so it is launched here because onOpenSheet itself is
                        // not suspend.
                        bottomSheetScaffoldState.bottomSheetState.expand()
                    }
                },
                onSettingButtonClick = onSettingButtonClick
            )
        }
    )
}
