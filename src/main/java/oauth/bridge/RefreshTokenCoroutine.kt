package oauth.bridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import token.TokenRefresher

internal suspend fun NidOAuthBridgeViewModel.refreshToken() {
    _isRefreshing.value = true
    val tokenRefresher = TokenRefresher()
    // The caller suspends until refreshBlock finishes on the Main dispatcher.
    val refreshed = withContext(Dispatchers.Main) {
        tokenRefresher.refreshBlock()
    }
    // An exception from refreshBlock skips both updates below.
    _isRefreshing.value = false
    _refreshResult.value = refreshed
}
