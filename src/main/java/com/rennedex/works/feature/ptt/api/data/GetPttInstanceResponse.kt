/*
 * Server reply carrying the host for a channel's push-to-talk instance.
 */
package com.rennedex.works.feature.ptt.api.data

data class GetPttInstanceResponse(
    override val code: Int,
    override val message: String,
    val host: String,
) : PttServerResponseAware
