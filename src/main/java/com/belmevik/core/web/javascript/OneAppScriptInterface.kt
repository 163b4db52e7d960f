/*
 * Bridges calls from WebView page script to the app's UI layer. Each @JavascriptInterface method
 * takes the arguments the script passed and forwards them to one UiActions method on the delegate
 * given at construction. Methods written with an expression body hand the delegate's return value
 * back to the calling script, while block-bodied ones return nothing to it. The class keeps no
 * state of its own, so the delegate alone decides threading, ordering and what each call does;
 * only onOpenBoardBoxResult is serialized on this instance's lock.
 */
package com.belmevik.core.web.javascript

import android.webkit.JavascriptInterface
import app.login4.UiActions

/**
 * Held for the object's whole life; every bridge method below calls into it and nothing else.
 */
class OneAppScriptInterface(private val delegate: UiActions) {
    /**
     * As with every method here, script calls arrive on a WebView background thread, so the
     * delegate must move any view work to the main thread.
     */
    @JavascriptInterface
    fun close() = delegate.close()

    @JavascriptInterface
    fun showToast(message: String) = delegate.showToast(message)

    @JavascriptInterface
    fun showSnackbar(message: String) = delegate.showPrompt(message)

    /**
     * color is nullable, so a script that passes null reaches performChange with null rather than
     * failing here.
     */
    @JavascriptInterface
    fun changeStatusBarColor(color: String?) = delegate.performChange(color)

    @JavascriptInterface
    fun showFab(show: Boolean) = delegate.performShowFab(show)

    @JavascriptInterface
    fun showTabbar(show: Boolean) {
        delegate.performShowTabbar(show)
    }

    /**
     * menus and callback are passed on as raw strings, and any parsing of them is left to
     * openChooser.
     */
    @JavascriptInterface
    fun showActionMenu(
        serviceId: String,
        menus: String,
        callback: String,
    ) {
        delegate.openChooser(serviceId, menus, callback)
    }

    @JavascriptInterface
    fun openSwipeableMediaViewer(json: String) {
        delegate.showCancel(json)
    }

    @JavascriptInterface
    @Synchronized
    fun onOpenBoardBoxResult(open: Boolean) {
        delegate.performResult(open)
    }

    /**
     * Because the body is an expression, the calling script receives whatever showTooltip returns.
     */
    @JavascriptInterface
    fun isInAppBrowser(callback: String) = delegate.showTooltip(callback)

    @JavascriptInterface
    fun openBrowser(url: String) = delegate.showLoginFailure(url)

    @JavascriptInterface
    fun openGallery(galleryData: String) = delegate.showSearch(galleryData)

    @JavascriptInterface
    fun openDocumentViewer(documentInfo: String) = delegate.showList(documentInfo)

    /**
     * The JSON string is forwarded unparsed, and the value the script receives is showNextStep's
     * return value.
     */
    @JavascriptInterface
    fun getLocalStorageData(json: String) = delegate.showNextStep(json)

    @JavascriptInterface
    fun saveLocalStorageData(json: String) = delegate.showRetry(json)

    @JavascriptInterface
    fun removeLocalStorageData(json: String) = delegate.showMenu(json)

    @JavascriptInterface
    fun clearWebViewFocus() = delegate.performClear()

    @JavascriptInterface
    fun openFile(json: String) = delegate.showSettings(json)

    @JavascriptInterface
    fun taskSyncIfNeed() = delegate.performSync()

    @JavascriptInterface
    fun useDarkMode() = delegate.performUse()

    @JavascriptInterface
    fun openOCR(
        ocrType: String,
        data: String,
    ) = delegate.setLabel(ocrType, data)

    @JavascriptInterface
    fun openInAppBrowser(options: String) = delegate.showTerms(options)

    /**
     * initText may be null and is passed on as is, together with the mode flag.
     */
    @JavascriptInterface
    fun setSelectionMode(
        isSelectionMode: Boolean,
        initText: String?,
    ) = delegate.performSet(isSelectionMode, initText)

    @JavascriptInterface
    fun setSelectionCancelEnabled(isEnabled: Boolean) {
        delegate.performSetSelectionCancelEnabled(isEnabled)
    }

    @JavascriptInterface
    fun setSelectionStatusText(text: String) = delegate.showFooter(text)

    /**
     * Both the text and the message are passed on, and what is done with each of them is up to
     * setStatus.
     */
    @JavascriptInterface
    fun copyToClipboard(
        text: String,
        message: String,
    ) = delegate.setStatus(text, message)

    @JavascriptInterface
    fun uploadToFolder(
        serviceId: String,
        files: String,
        callback: String,
    ) = delegate.submitForm(serviceId, files, callback)

    @JavascriptInterface
    fun uploadToDrive(
        serviceId: String,
        files: String,
        callback: String,
    ) {
        delegate.saveDraft(serviceId, files, callback)
    }

    @JavascriptInterface
    fun updateCollaboSpaceInfo(collaboSpaceInfo: String) =
        delegate.showAlert(
            collaboSpaceInfo,
        )

    @JavascriptInterface
    fun shareTemplate(json: String) = delegate.hideLoading(json)

