/*
 * Request to release a channel's mic, also carrying a path string.
 */
package com.rennedex.works.feature.ptt.api.data

data class ReleaseMicRequest(val channelNo: Long, val path: String)
