/*
 * Builds the Compose screen for creating or editing a message channel: a toolbar whose action
 * calls viewModel.submit with the setting type, a channel-type picker bound to photoPathState, a
 * title field bound to titleState, and a notice line. Two LaunchedEffect collectors watch the view
 * model's join and modify fetch states. A join success goes to the caller, a modify success
 * finishes the Activity, and either failure shows a snackbar. FetchStateView reads the same two
 * states to lay a dialog that cannot be dismissed over the screen while work is pending or has
 * just succeeded.
 */
package messagechannel.setting

import android.app.Activity

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import app.scaffold.SnackbarScaffold as SnackbarContainer
import app.ui.textfield.BasicTextField
import app.theme.colorToken02
import app.theme.TextStyles
import com.rennedex.works.feature.message.setting.ui.data.MessageChannelSettingType
import com.rennedex.works.ptt.core.commonui.fetch.CommonFetchState
import messagechannel.setting.MessageChannelSettingViewModel
import messagechannel.setting.MessageChannelSettingViewModel.JoinFetchState
import kotlinx.coroutines.flow.collectLatest

/**
 * The two 16dp spacers plus the row's 16dp padding inset the text 32dp on the left. The caller's
 * modifier applies only to the Text, not to the Row.
 */
@Composable
fun SettingNotice(modifier: Modifier = Modifier) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
    ) {
        Spacer(modifier = Modifier.width(16.dp))
        Text(
            text = stringResource(R.string.ptt_message_new_message_noti),
            modifier = modifier,
            color = MaterialTheme.colorScheme.secondary,
            style = TextStyles.getBody14Regular()
        )
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * settingType sets the toolbar title, the action label and the navigation icon, and it is also the
 * value passed to submit, so one layout is reused for each setting type.
 */
@Composable
fun MessageChannelSettingScreen(
    modifier: Modifier = Modifier,
    viewModel: MessageChannelSettingViewModel,
    settingType: MessageChannelSettingType,
    onNavButtonClick: () -> Unit,
    onJoinResultSuccess: (String) -> Unit
) {
    // The cast assumes the composition is hosted directly by an Activity; any other Context type
    // throws ClassCastException. The Activity is kept so that a successful modify can finish it.
    val activity = LocalContext.current as Activity
    // remember keeps one host across recompositions, so snackbars requested by the effects below
    // reach the same scaffold that displays them.
    val snackbarHostState = remember { SnackbarHostState() }
    val keyboardController = LocalSoftwareKeyboardController.current
    val context = LocalContext.current
    // These snapshots only drive FetchStateView's dialogs; the side effects on the same flows come
    // from the collectors below.
    val joinFetchState = viewModel.joinFetchState.collectAsState().value
    val fetchState = viewModel.modifyFetchState.collectAsState().value
    val channelType by viewModel.photoPathState.collectAsState()
    val channelTitle by viewModel.titleState.collectAsState()

    // Keyed on Unit, so the collector starts once when the screen enters composition and runs
    // until it leaves. collectLatest cancels an unfinished handler when a new state arrives.
    // Because showSnackbar suspends until the snackbar goes away, a newer state dismisses a
    // snackbar that is still showing.
    LaunchedEffect(Unit) {
        viewModel.joinFetchState
            .collectLatest { state ->
                when (state) {
                    is JoinFetchState.Success -> {
                        // A null channelNo is passed on as an empty string, so the callback always
                        // receives a non-null value.
                        onJoinResultSuccess(state.channelNo.orEmpty())
                    }

                    is JoinFetchState.Failure -> {
                        keyboardController?.hide()
                        // Code 4001 selects ptt_msg_nosuchuserdescription, formatted with the ptt
                        // string as its argument; every other failure code falls back to
                        // try_again.
                        val errorMessage = if (state.code == 4001) {
                            context.getString(
                                R.string.ptt_msg_nosuchuserdescription,
                                context.getString(R.string.ptt)
                            )
                        } else {
                            context.getString(R.string.try_again)
                        }
                        snackbarHostState.showSnackbar(errorMessage)
                    }

                    else -> Unit
                }
            }
    }

    // This is a separate effect, so waiting on its snackbar cannot hold up join handling. On
    // success it closes the whole Activity instead of calling back to the caller.
    LaunchedEffect(Unit) {
        viewModel.modifyFetchState
            .collectLatest { state ->
                when (state) {
                    CommonFetchState.SUCCESS -> {
                        activity.finish()
                    }

                    CommonFetchState.FAIL -> {
                        keyboardController?.hide()
                        snackbarHostState.showSnackbar(context.getString(R.string.settings_message_editFail))
                    }

                    else -> Unit
                }
            }
    }

    FetchStateView(joinState = joinFetchState, state = fetchState)

    SnackbarContainer(snackbarHostState = snackbarHostState) {
        Column(modifier = modifier) {
            AppToolbar(
                title = stringResource(settingType.titleResId),
                action = ToolbarAction(stringResource(settingType.actionTextResId)) {
                    // The outcome of submit returns only through joinFetchState or
                    // modifyFetchState, which the effects above react to.
                    viewModel.submit(settingType)
                },
                navigationIcon = settingType.navigationIcon,
                onNavButtonClick = onNavButtonClick
            )

            Spacer(modifier = Modifier.height(22.dp))

            ChannelTypeAction(
                Modifier.align(Alignment.CenterHorizontally),
                channelType,
                viewModel::setPhotoPath
            )

            Spacer(modifier = Modifier.height(42.dp))

            MessageChannelTitleInputLayout(
                title = channelTitle,
                onTextChanged = viewModel::setTitle
            )

            Spacer(modifier = Modifier.height(8.dp))

            SettingNotice()
        }
    }
}

/**
 * Each Dialog has an empty dismiss handler, so back presses and outside taps cannot close it.
 * Success keeps it up as well, so the screen stays blocked while onJoinResultSuccess or
 * activity.finish runs. With both states null, as in the defaults, nothing is shown.
 */
@Composable
fun FetchStateView(modifier: Modifier = Modifier, joinState: JoinFetchState? = null, state: CommonFetchState? = null) {
    // Progress is compared by equality, while Success is matched by type because it carries a
    // channelNo.
    if (joinState == JoinFetchState.Progress || joinState is JoinFetchState.Success) {
        Dialog(onDismissRequest = {}) {
            SpacerLambdaOne()
        }
    }

    if (state == CommonFetchState.PROGRESS || state == CommonFetchState.SUCCESS) {
        Dialog(onDismissRequest = {}) {
            SpacerLambdaTwo()
        }
    }
}

/**
 * The hint is shown only while text is empty; any non-empty string renders nothing.
 */
@Composable
fun EmptyTitleHint(
    modifier: Modifier = Modifier,
    text: String
) {
    if (text.isEmpty()) {
        Text(
            text = stringResource(com.rennedex.works.core.ptt.R.string.ptt_notice_enterConversationName),
            modifier = modifier,
            color = MaterialTheme.colorScheme.secondary,
            style = TextStyles.getBody12Regular()
        )
    }
}

/**
 * The field owns its TextFieldValue locally, so the cursor and selection survive recomposition;
 * the view model receives only the plain text.
 */
@Composable
fun MessageChannelTitleInputLayout(
    modifier: Modifier = Modifier,
    title: String,
    onTextChanged: (String) -> Unit
) {
    // remember has no key, so only the title passed at first composition seeds the field. Later
    // title values from the view model do not overwrite what is being edited.
    val searchTextFiled: MutableState<TextFieldValue> = remember { mutableStateOf(value = TextFieldValue(title)) }
    val focusRequester = remember { mutableStateOf(value = FocusRequester()) }
    val isFocused = remember { mutableStateOf(value = false) }

    // Focus the field once and place the cursor after the initial title
    LaunchedEffect(Unit) {
        focusRequester.value.requestFocus()
        // With the title "Team" the selection becomes TextRange(4, 4), a collapsed cursor after
        // the last character instead of at the start.
        searchTextFiled.value = searchTextFiled.value.copy(selection = TextRange(start = title.length, end = title.length))
    }

    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .background(
                colorToken02,
                shape = RoundedCornerShape(12.dp)
            )
    ) {
        BasicTextField(
            modifier = modifier,
            value = searchTextFiled.value,
            singleLine = true,
            contentPadding = PaddingValues(horizontal = 16.dp),
            innerPadding = PaddingValues(vertical = 17.dp),
            textStyle = TextStyles.getBody12Regular().copy(color = MaterialTheme.colorScheme.primary),
            focusRequester = focusRequester.value,
            onValueChanged = { searchText ->
                val maxTitleLength = 50
                if (searchText.text.length <= maxTitleLength) {
                    onTextChanged(searchText.text)
                } else {
                    // Longer input is cut to its first 50 characters; a 53-character paste reaches
                    // the view model as 50 characters. The next line stores the same cut text in
                    // the field, so the two stay in step.
                    onTextChanged(searchText.text.substring(0, maxTitleLength))
                }
                searchTextFiled.value = if (searchText.text.length <= maxTitleLength) searchText else searchText.copy(text = searchText.text.substring(0, maxTitleLength))
            },
            onFocusChanged = { focus -> isFocused.value = focus },
            innerTextFieldLayout = { innerTextField, _ ->
                Box {
                    // The hint reads the title parameter, which returns from the view model
                    // through setTitle, so it disappears once the first accepted character makes
                    // that round trip. innerTextField is drawn after it, so it sits on top in the
                    // Box.
                    EmptyTitleHint(text = title)
                    innerTextField()
                }
            }
        )
    }
}
