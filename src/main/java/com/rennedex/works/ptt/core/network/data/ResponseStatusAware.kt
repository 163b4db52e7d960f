/*
 * Exposes a response's success and failure flags, failure level and failure kinds.
 */
package com.rennedex.works.ptt.core.network.data

interface ResponseStatusAware {
    val isSuccess: Boolean
    val isFailed: Boolean
    val failedLevel: FailType
    val isAuthenticationFail: Boolean
    val isRestrictedExternalFail: Boolean
}
