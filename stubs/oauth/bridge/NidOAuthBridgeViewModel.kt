// Stand-in for the social-login SDK's OAuth bridge view model (see com/navercorp/nid/oauth/NidOAuthErrorCode.kt):
// the two states that oauth/bridge/RefreshTokenCoroutine.kt sets.
package oauth.bridge

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class NidOAuthBridgeViewModel : ViewModel() {
    internal val _isRefreshing = MutableLiveData(false)
    internal val _refreshResult = MutableLiveData<Boolean>()
}
