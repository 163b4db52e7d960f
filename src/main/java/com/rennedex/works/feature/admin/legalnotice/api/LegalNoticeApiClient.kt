/*
 * Loads the license legal notice text through LegalNoticeApi, with the version and file name fixed
 * in the companion object.
 */
package com.rennedex.works.feature.admin.legalnotice.api

import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter

class LegalNoticeApiClient(
    private val licenseApi: LegalNoticeApi,
    private val responseHandler: ApiResponseSupporter.Handler,
) {

    suspend fun getLegalNotice(): String? {
        // For example, FILE_NAME license becomes license.txt, fetched under version v1.0.
        val fileName = "$FILE_NAME.txt"
        return responseHandler.handle {
            licenseApi.fetchLegalNoticeFile(VERSION, fileName)
        }.body()
    }

    companion object {
        private const val VERSION = "v1.0"
        private const val FILE_NAME = "license"
    }
}
