/*
 * LoginWebViewClient subclass adding no behavior of its own; its constructor hands the fragment
 * and URL builder straight to the parent.
 */
package app.join;

import login.support.LoginUrlBuilder;

import app.login.flow.LoginWebViewClient;
import app.login.flow.LoginWebViewFragment;

public final class JoinSessionRequest extends LoginWebViewClient {
    public JoinSessionRequest(LoginWebViewFragment loginWebViewFragment, LoginUrlBuilder loginUrlBuilder) {
        super(loginWebViewFragment, loginUrlBuilder);
    }
}
