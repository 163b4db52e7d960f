/*
 * Overlays a 34dp full-width network-unavailable banner on top of the given content inside a Box.
 * The banner's zIndex of 2 draws it above the content. The banner view is created and bound to the
 * activity's uiNetworkStateBinder, so the binder drives it.
 */
package commonui.notification

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.zIndex
import com.rennedex.works.core.commonui.widget.LocalNotificationLayout
import com.rennedex.works.ptt.core.commonui.base.BaseComponentActivity

@Composable
fun NotificationLayout(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The cast throws ClassCastException when the composition's context is not a
    // BaseComponentActivity.
    val activity = LocalContext.current as BaseComponentActivity
    val uiNetworkStateBinder = activity.uiNetworkStateBinder

    // 원본뷰를 감싸기 위해 Box로 감싸줌
    Box(modifier = modifier) {
        AndroidView(
            modifier = Modifier
                .fillMaxWidth()
                .height(34.dp)
                .zIndex(2f),
            factory = { context ->
                // 네트워크 연결 없음 안내 컴포넌트 생성 및 서비스 레이어 바인딩
                LocalNotificationLayout(activity).apply {
                    // AndroidView calls the factory only when it creates the view, so binding does
                    // not repeat on recomposition.
                    uiNetworkStateBinder.bind(activity, this, R.string.network_unavailable_message)
                }
            },
        )

        // 원본뷰 출력
        content()
    }
}
