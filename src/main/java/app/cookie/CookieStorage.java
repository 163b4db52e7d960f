package app.cookie;

import io.ktor.client.plugins.cookies.CookiesStorage;

/**
 * Suspending cookie store: Ktor's CookiesStorage (suspend get and addCookie, and close), so the
 * Ktor cookies plugin can use it.
 */
public interface CookieStorage extends CookiesStorage {
}
