/*
 * Keeps one replaceable callback for each web-view event: page start and finish, resource loads,
 * errors, client-certificate, HTTP-auth and login requests, SSL errors, permission and geolocation
 * prompts, custom views, the file chooser and URL loading. Every field starts as a singleton
 * default with an empty body, so reading and invoking a callback before it is set has no effect.
 * The two defaults that return a Boolean, for the file chooser and URL loading, return false.
 * There is a getter for every callback. Setters exist only for the geolocation prompt, permission
 * requests, custom view show and hide, and the file chooser, so the other ten keep their defaults.
 */
package app.login4

import android.net.Uri
import android.net.http.SslError
import android.view.View
import android.webkit.ClientCertRequest
import android.webkit.GeolocationPermissions
import android.webkit.HttpAuthHandler
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.CustomViewCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.webview4.CustomViewHiddenHandler
import app.webview4.CustomViewShownHandler
import app.webview4.FileChooserHandler
import app.webview4.GeolocationPromptHandler
import app.webview4.PermissionRequestHandler

class WebViewCallbacks {

    /**
     * This default takes a non-null URL, while the page-started and page-finished defaults accept
     * null.
     */
    object LoadResourceDefault : Function1<String, Unit> {
        override fun invoke(url: String) { }
    }

    object PageFinishedDefault : Function1<String?, Unit> {
        override fun invoke(url: String?) { }
    }

    object PageStartedDefault : Function1<String?, Unit> {
        override fun invoke(url: String?) { }
    }

    /**
     * The request is neither granted nor denied here, so it stays unanswered until
     * setOnPermissionRequest installs a real handler.
     */
    object PermissionRequestDefault : Function1<PermissionRequest, Unit> {
        override fun invoke(request: PermissionRequest) { }
    }

    object ClientCertRequestDefault : Function1<ClientCertRequest, Unit> {
        override fun invoke(request: ClientCertRequest) { }
    }

    /**
     * The request and error are dropped, so load failures go unnoticed while this default is in
     * place.
     */
    object ReceivedErrorDefault : Function2<WebResourceRequest, WebResourceError, Unit> {
        override fun invoke(request: WebResourceRequest, error: WebResourceError) { }
    }

    /**
     * This default never calls proceed or cancel on the HttpAuthHandler.
     */
    object HttpAuthRequestDefault : Function3<HttpAuthHandler, String, String, Unit> {
        override fun invoke(handler: HttpAuthHandler, host: String, realm: String) { }
    }

    object HttpErrorDefault : Function2<WebResourceRequest, WebResourceResponse, Unit> {
        override fun invoke(request: WebResourceRequest, response: WebResourceResponse) { }
    }

    /**
     * The account argument may be null, unlike realm and args.
     */
    object LoginRequestDefault : Function3<String, String?, String, Unit> {
        override fun invoke(realm: String, account: String?, args: String) { }
    }

    /**
     * This default neither proceeds nor cancels through the SslErrorHandler, so the handler gets
     * no decision from it.
     */
    object SslErrorDefault : Function2<SslErrorHandler, SslError, Unit> {
        override fun invoke(handler: SslErrorHandler, error: SslError) { }
    }

    /**
     * The view is never attached and the CustomViewCallback is never invoked.
     */
    object ShowCustomViewDefault : Function2<View, CustomViewCallback, Unit> {
        override fun invoke(view: View, callback: CustomViewCallback) { }
    }

    object HideCustomViewDefault : Function0<Unit> {
        override fun invoke() { }
    }

    /**
     * This default returns false without using the ValueCallback, so no result is ever delivered
     * through it.
     */
    object ShowFileChooserDefault : Function2<ValueCallback<Array<Uri>>, FileChooserParams, Boolean> {
        override fun invoke(callback: ValueCallback<Array<Uri>>, params: FileChooserParams) = false
    }

    /**
     * This default answers false for every URI without inspecting it.
     */
    object OverrideUrlLoadingDefault : Function1<Uri, Boolean> {
        override fun invoke(uri: Uri) = false
    }

