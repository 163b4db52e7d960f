package app.http;

import app.httpclient.HttpClientFactory;

import network.HttpClient;

/**
 * The client is built from the factory given at construction; subclasses decide how in
 * createFromFactory.
 */
public abstract class FactoryHttpClientHolder extends HttpClientHolder {
    private final HttpClientFactory httpClientFactory;

    public FactoryHttpClientHolder(HttpClientFactory httpClientFactory) {
        this.httpClientFactory = httpClientFactory;
    }

    public abstract HttpClient createFromFactory(HttpClientFactory httpClientFactory);

    @Override // app.http.HttpClientHolder
    public final HttpClient createClient() {
        return createFromFactory(this.httpClientFactory);
    }
}
