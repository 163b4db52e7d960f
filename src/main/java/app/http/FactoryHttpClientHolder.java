/*
 * Holder variant whose client is built by a subclass from an AppInfo factory captured at
 * construction. Every createClient call hands over that same factory.
 */
package app.http;

import app.httpclient.AppInfo;

import io.ktor.client.HttpClient;

public abstract class FactoryHttpClientHolder extends HttpClientHolder {
    private final AppInfo httpClientFactory;

    public FactoryHttpClientHolder(AppInfo httpClientFactory) {
        this.httpClientFactory = httpClientFactory;
    }

    public abstract HttpClient createFromFactory(AppInfo httpClientFactory);

    @Override // app.http.HttpClientHolder
    public final HttpClient createClient() {
        return createFromFactory(this.httpClientFactory);
    }
}
