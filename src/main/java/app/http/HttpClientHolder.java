/*
 * Keeps one lazily built HTTP client: getHttpClient builds it through createClient on first use.
 * Closing releases the client and clears the field, so a later get builds a fresh one.
 */
package app.http;

import io.ktor.client.HttpClient;

import java.io.IOException;

public abstract class HttpClientHolder implements AutoCloseable {
    private HttpClient httpClient;

    public abstract HttpClient createClient();

    @Override // java.lang.AutoCloseable
    public final void close() throws IOException {
        closeClient();
    }

    public final void closeClient() throws IOException {
        HttpClient httpClient = this.httpClient;
        // Closing before any client has been built does nothing.
        if (httpClient != null) {
            httpClient.close();
        }
        this.httpClient = null;
    }

    public final HttpClient getHttpClient() {
        HttpClient obj = this.httpClient;
        if (obj == null) {
            obj = createClient();
            this.httpClient = obj;
        }
        return obj;
    }
}
