/*
 * Keeps the user's profile in a StateFlow that starts as null and is filled by fetchMyProfile.
 * That call takes the first value from the contacts API flow, converts it, and stores it, or
 * stores null on an error or an empty flow. The synchronous getters read the latest value and fall
 * back to null or 0L, and clearMyProfile resets it. The view model observes every change through
 * myProfileState.
 */
package contact.myprofile

import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.ui.myprofile.data.MyProfile
import com.rennedex.works.feature.contact.ui.myprofile.data.MyProfileResult
import dagger.Lazy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import logging.LoggerFactory
import logging.LoggerFactory.getLogger

/**
 * The client is wrapped in Lazy, so it is only obtained when fetchMyProfile first calls get().
 */
class MyProfileManager(
    private val contactsApiClient: Lazy<ContactsApiClient>,
) {

    private val _myProfileState = MutableStateFlow<MyProfile?>(null)
    val myProfileState: StateFlow<MyProfile?> = _myProfileState.asStateFlow()

    fun hasProfile() = myProfileState.value != null

    fun getUserName(): String? {
        return myProfileState.value?.name?.displayName
    }

    /**
     * 0L stands both for "no profile" and for a profile whose worksAtUserNo is 0, so callers
     * cannot tell these apart.
     */
    fun getProfileId(): Long {
        return myProfileState.value?.worksAtUserNo ?: 0L
    }

    fun clearMyProfile() {
        _myProfileState.value = null
    }

    suspend fun fetchMyProfile(): MyProfileResult {
        val myProfile = contactsApiClient
            .get()
            .getMyProfile()
            .catch { error ->
                logger.error { "fetchMyProfile occurred error : $error" }
                // catch swallows the error, so the flow completes empty and firstOrNull yields
                // null.
                _myProfileState.value = null
            }
            .firstOrNull()?.toMyProfile()
        // This overwrites any earlier profile, even when the fetch failed.
        _myProfileState.value = myProfile

        // A non-null profile with worksAtUserNo 0 is still stored above, but it is reported as a
        // permission failure. A null profile gives UNKNOWN.
        val result = if (myProfile != null && myProfile.worksAtUserNo != 0L) {
            MyProfileResult.Success
        } else if (myProfile != null && myProfile.worksAtUserNo == 0L) {
            MyProfileResult.Failure(MyProfileResult.FailedReason.NO_EXTERNAL_MESSAGE_PERMISSION)
        } else {
            MyProfileResult.Failure(MyProfileResult.FailedReason.UNKNOWN)
        }
        logger.debug { "fetchMyProfile MyProfile : $myProfile $result" }

        return result
    }

    companion object {
        private val logger = getLogger(MyProfileManager::class.java, LoggerFactory)
    }
}
