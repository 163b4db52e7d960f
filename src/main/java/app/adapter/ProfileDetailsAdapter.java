/*
 * Reads the active account on every call and presents it as a ListingSource. The timestamp is the
 * token timestamp, the count is the token's domain id, and the names are the token's set-cookie
 * list.
 */
package app.adapter;

import java.util.List;

import kotlin.collections.CollectionsKt;

import app.cookie2.CookieSet;
import account.UserAccount;
import model.ListingSource;
import app.login2.ActiveAccountManager;

// ListingSource backed by the active account.
public final class ProfileDetailsAdapter implements ListingSource {
    public final ActiveAccountManager session;

    public ProfileDetailsAdapter(ActiveAccountManager session) {
        this.session = session;
    }

    @Override
    public final long getTimestamp() {
        return session.getTokenTimestamp();
    }

    @Override
    public final int getCount() {
        UserAccount token = session.getToken();
        Integer num = token != null ? token.getDomainId() : null;
        // A null token or a null domain id gives -1.
        return num != null ? num.intValue() : -1;
    }

    @Override
    public final List<String> getNames() {
        List<String> list;
        UserAccount token = session.getToken();
        CookieSet cookies;
        if (token != null && (cookies = token.getCookies()) != null) {
            list = cookies.getSetCookies();
        } else {
            list = null;
        }
        // A missing token, a missing cookie set or a null cookie list all become an empty list, so
        // this never returns null.
        return list == null ? CollectionsKt.emptyList() : list;
    }
}
