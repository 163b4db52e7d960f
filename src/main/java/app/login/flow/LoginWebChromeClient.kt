/*
 * Holds a fragment but keeps every default WebChromeClient behavior unchanged.
 */
package app.login.flow

import android.webkit.WebChromeClient
import androidx.fragment.app.Fragment

internal class LoginWebChromeClient(private val fragment: Fragment) : WebChromeClient() {
}