    @JavascriptInterface
    fun selectResourceMenu(menu: String) = delegate.showTab(menu)

    @JavascriptInterface
    fun selectScheduleMenu(menu: String) = delegate.showPolicy(menu)

    @JavascriptInterface
    fun closeTemplateEditorFromAdmin(callback: String) = delegate.showUpdate(callback)

    @JavascriptInterface
    fun openEditor(
        boardNo: String,
        articleNo: String,
    ) {
        delegate.updateField(boardNo, articleNo)
    }

    @JavascriptInterface
    fun openCalendarDrawer() {
        delegate.performOpen()
    }

    @JavascriptInterface
    fun getFileFromDrive(
        serviceId: String,
        maxCount: Int,
        maxSize: Long,
        fileOption: String,
        callback: String,
    ) {
        delegate.sendEvent(serviceId, fileOption, callback)
    }

    @JavascriptInterface
    fun getFileFromFolder(
        serviceId: String,
        maxCount: Int,
        maxSize: Long,
        fileOption: String,
        callback: String,
    ) {
        delegate.trackEvent(serviceId, fileOption, callback)
    }

    @JavascriptInterface
    fun requestFeatures(features: String) = delegate.showProfile(features)

    @JavascriptInterface
    fun openCommonShare(options: String) = delegate.showBanner(options)

    @JavascriptInterface
    fun sendToMessage(messageData: String) = delegate.showDetail(messageData)

    /**
     * logout and withdraw take no arguments and return the delegate's result to the script.
     */
    @JavascriptInterface
    fun logout() = delegate.performLogout()

    @JavascriptInterface
    fun withdraw() = delegate.performWithdrawal()

    @JavascriptInterface
    fun leaveChatRoom(channelNo: String) {
        delegate.showHint(channelNo)
    }

    @JavascriptInterface
    fun blockUser(userId: String) = delegate.blockUser(userId)

    @JavascriptInterface
    fun onChangeContactsInfo(contactsInfo: String) = delegate.showSnack(contactsInfo)

    @JavascriptInterface
    fun openContacts(contactsData: String) = delegate.showBadge(contactsData)

    @JavascriptInterface
    fun shareToHome(article: String) = delegate.showHome(article)

    @JavascriptInterface
    fun shareToNote(article: String) = delegate.showSplash(article)

    @JavascriptInterface
    fun requestTemplateHTML(data: String) = delegate.showPopup(data)

    @JavascriptInterface
    fun sendTemplateHTML(data: String) = delegate.showDialog(data)

    @JavascriptInterface
    fun showFontButton() = delegate.performShowFontButton()

    /**
     * Has a block body, so the script gets no value back, unlike showFontButton above.
     */
    @JavascriptInterface
    fun hideFontButton() {
        delegate.performHideFontButton()
    }

    @JavascriptInterface
    fun showKeyboard() = delegate.performShowKeyboard()

    @JavascriptInterface
    fun hideKeyboard() {
        delegate.performHideKeyboard()
    }

    @JavascriptInterface
    fun setTopBarVisible(visible: Boolean) {
        delegate.performSetTopBarVisible(visible)
    }

    @JavascriptInterface
    fun interceptOnToolbarClosePressed(intercept: Boolean) {
        delegate.performOnToolbar(intercept)
    }

    @JavascriptInterface
    fun interceptOnBackKeyPressed(intercept: Boolean) {
        delegate.performOnBack(intercept)
    }

    /**
     * Uses the same name, performUse, as useDarkMode's target but passes the flag, so Kotlin
     * resolves it to a one-argument overload on UiActions.
     */
    @JavascriptInterface
    fun useSwipeRefresh(enabled: Boolean) = delegate.performUse(enabled)

    @JavascriptInterface
    fun setSwipeEnabled(
        service: String,
        isEnabled: Boolean,
    ) = delegate.showEmpty(service)

    /**
     * The script receives 0 on every call; performNetwork runs first, and any result it produces
     * is not passed back.
     */
    @JavascriptInterface
    fun networkStatus(): Int {
        delegate.performNetwork()
        return 0
    }

    @JavascriptInterface
    fun setBottomBarVisible(visible: Boolean) {
        delegate.performSetBottomBarVisible(visible)
    }

    @JavascriptInterface
    fun requestTaskBadgeCount() = delegate.performRequest()

    /**
     * The seven-argument form of upload forwards contentType along with the other strings to
     * recordPurchase.
     */
    @JavascriptInterface
    fun upload(
        url: String,
        size: Int,
        formDataFileName: String,
        callback: String,
        paramName1: String,
        paramValue1: String,
        contentType: String,
    ) {
        delegate.recordPurchase(url, formDataFileName, callback, paramName1, paramValue1, contentType)
    }

    /**
     * The six-argument form has no contentType and goes to reportError instead of recordPurchase,
     * so the two forms are handled by different delegate methods.
     */
    @JavascriptInterface
    fun upload(
        url: String,
        size: Int,
        formDataFileName: String,
        callback: String,
        paramName1: String,
        paramValue1: String,
    ) {
        delegate.reportError(url, formDataFileName, callback, paramName1, paramValue1)
    }
}
