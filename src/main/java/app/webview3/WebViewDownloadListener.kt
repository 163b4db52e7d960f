/*
 * Handles a WebView download request by deriving a file name and extension, then handing the URL,
 * user agent, MIME type, length and that name to the view's download delegate. Nothing happens
 * when the view has no delegate. The name comes from Content-Disposition if present, otherwise
 * from the last path segment of the decoded URL without its query, otherwise from a fixed default.
 * The extension comes from the name or from the MIME type.
 */
package app.webview3

import android.net.Uri
import android.webkit.DownloadListener
import com.belmevik.core.web.presenter.CoreWebView
import logging.LoggerFactory
import webview.capture.ContentDispositionParser
import webview.capture.MimeTypeHelper

internal class WebViewDownloadListener(private val coreWebView: CoreWebView): DownloadListener {

    companion object {
        private val log = LoggerFactory.createLogger("Common WebView")
    }

    override fun onDownloadStart(url: String, userAgent: String, contentDisposition: String, mimetype: String, contentLength: Long) {
        log.info { "onDownloadStart" }
        // 다운로드 처리 위임이 아니면 종료
        val coreWebViewDownloadDelegate = coreWebView.downloadDelegate ?: return
        // 파일명 파악
        // - contentDisposition의 filename에서 파일명 구함
        var fileName: String? = ContentDispositionParser.parseFileName(contentDisposition)
        if (fileName != null) {
            // Only the part after the last '/' is kept, so "a/b/c.pdf" gives "c.pdf". With no '/',
            // lastIndexOf gives -1, the +1 makes 0 and the name is unchanged.
            val slashIndex = fileName.lastIndexOf('/') + 1
            if (slashIndex > 0) fileName = fileName.substring(slashIndex)
        }
        // - url에서 파일명 구함. 마지막 '/'부터 이후가 파일명.
        if (fileName == null) {
            var uri: String? = Uri.decode(url)
            if (uri != null) {
                var querIndex = uri.indexOf('?')
                if (querIndex > 0) uri = uri.substring(0, querIndex)
                // A path ending in '/' has no file segment, so fileName stays null and the default
                // name applies.
                if (!uri.endsWith("/")) {
                    val slashIndex = uri.lastIndexOf('/') + 1
                    if (slashIndex > 0) fileName = uri.substring(slashIndex)
                }
            }
        }
        // - 파일명 없으면 'downloadfile' 문자열로 파일명 대체
        if (fileName == null) fileName = "downloadfile"
        // 파일명에서 확장자 분리
        var basename: String
        var extension: String
        // indexOf finds the first '.', so for "a.tar.gz" the basename becomes "a" and the fallback
        // extension ".tar.gz".
        val dotIndex = fileName.indexOf('.')
        if (dotIndex < 0) {
            // '.' 없음 => mimetype에서 확장자 생성 시도
            basename = fileName
            // If there is no dot and no helper mapping, "report" with "text/plain" becomes
            // "report.txt". Non-text types get ".bin".
            extension = MimeTypeHelper.getExtension(mimetype)?.let { ".$it" } ?: run {
                when {
                    mimetype.lowercase().startsWith("text/") -> {
                        if (mimetype == "text/html") ".html" else ".txt"
                    }
                    else -> ".bin"
                }
            }
        } else {
            basename = fileName.substring(fileName.lastIndexOf('.') + 1)
            val mimetypeDetected = MimeTypeHelper.getMimeType(basename)
            // The MIME type's extension is used only when it differs from the type detected for
            // the text after the last dot. Otherwise, or when there is no mapping, the name's own
            // extension from the first dot is kept.
            extension = if (mimetypeDetected != mimetype) MimeTypeHelper.getExtension(mimetype)?.let { ".$it" } ?: "" else ""
            if (extension.isNullOrEmpty()) {
                // mimetype에서 확장자 생성 실패시 파일명에서 분리 추출된 확장자 사용
                extension = fileName.substring(dotIndex)
            }
            basename = fileName.substring(0, dotIndex)
        }
        // 파일명 생성
        val backupFileName = "$basename$extension"
        // 콜백
        @Suppress("deprecation")
        coreWebViewDownloadDelegate.start(url, userAgent, mimetype, contentLength, backupFileName)
    }
}
