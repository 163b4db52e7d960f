package app.cookie;

import app.http.model.HttpCookies;
import app.http.model.HttpUrl;

import kotlin.coroutines.Continuation;

import java.io.Closeable;
import java.io.Serializable;

/**
 * Suspending cookie store. Each call takes the caller's continuation so it can suspend and later
 * resume that caller.
 */
public interface CookieStorage extends Closeable {
    Serializable get(HttpUrl url, Continuation continuation);

    Object store(HttpUrl url, HttpCookies httpCookies, Continuation continuation);
}