    /**
     * The GeolocationPermissions.Callback is never invoked, so no allow or deny answer is reported
     * for the origin.
     */
    object GeolocationPermissionsPromptDefault : Function2<String, GeolocationPermissions.Callback, Unit> {
        override fun invoke(origin: String, callback: GeolocationPermissions.Callback) { }
    }

    // 프로퍼티
    private var onPageStarted: Function1<String?, Unit> = PageStartedDefault
    private var onPageFinished: Function1<String?, Unit> = PageFinishedDefault
    private var onLoadResource: Function1<String, Unit> = LoadResourceDefault
    private var onReceivedClientCertRequest: Function1<ClientCertRequest, Unit> = ClientCertRequestDefault
    private var onPermissionRequest: Function1<PermissionRequest, Unit> = PermissionRequestDefault
    private var onReceivedError: Function2<WebResourceRequest, WebResourceError, Unit> = ReceivedErrorDefault
    private var onReceivedHttpAuthRequest: Function3<HttpAuthHandler, String, String, Unit> = HttpAuthRequestDefault
    private var onReceivedHttpError: Function2<WebResourceRequest, WebResourceResponse, Unit> = HttpErrorDefault
    private var onReceivedLoginRequest: Function3<String, String?, String, Unit> = LoginRequestDefault
    private var onReceivedSslError: Function2<SslErrorHandler, SslError, Unit> = SslErrorDefault
    private var onShowCustomView: Function2<View, CustomViewCallback, Unit> = ShowCustomViewDefault
    private var onHideCustomView: Function0<Unit> = HideCustomViewDefault
    private var onShowFileChooser: Function2<ValueCallback<Array<Uri>>, FileChooserParams, Boolean> = ShowFileChooserDefault
    private var shouldOverrideUrlLoading: Function1<Uri, Boolean> = OverrideUrlLoadingDefault

    /**
     * This is one of the five fields that a setter below can replace.
     */
    private var onGeolocationPermissionsShowPrompt: Function2<String, GeolocationPermissions.Callback, Unit> = GeolocationPermissionsPromptDefault

    // Public API
    fun getOnPageStarted() = onPageStarted
    fun getOnPageFinished() = onPageFinished
    fun getOnLoadResource() = onLoadResource
    fun getOnReceivedClientCertRequest() = onReceivedClientCertRequest
    fun getOnPermissionRequest() = onPermissionRequest
    fun getOnReceivedError() = onReceivedError
    fun getOnReceivedHttpAuthRequest() = onReceivedHttpAuthRequest
    fun getOnReceivedHttpError() = onReceivedHttpError
    fun getOnReceivedLoginRequest() = onReceivedLoginRequest
    fun getOnReceivedSslError() = onReceivedSslError
    fun getOnShowCustomView() = onShowCustomView
    fun getOnHideCustomView() = onHideCustomView
    fun getOnShowFileChooser() = onShowFileChooser
    fun getShouldOverrideUrlLoading() = shouldOverrideUrlLoading

    /**
     * The handler is stored in a Function2<String, GeolocationPermissions.Callback, Unit> field,
     * so GeolocationPromptHandler must be a subtype of it.
     */
    fun setOnGeolocationPermissionsShowPrompt(callback: GeolocationPromptHandler) {
        onGeolocationPermissionsShowPrompt = callback
    }
    fun getOnGeolocationPermissionsShowPrompt() = onGeolocationPermissionsShowPrompt
    /**
     * Each setter overwrites its field outright, so the last handler assigned wins and the default
     * cannot be restored.
     */
    fun setOnPermissionRequest(callback: PermissionRequestHandler) {onPermissionRequest = callback}
    fun setOnHideCustomView(callback: CustomViewHiddenHandler) {onHideCustomView = callback}
    fun setOnShowCustomView(callback: CustomViewShownHandler) {onShowCustomView = callback}
    /**
     * Once this handler is set, its Boolean result is what getOnShowFileChooser callers receive,
     * in place of the default false.
     */
    fun setOnShowFileChooser(callback: FileChooserHandler) {onShowFileChooser = callback}
}
