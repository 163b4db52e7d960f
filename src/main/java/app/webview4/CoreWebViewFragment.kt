/*
 * Hosts a CoreWebView in a fragment and connects its client callbacks to file choosing,
 * full-screen custom views, and location and camera/microphone permission handling. onCreateView
 * inflates the binding, creates the helpers, registers the callbacks, and then attaches delegates
 * and script interfaces for each interface the concrete class implements. After that it calls
 * onWebViewReady. enterFullScreen fills the fragment's three full-screen fields and adds a black
 * layout to the window's decor view, and exitFullScreen removes that layout and clears the fields.
 * webView reads the binding, so it works only after onCreateView has assigned it.
 */
package app.webview4

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.login4.DownloadDelegate
import app.login4.ErrorViewDelegate
import app.login4.LoginActions
import app.login4.LoginCallback
import app.login4.UiActions
import com.belmevik.core.web.javascript.LoginScriptInterface
import com.belmevik.core.web.javascript.OneAppScriptInterface
import com.belmevik.core.web.presenter.CoreWebView
import kotlinx.coroutines.launch
import logging.LoggerFactory
import ui.binding.CoreWebViewBinding
import web.filechooser.FileChooserHelper
import web.filechooser.WebPermissionSupport
import webview.capture.PermissionHelper

@Suppress("PrivatePropertyName", "VariableNaming", "PropertyName")
open class CoreWebViewFragment : Fragment()
{
    companion object {
        private val log = LoggerFactory["Common WebView"]

        /**
         * 전체 화면 종료
         * @param response 전체 화면을 종료할 프래그먼트
         */
        fun exitFullScreen(response: CoreWebViewFragment) {
            // 전체 화면일 때, 빠져나가기 위한 설정
            response.fullScreenView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // 전체 화면 뷰 제거하기
            val activity = response.activity ?: return
            // The decor view is cast to FrameLayout, and this throws ClassCastException if the
            // root is another type.
            val rootView = activity.window.decorView as FrameLayout
            rootView.removeView(response.fullscreenLayout)
            // The callback runs before the fields are set to null, so a second exit call finds
            // null and skips it.
            response.fullScreenCallback?.onCustomViewHidden()
            response.fullscreenLayout = null
            response.fullScreenView = null
            response.fullScreenCallback = null

            // WebView clear Focus
            response.webView.clearFocus()
        }

        fun enterFullScreen(
            response: CoreWebViewFragment,
            fullScreenView: View,
            customViewCallback: WebChromeClient.CustomViewCallback,) {
            // These are stored before the activity check, so exitFullScreen can still reach the
            // callback even if nothing was shown.
            response.fullScreenView = fullScreenView
            response.fullScreenCallback = customViewCallback

            // If the fragment is detached, nothing is added to the window, but the view and
            // callback stay stored.
            val activity = response.activity ?: return
            val rootView = activity.window.decorView as FrameLayout

            val layout = FrameLayout(activity)
            layout.setBackgroundColor(Color.BLACK)
            layout.addView(
                fullScreenView,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            response.fullscreenLayout = layout
            // This is added as the last child of the decor view, so it is drawn above the
            // fragment's own views and covers the window.
            rootView.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT)

            // 전체 화면 모드 설정
            response.fullScreenView?.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    View.SYSTEM_UI_FLAG_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }

    /**
     * View Binding
     */
    lateinit var binding: CoreWebViewBinding
    /**
     * 화면 전체를 사용하기 위한 뷰
     */
    private var fullScreenView: View? = null
    /**
     * 화면 전체를 사용하기 위한 뷰의 콜백
     */
    private var fullScreenCallback: WebChromeClient.CustomViewCallback? = null
    /**
     * 전체화면 레이아웃
     */
    private var fullscreenLayout: FrameLayout? = null
    /**
     * Web File Chooser Helper
     */
    lateinit var fileChooserHelper: FileChooserHelper
    /**
     * Web Permission Supporter
     */
    lateinit var webPermissionSupporter: WebPermissionSupport
    /**
     * Permission Helper
     */
    lateinit var permissionHelper: PermissionHelper

    /**
     * WebView
     */
    val webView: CoreWebView
        get() = binding.coreWebView


    /**
     * On Create View.
     * Ui를 구성한다.
     */
    @SuppressLint("JavascriptInterface")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The binding is inflated with no parent and is not attached, because the fragment
        // framework attaches the returned root itself.
        binding = CoreWebViewBinding.inflate(inflater, null, false)

        // The web view's lifecycle observer follows this fragment's view lifecycle events.
        viewLifecycleOwner.lifecycle.addObserver(webView.lifeCycleObserver)

        // The helpers are created again on each view creation, and they must exist before the
        // client callbacks below can fire.
        fileChooserHelper = FileChooserHelper(this)

        webPermissionSupporter = WebPermissionSupport(this)

        permissionHelper = PermissionHelper(this@CoreWebViewFragment)

        /**
         * 클라이언트 설정
         */
        webView.clientDelegate.let { client ->

            // 파일 업로드
            client.setOnShowFileChooser { filePathCallback, fileChooserParams ->
                fileChooserHelper.openFileChooser(filePathCallback, fileChooserParams)
                // The lambda reports true for every request once the request has been passed to
                // fileChooserHelper.
                true
            }

            // 전체화면
            client.setOnShowCustomView { fullScreenView, customViewCallback ->
                enterFullScreen(this@CoreWebViewFragment, fullScreenView, customViewCallback)
            }
            client.setOnHideCustomView {
                exitFullScreen(this@CoreWebViewFragment)
            }

            // 위치정보 권한
            client.setOnGeolocationPermissionsShowPrompt { origin, callback ->
                lifecycleScope.launch {
                    // The check runs in the fragment's lifecycleScope, so if the fragment is
                    // destroyed first the coroutine is cancelled and the callback is never
                    // answered.
                    val permissionsOfLocation = listOf(
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION
                    ).toTypedArray()

                    // Both location permissions go through the spread operator, and the single
                    // boolean result decides the grant for the origin.
                    val hasPermission = permissionHelper.hasPermission(*permissionsOfLocation)
                    // The last argument false means the decision is not kept for later requests
                    // from this origin.
                    callback.invoke(origin, hasPermission, false)
                }
            }

            // 카메라 | 마이크 권한
            client.setOnPermissionRequest { request ->
                webPermissionSupporter.handleRequest(request)
            }
        }

        // Each capability is attached only when the concrete subclass implements the matching
        // interface, so a subclass opts in just by implementing it.
        if (this is LoginCallback) {
            webView.customNavigationDelegate = this
        }

        if (this is DownloadDelegate) {
            webView.downloadDelegate = this
        }

        // UiActions implementers get a page-script bridge, and LoginActions implementers get a
        // second one below under a different name.
        if (this is UiActions) {
            val osai = OneAppScriptInterface(this)
            webView.addJavascriptInterface2(osai, "oneapp")
        }

        if (this is LoginActions) {
            val lsi = LoginScriptInterface(this)
            webView.addJavascriptInterface2(lsi, "worksAuth")
        }

        if (this is ErrorViewDelegate) {
            webView.errorViewDelegate = this
        }
        // This is called last, after every delegate and interface is in place, so overrides see a
        // fully configured web view.
        onWebViewReady(webView)

        return binding.root
    }

    /**
     * Web View가 준비되었을 때 호출된다.
     * 각 WebView는 이 메소드를 활용하여 초기화 등을 진행할 수 있다.
     */
    open fun onWebViewReady(coreWebView: CoreWebView) {}
}
