/*
 * Request body naming the channel whose microphone the caller wants.
 */
package com.rennedex.works.feature.ptt.api.data

data class AcquireMicRequest(val channelNo: Long)
