/*
 * Names function types for web chrome events, so a handler can be replaced by any lambda of the
 * matching shape.
 */
package app.webview4

import android.net.Uri
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient

/** The replaceable handlers of WebViewCallbacks, each its slot's function type. */
typealias CustomViewShownHandler = (View, WebChromeClient.CustomViewCallback) -> Unit
typealias CustomViewHiddenHandler = () -> Unit
/**
 * The Boolean is WebChromeClient.onShowFileChooser's result: true means the handler keeps the
 * callback and must answer it later.
 */
typealias FileChooserHandler = (ValueCallback<Array<Uri>>, WebChromeClient.FileChooserParams) -> Boolean
typealias GeolocationPromptHandler = (String, GeolocationPermissions.Callback) -> Unit
typealias PermissionRequestHandler = (PermissionRequest) -> Unit
