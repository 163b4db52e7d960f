/*
 * Request naming the channel whose push-to-talk server instance is wanted.
 */
package com.rennedex.works.feature.ptt.api.data

data class GetPttInstanceRequest(val channelNo: Long)
