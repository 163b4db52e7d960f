/*
 * Shows the channel list as a Material3 bottom sheet scaffold whose sheet position starts from
 * MainBottomSheetViewModel and is reported back to it. The sheet state is built once from the view
 * model's stored value. A snapshotFlow then pushes each settled value back to the view model.
 * confirmValueChange reads the view model's HIDE state, so only the view model can hide the sheet.
 * Back presses collapse an expanded sheet, and the content's expand button opens it through a
 * scope tied to the composition.
 */
package app.mainchannel.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.compose.material3.BottomSheetScaffold
import androidx.compose.material3.BottomSheetScaffoldState
import androidx.compose.material3.SheetState
import androidx.compose.material3.SheetValue
import androidx.compose.material3.rememberBottomSheetScaffoldState
import com.rennedex.works.ptt.base.main.bottomsheet.MainBottomSheetState
import com.rennedex.works.ptt.core.commonui.mainbottomsheet.BottomSheetDimens
import kotlinx.coroutines.launch
import launcher.SelectorLauncher as MemberSelectableLauncher
import ptt.bottomsheet.MainBottomSheetContent
import ptt.bottomsheet.MainBottomSheetViewModel

@OptIn(ExperimentalMaterial3Api::class)
// Back press always gets consumed here; it only collapses the sheet when it is expanded.
@Composable
fun BackPressComposable(
    bottomSheetScaffoldState: BottomSheetScaffoldState
) {
    // partialExpand suspends, so the non-suspend back callback launches it here; the scope is
    // cancelled when this composable leaves the composition.
    val scope = rememberCoroutineScope()
    BackHandler(
        enabled = true
    ) {
        when (bottomSheetScaffoldState.bottomSheetState.currentValue) {
            SheetValue.Expanded -> {
                scope.launch {
                    // This settles at the peek height rather than Hidden, which confirmValueChange
                    // would refuse unless the view model is in HIDE.
                    bottomSheetScaffoldState.bottomSheetState.partialExpand()
                }
            }

            else -> {

            }
        }
    }
}

/**
 * The view model comes from Hilt by default, so callers usually pass only the launcher and the
 * settings callback.
 */
@OptIn(ExperimentalMaterial3Api::class)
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
    // remember has no keys, so one SheetState lives as long as this composition and
    // getBottomSheetValue is read only on first composition. After recreation, such as a rotation,
    // it is read again from the view model, which outlives the screen.
    val bottomSheetScaffoldState = rememberBottomSheetScaffoldState(remember {
        // Hidden and PartiallyExpanded both stay valid anchors. A drag released past 56 dp moves
        // to the next anchor, and so does a fling faster than 125 dp per second. Both are turned
        // into pixels because SheetState measures in px.
        SheetState(
            skipHiddenState = false,
            initialValue = viewModel.getBottomSheetValue(),
            skipPartiallyExpanded = false,
            positionalThreshold = { with(density) { 56.dp.toPx() } },
            velocityThreshold = { with(density) { 125.dp.toPx() } },
            // A swipe never hides the sheet; the view model's own HIDE (the channel left) does.
            confirmValueChange = { sheetValue -> sheetValue != SheetValue.Hidden || viewModel.bottomSheetState.value == MainBottomSheetState.HIDE }
        )
    })
    // Material3 also asks confirmValueChange when it builds the drag handle's semantics, so the view
    // model follows the value that the sheet settles at, not the values asked about.
    LaunchedEffect(bottomSheetScaffoldState) {
        // The key is the remembered scaffold state, which never changes, so this collector starts
        // once and runs until the screen leaves composition.
        snapshotFlow { bottomSheetScaffoldState.bottomSheetState.currentValue }.collect(viewModel::updateBottomSheetState)
    }
    // Setting sheetMaxWidth to the screen width lifts Material3's default cap, so the sheet spans
    // wide screens.
    BottomSheetScaffold(
        modifier = modifier,
        scaffoldState = bottomSheetScaffoldState,
        // Material3's drag handle (48 dp) above the bar.
        sheetPeekHeight = 48.dp + BottomSheetDimens.peekHeight.dp,
        sheetContent = {
            MainBottomSheetContent(
                bottomSheetState = bottomSheetScaffoldState.bottomSheetState,
                viewModel = viewModel
            )
        },
        sheetShape = RoundedCornerShape(topStart = 10.dp, topEnd = 10.dp),
        sheetMaxWidth = configuration.screenWidthDp.dp,
        sheetContainerColor = MaterialTheme.colorScheme.surface,
        sheetSwipeEnabled = true,
        containerColor = MaterialTheme.colorScheme.background,
        content = {
            BackPressComposable(bottomSheetScaffoldState)
            MainBottomSheetContainer(
                modifier = Modifier.fillMaxSize(),
                viewModel = viewModel,
                memberSelectableLauncher = memberSelectableLauncher,
                onExpandButtonClick = {
                    scope.launch {
                        // Expanding suspends, so it is launched here because onExpandButtonClick itself is
                        // not suspend.
                        bottomSheetScaffoldState.bottomSheetState.expand()
                    }
                },
                onSettingButtonClick = onSettingButtonClick
            )
        }
    )
}
