/*
 * Provides profile session data from two sources. The user id is read from the profile manager on
 * every call, while the cookie is the account's user id captured once at construction.
 */
package app.adapter;

import app.login2.ActiveAccountManager;

import contact.myprofile.MyProfileManager;

import profile.ProfileSessionProvider;

// ProfileSessionProvider backed by the profile manager and the active account.
public final class CookieAuthAdapter implements ProfileSessionProvider {
    public final MyProfileManager profileManager;
    private final String cookie;

    public CookieAuthAdapter(ActiveAccountManager activeAccountManager, MyProfileManager myProfileManager) {
        this.profileManager = myProfileManager;
        activeAccountManager.getTokenTimestamp();
        this.cookie = activeAccountManager.getUserId();
    }

    @Override
    public final long getUserId() {
        // This is the profile manager's numeric profile id, not the account user id string held in
        // cookie.
        return profileManager.getProfileId();
    }

    public final String getCookie() {
        return cookie;
    }
}
