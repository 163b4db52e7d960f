/*
 * Shows an admin-only card that opens the member-setting web page when tapped and can be hidden
 * with a close icon. AdminCardScreen reads the admin flag and a visibility flow from its view
 * model, and draws nothing unless both are true. A tap on the card builds a WebViewLoadUrlActivity
 * intent for MEMBER_SETTING and starts it through an activity-result launcher whose result is
 * ignored. A tap on the close icon calls dismissAdminCard. AdminCardBody lays out AdminCardIcon
 * beside two text lines.
 */
package app.admincard

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import com.rennedex.works.ptt.core.webview.WebViewPredefinedType
import app.theme.TextStyles
import app.commonui.clickable as customClickable
import app.theme.colorToken10

/**
 * 관리자 명함 스크린
 *
 * 관리자인 사용자에게만 표시
 * 회원 관리 웹뷰로 접근 가능
 *
 * @param modifier 스크린 전체의 modifier
 * @param viewModel 관리자 명함 스크린 ViewModel
 */
@Composable
fun AdminCardScreen(
    modifier: Modifier = Modifier,
    viewModel: AdminCardViewModel = hiltViewModel()
) {
    // Collected as state, so each change to the flag recomposes this screen and the checks below
    // decide again whether the card is drawn.
    val isDisplayAdminCard by viewModel.isShowAdminCard.collectAsState()

    // Non-admins see nothing, whatever the visibility flag holds.
    if (!viewModel.isAdmin) return

    if(!isDisplayAdminCard) {
        return
    }

    // 회원관리 웹뷰로 이동할 때 사용되는 context 와 launcher 선언
    val context = LocalContext.current
    // The launcher is registered only while the card is shown. Its empty result callback means the
    // web page's result is dropped.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {},
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp)
            .border(
                border = BorderStroke(width = 0.5.dp, color = colorToken10),
                shape = RoundedCornerShape(12.dp),
            )
            .customClickable {
                // The intent is built at click time with the context captured during composition,
                // not built ahead of time on every recomposition.
                val intent = WebViewLoadUrlActivity.createIntent(
                    context,
                    WebViewPredefinedType.MEMBER_SETTING
                )
                launcher.launch(intent)
            }
    ) {
        AdminCardBody()
        // It comes after the body in the Box, so it draws on top, pinned to the card's top-end
        // corner.
        OnClickIconButton(
            modifier = Modifier.align(Alignment.TopEnd),
            onClick = viewModel::dismissAdminCard
        )
    }
}

/**
 * 관리자 명함을 다시 표시하지 않도록 하는 버튼
 *
 * @param modifier 버튼의 modifier
 * @param onClick 클릭 시 호출
 */
@Composable
fun OnClickIconButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // Padding is applied before size, so the image takes up 32dp (8 + 16 + 8) of layout while the
    // tinted icon itself is 16dp.
    Image(
        painter = painterResource(id = R.drawable.ico_close),
        contentDescription = null,
        modifier = modifier
            .padding(8.dp)
            .size(16.dp)
            .customClickable { onClick() },
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.tertiary),
    )
}

/**
 * 관리자 명함의 아이콘
 *
 * @param modifier 아이콘의 modifier
 */
@Composable
fun AdminCardIcon(
    modifier: Modifier = Modifier
) {
    // A 40dp circle filled with colorToken10, with the check icon centred inside it.
    Box(
        modifier = modifier
            .size(40.dp)
            .background(
                colorToken10,
                CircleShape
            ),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(id = R.drawable.icon_check_24),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
        )
    }
}

/**
 * 관리자 명함 UI
 *
 * @param modifier 명함 UI의 modifier
 */
@Composable
fun AdminCardBody(
    modifier: Modifier = Modifier
) {
    // The end padding of 32dp is twice the start padding of 16dp. This matches the close icon's
    // 32dp footprint, so the text does not run under it.
    Row(
        modifier = modifier
            .padding(
                start = 16.dp,
                end = 32.dp
            )
            .padding(vertical = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        AdminCardIcon()

        Spacer(Modifier.width(12.dp))

        // The title and the subtitle stack vertically with a 4dp gap, both tinted from the theme's
        // color scheme.
        Column {
            Text(
                text = stringResource(id = R.string.ptt_web_member_management),
                color = MaterialTheme.colorScheme.primary,
                style = TextStyles.getTitle16Bold()
            )

            Spacer(Modifier.height(4.dp))

            Text(
                text = stringResource(id = R.string.ptt_move_admin_page),
                style = TextStyles.getBody12Regular(),
                color = MaterialTheme.colorScheme.tertiary
            )
        }
    }
}
