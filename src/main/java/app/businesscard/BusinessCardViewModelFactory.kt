/*
 * Builds a BusinessCardViewModel from the stored preference and API client, whatever modelClass is
 * requested.
 */
package app.businesscard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ocr.network.BusinessCardApiClient

/** Makes the BusinessCardViewModel that the business-card activity and its fragments share. */
class BusinessCardViewModelFactory(
    private val businessCardPreference: BusinessCardPreference,
    private val businessCardApiClient: BusinessCardApiClient
) : ViewModelProvider.Factory {
    /**
     * The cast is unchecked, so only a request for BusinessCardViewModel gets a usable result.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T =
        BusinessCardViewModel(businessCardPreference, businessCardApiClient) as T
}
