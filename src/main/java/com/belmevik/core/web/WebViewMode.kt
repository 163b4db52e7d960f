package com.belmevik.core.web

/**
 * What a CoreWebView shows: the page, the page with a progress indicator, or its error view
 * (PRE_ERROR while the failed page still loads, ERROR once it has finished, RETRY while a retry runs).
 */
enum class WebViewMode {
    CONTENT,
    CONTENT_LOADING,
    RETRY,
    PRE_ERROR,
    ERROR,
}
