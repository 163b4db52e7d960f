package com.rennedex.works.ptt.core.commonui.fetch

/**
 * Where a screen's fetch stands: not started, running, done or failed.
 */
enum class CommonFetchState {
    READY,
    PROGRESS,
    SUCCESS,
    FAIL,
}
