package app.admincard

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.lifecycle.viewmodel.compose.viewModel
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import com.rennedex.works.ptt.core.webview.WebViewPredefinedType
import app.commonui.clickable as customClickable

/**
 * 회원 관리 페이지로 이동하는 Composable
 *
 * 관리자인 사용자에게만 표시
 * 회원 관리 웹뷰로 접근 가능
 *
 * @param modifier 스크린 전체의 modifier
 * @param viewModel 관리자 명함 스크린 ViewModel
 */
@Composable
fun MemberSettingContent(
    modifier: Modifier = Modifier,
    viewModel: AdminCardViewModel = viewModel()
) {

    // Unlike AdminCardScreen, this ignores isShowAdminCard, so admins still see it after
    // dismissing the card.
    if (!viewModel.isAdmin) return

    // 회원관리 웹뷰로 이동할 때 사용되는 context 와 launcher 선언
    val context = LocalContext.current
    // The result callback is empty; returning from the web view has no effect.
    val launcher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.StartActivityForResult(),
        onResult = {},
    )
    // The intent is rebuilt on every recomposition, not only when tapped.
    val intent = WebViewLoadUrlActivity.createIntent(
        context,
        WebViewPredefinedType.MEMBER_SETTING
    )

    Image(
        painter = painterResource(id = R.drawable.icon_check_24),
        contentDescription = null,
        modifier = modifier
            .customClickable { launcher.launch(intent) },
        colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary),
    )
}
