/*
 * Hosts a core web view and sets it up once the view is ready. It reads bar visibility and the
 * start URL from the fragment arguments, extends the user agent, loads the page, and wires the
 * toolbar buttons either to finish the activity or to open the URL outside the app. It also
 * receives actions from the page through the login and UI interfaces. The overrides that have
 * bodies show a toast, open a new web view activity for a URL, close the activity, or hand
 * intent:, sms:, market: and other URIs to outside apps.
 */
package com.rennedex.works.ptt.core.webview

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast
import java.net.URISyntaxException
import com.belmevik.core.web.presenter.CoreWebView
import app.base.ExternalBrowserErrorLog
import logging.LoggerFactory
import logging.GlobalLogCategory
import useragent.UserAgent
import intent.url.UrlIntentHandler
import app.login4.LoginActions
import app.login4.LoginCallback
import app.login4.UiActions
import app.webview4.CoreWebViewFragment

class WebViewFragment : CoreWebViewFragment(), LoginActions, UiActions, LoginCallback {

    /**
     * Opens url in a new task, using whichever app handles ACTION_VIEW for it. A missing handler
     * app or a NullPointerException during the launch is logged through the shared logger instead
     * of crashing. When the fragment has no activity, the safe call skips the launch and nothing
     * is logged.
     */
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
        } catch (e: ActivityNotFoundException) {
            logger.error(ExternalBrowserErrorLog(e))
        }
    }

    override fun onWebViewReady(coreWebView: CoreWebView) {
        // The true default applies only when the fragment has no arguments bundle at all.
        // Bundle.getBoolean returns false for an absent key, so a bundle without these keys hides
        // both bars.
        val isVisibleTopBar = arguments?.getBoolean("WEB_VIEW_SHOW_TOP_BAR") ?: true
        val isVisibleBottomBar = arguments?.getBoolean("WEB_VIEW_SHOW_BOTTOM_BAR") ?: true

        coreWebView.run {
            topBarVisible = isVisibleTopBar
            bottomBarVisible = isVisibleBottomBar
        }

        // The export handler below captures this value, so export reopens this start URL, not the
        // page currently shown.
        val loadUrl = arguments?.getString("LOAD_URL_KEY") ?: ""

        val currentUserAgent = coreWebView.settings.getUserAgent()

        // Either way, the agent string ends with the product token and the GSaaSMobileApp marker.
        // An empty agent is first replaced by one built from the Mozilla/5.0 base. For example, an
        // existing agent A becomes A, a space, the token, a space and GSaaSMobileApp. The agent is
        // set before loadUrl2, so the page load starts with the new agent.
        coreWebView.settings.setUserAgent(if (currentUserAgent.isEmpty())
            UserAgent.buildUserAgent("Mozilla/5.0") + " " + UserAgent.getProductToken() + " GSaaSMobileApp"
        else
            "$currentUserAgent ${UserAgent.getProductToken()} GSaaSMobileApp")

        coreWebView.loadUrl2(loadUrl)

        // The down and close buttons both finish the host activity; nothing happens if the
        // fragment has no activity.
        coreWebView.toolbarNavigationDelegate.setDidSelectTopBarDown {
            activity?.finish()
        }

        coreWebView.toolbarNavigationDelegate.setDidSelectExport {
            openUriExternally(loadUrl)
        }

        coreWebView.toolbarNavigationDelegate.setDidSelectClose {
            activity?.finish()
        }

    }

    companion object {

        private const val INTENT_SCHEME = "intent:"
        private const val MARKET_SCHEME = "market:"
        private const val SMS_SCHEME = "sms:"

        /**
         * One logger is shared by all instances and records failed external launches.
         */
        private val logger = LoggerFactory.getLogger(WebViewFragment::class.java, GlobalLogCategory)
    }

    override fun saveLoginCredentials(
        uuid: String,
        inviteCode: String,
        email: String,
        organization: String
    ) {

    }

    override fun showToast(message: String) {
        // requireContext throws IllegalStateException if the fragment is not attached to a
        // context.
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    override fun showProfile(features: String) {

    }

    override fun showSettings(json: String) {

    }

    override fun supportableSNSLogin(callback: String) {

    }

    override fun login(snsCode: String) {

    }

    override fun showSearch(galleryData: String) {

    }

    override fun navigateTo(url: String?) {
        openIntentUrl(url)
    }

    // Only intent:, sms: and market: links are handed to other apps; anything else is ignored.
    private fun openIntentUrl(url: String?) {
        // A null url fails every check, because the safe call yields null rather than true, so it
        // returns early. For example, sms:5551234 falls to the second branch and becomes a plain
        // ACTION_VIEW intent with that URI.
        url.let {
            val mIntent: Intent = if (it?.startsWith(INTENT_SCHEME) == true) {
                // A page names no component or selector of its own; the link opens as a browser link would.
                // A malformed link is ignored.
                try {
                    UrlIntentHandler.restrictToBrowsable(Intent.parseUri(it, Intent.URI_INTENT_SCHEME))
                } catch (e: URISyntaxException) {
                    return
                }
            } else if (it?.startsWith(SMS_SCHEME) == true || it?.startsWith(MARKET_SCHEME) == true) {
                Intent(Intent.ACTION_VIEW).also { intent ->
                    intent.data = Uri.parse(it)
                }
            } else {
                return
            }

            // A missing handler app is only written to the Android log; the page gets no feedback.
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
        // Starts a new WebViewLoadUrlActivity with the URL under LOAD_URL_KEY, the same key
        // onWebViewReady reads from its arguments. A null url is stored as a null extra.
        val intent = Intent(requireContext(), WebViewLoadUrlActivity::class.java).apply {
            putExtra("LOAD_URL_KEY", url)
        }
        startActivity(intent)
    }

    override fun openJoinAccountOptions(callback: String) {

    }

    override fun showDetail(messageData: String) {

    }

    override fun showList(documentInfo: String) {

    }

    override fun showError(message: String?) {
        // The message is parsed as a URI and viewed by whichever app handles it. A missing handler
        // is logged, not thrown, and showWarning below does the same.
        val aboutIntent = Intent()
        aboutIntent.action = Intent.ACTION_VIEW
        aboutIntent.data = Uri.parse(message)
        try {
            startActivity(aboutIntent)
        } catch (e: ActivityNotFoundException) {
            logger.error(ExternalBrowserErrorLog(e))
        }
    }

    override fun showWarning(message: String?) {
        val aboutIntent = Intent()
        aboutIntent.action = Intent.ACTION_VIEW
        aboutIntent.data = Uri.parse(message)
        try {
            startActivity(aboutIntent)
        } catch (e: ActivityNotFoundException) {
            logger.error(ExternalBrowserErrorLog(e))
        }
    }

    override fun hideLoading(json: String) {

    }

    override fun updateField(boardNo: String, articleNo: String) {

    }

    override fun sendEvent(serviceId: String, fileOption: String, callback: String) {

    }

    override fun trackEvent(serviceId: String, fileOption: String, callback: String) {

    }

    override fun showDialog(data: String) {

    }

    override fun setLabel(ocrType: String, data: String) {

    }

    override fun showPopup(data: String) {

    }

    override fun showTab(menu: String) {

    }

    override fun navigateToLogin(groupName: String) {

    }

    override fun setStatus(text: String, message: String) {

    }

    override fun submitForm(serviceId: String, files: String, callback: String) {

    }

    override fun showSplash(article: String) {

    }

    override fun showTerms(options: String) {

    }

    override fun showUpdate(callback: String) {

    }

    override fun saveDraft(serviceId: String, files: String, callback: String) {

    }

    override fun openChooser(serviceId: String, menus: String, callback: String) {

    }

    override fun showPolicy(menu: String) {

    }

    override fun showLoginFailure(url: String) {

    }

    override fun showCancel(json: String) {

    }

    override fun showAlert(collaboSpaceInfo: String) {

    }

    override fun showMenu(json: String) {

    }

    override fun close() {
        // Does nothing when the fragment has no activity.
        activity?.finish()
    }

    override fun showBanner(options: String) {

    }

    override fun showRetry(json: String) {

    }

    override fun showEmpty(service: String) {

    }

    override fun showFooter(text: String) {

    }

    override fun join(snsCode: String, redirectUrl: String) {

    }

    override fun reportError(
        url: String,
        formDataFileName: String,
        callback: String,
        paramName1: String,
        paramValue1: String
    ) {

    }

    override fun recordPurchase(
        url: String,
        formDataFileName: String,
        callback: String,
        paramName1: String,
        paramValue1: String,
        contentType: String
    ) {

    }

    override fun showSnack(contactsInfo: String) {

    }

    override fun showHint(channelNo: String) {

    }

    override fun showBadge(contactsData: String) {

    }

    override fun showTooltip(callback: String) {

    }

    override fun showPrompt(message: String) {

    }

    override fun showInfo(value: String?) {

    }

    override fun showNextStep(json: String) {

    }

    override fun showHome(article: String) {

    }

    override fun blockUser(userId: String) {

    }
}
