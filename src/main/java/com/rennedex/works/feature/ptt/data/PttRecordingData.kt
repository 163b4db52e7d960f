/*
 * Holds an id, name and date string, all private and mutable.
 */
package com.rennedex.works.feature.ptt.data

data class PttRecordingData(
    private var id: Long,
    private var name: String,
    private var date: String,
)
