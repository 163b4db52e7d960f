/*
 * Receives account removal requests by id and reports success through onResult.
 */
package com.belmevik.worksshareaccount.ui

interface ShareAccountUiCallback {
    fun removeAccount(id: String, onResult: (isSuccess: Boolean) -> Unit)
}
