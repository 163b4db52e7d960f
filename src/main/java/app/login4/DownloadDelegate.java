package app.login4;

/**
 * Takes over the downloads that a CoreWebView's pages start.
 */
public interface DownloadDelegate {
    void start(String url, String userAgent, String mimetype, long contentLength, String fileName);
}
