package com.rennedex.works.ptt.core.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import com.belmevik.core.web.presenter.CoreWebView
import app.base.ExternalBrowserErrorLog
import logfactory.LoggerFactory
import logging.GlobalLogCategory
import useragent.UserAgent
import app.login4.LoginActions
import app.login4.LoginCallback
import app.login4.UiActions
import app.webview4.CoreWebViewFragment

class WebViewFragment : CoreWebViewFragment(), LoginActions, UiActions, LoginCallback {

    private fun openUriExternally(url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW)
            intent.run {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                data = uri
            }
            activity?.startActivity(intent)
        } catch (e: NullPointerException) {
            logger.error(ExternalBrowserErrorLog(e))
        }
    }

    override fun onWebViewReady(coreWebView: CoreWebView) {
        val isVisibleTopBar = arguments?.getBoolean("WEB_VIEW_SHOW_TOP_BAR") ?: true
        val isVisibleBottomBar = arguments?.getBoolean("WEB_VIEW_SHOW_BOTTOM_BAR") ?: true

        coreWebView.run {
            setTopBarVisible(isVisibleTopBar)
            setBottomBarVisible(isVisibleBottomBar)
        }

        val loadUrl = arguments?.getString("LOAD_URL_KEY") ?: ""

        val currentUserAgent = coreWebView.settings.userAgent

        coreWebView.settings.userAgent = if (currentUserAgent.isEmpty())
            UserAgent.buildUserAgent("Mozilla/5.0") + " " + UserAgent.getProductToken() + " GSaaSMobileApp"
        else
            "$currentUserAgent ${UserAgent.getProductToken()} GSaaSMobileApp"

        coreWebView.loadUrl2(loadUrl)

        coreWebView.toolbarNavigationDelegate.setOnBackListener {
            activity?.finish()
        }

        coreWebView.toolbarNavigationDelegate.setOnOpenInBrowserListener {
            openUriExternally(loadUrl)
        }

        coreWebView.toolbarNavigationDelegate.setOnCloseListener {
            activity?.finish()
        }

    }

    companion object {

        private const val INTENT_SCHEME = "intent:"
        private const val MARKET_SCHEME = "market:"
        private const val SMS_SCHEME = "sms:"

        private val logger = LoggerFactory.getLogger(WebViewFragment::class.java, GlobalLogCategory)
    }

    override fun acceptInvitation(
        uuid: String,
        inviteCode: String,
        email: String,
        organization: String
    ) {

    }

    override fun showHome(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun setFeatures(features: String) {

    }

    override fun sendJson(json: String) {

    }

    override fun supportableSNSLogin(callback: String) {

    }

    override fun login(snsCode: String) {

    }

    override fun openGallery(galleryData: String) {

    }

    override fun navigateTo(url: String?) {
        openIntentUrl(url)
    }

    // Only intent:, sms: and market: links are handed to other apps; anything else is ignored.
    private fun openIntentUrl(url: String?) {
        url.let {
            val mIntent: Intent? = if (it?.startsWith(INTENT_SCHEME) == true) {
                Intent.parseUri(it, Intent.URI_INTENT_SCHEME)
            } else if (it?.startsWith(SMS_SCHEME) == true || it?.startsWith(MARKET_SCHEME) == true) {
                Intent(Intent.ACTION_VIEW).also { intent ->
                    intent.data = Uri.parse(it)
                }
            } else {
                return
            }

            try {
                startActivity(mIntent)
            } catch (e: ActivityNotFoundException) {
                Log.e("No Intent", "Activity Not FoundException : No Apps")
            }
        }
    }

    override fun linkOtherLogin(
        otherLoginType: String,
        isLinked: Boolean,
        userId: String?
    ) {

    }

    override fun openUrl(url: String?) {
        val intent = Intent(requireContext(), WebViewLoadUrlActivity::class.java).apply {
            putExtra("LOAD_URL_KEY", url)
        }
        startActivity(intent)
    }

    override fun openJoinAccountOptions(callback: String) {

    }

    override fun sendMessage(messageData: String) {

    }

    override fun openDocument(documentInfo: String) {

    }

    override fun showError(message: String?) {
        val aboutIntent = Intent()
        aboutIntent.action = Intent.ACTION_VIEW
        aboutIntent.data = Uri.parse(message)
        startActivity(aboutIntent)
    }

    override fun showWarning(message: String?) {
        val aboutIntent = Intent()
        aboutIntent.action = Intent.ACTION_VIEW
        aboutIntent.data = Uri.parse(message)
        startActivity(aboutIntent)
    }

    override fun updateJson(json: String) {

    }

    override fun openBoardArticle(boardNo: String, articleNo: String) {

    }

    override fun openFilePicker(serviceId: String, fileOption: String, callback: String) {

    }

    override fun openFileChooser(serviceId: String, fileOption: String, callback: String) {

    }

    override fun sendData(data: String) {

    }

    override fun startOcr(ocrType: String, data: String) {

    }

    override fun updateData(data: String) {

    }

    override fun showMenu(menu: String) {

    }

    override fun openGroup(groupName: String) {

    }

    override fun shareText(text: String, message: String) {

    }

    override fun uploadFiles(serviceId: String, files: String, callback: String) {

    }

    override fun openArticle(article: String) {

    }

    override fun setOptions(options: String) {

    }

    override fun registerCallback(callback: String) {

    }

    override fun downloadFiles(serviceId: String, files: String, callback: String) {

    }

    override fun setServiceMenus(serviceId: String, menus: String, callback: String) {

    }

    override fun setMenu(menu: String) {

    }

    override fun handleUrl(url: String) {

    }

    override fun postJson(json: String) {

    }

    override fun openCollaboSpace(collaboSpaceInfo: String) {

    }

    override fun applyJson(json: String) {

    }

    override fun close() {
        activity?.finish()
    }

    override fun applyOptions(options: String) {

    }

    override fun saveJson(json: String) {

    }

    override fun openService(service: String) {

    }

    override fun copyText(text: String) {

    }

    override fun join(snsCode: String, redirectUrl: String) {

    }

    override fun uploadFormData(
        url: String,
        formDataFileName: String,
        callback: String,
        paramName1: String,
        paramValue1: String
    ) {

    }

    override fun uploadFormDataWithContentType(
        url: String,
        formDataFileName: String,
        callback: String,
        paramName1: String,
        paramValue1: String,
        contentType: String
    ) {

    }

    override fun addContact(contactsInfo: String) {

    }

    override fun openChannel(channelNo: String) {

    }

    override fun saveContacts(contactsData: String) {

    }

    override fun requestCallback(callback: String) {

    }

    override fun showMessage(message: String) {

    }

    override fun notifyEvent(value: String?) {

    }

    override fun loadJson(json: String) {

    }

    override fun shareArticle(article: String) {

    }

    override fun openUserProfile(userId: String) {

    }
}
