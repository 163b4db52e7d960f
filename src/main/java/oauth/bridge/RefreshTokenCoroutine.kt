/*
 * Refreshes the token on the Main dispatcher, keeping _isRefreshing true only while refreshBlock
 * runs, including when it throws, then stores its result.
 */
package oauth.bridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import token.TokenRefresher

internal suspend fun NidOAuthBridgeViewModel.refreshToken() {
    _isRefreshing.value = true
    val tokenRefresher = TokenRefresher()
    val refreshed = try {
        withContext(Dispatchers.Main) {
            tokenRefresher.refreshBlock()
        }
    } finally {
        _isRefreshing.value = false
    }
    // An exception from refreshBlock skips the result update below.
    _refreshResult.value = refreshed
}
