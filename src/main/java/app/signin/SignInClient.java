/*
 * A Play services API client that adds a result callback setter and a disconnect call.
 */
package app.signin;

import com.google.android.gms.common.api.Api;

public interface SignInClient extends Api.Client {
    void setResultCallback(com.google.android.gms.signin.internal.zae listener);

    void disconnect();
}
