package com.rennedex.works.ptt.base.entry

import androidx.compose.runtime.MutableState

/** 호출되면 상태 값을 true 로 바꾼다. */
class SetTrueAction(private val state: MutableState<Boolean>) : () -> Unit {
    /**
     * Repeated calls keep the value true; nothing here resets it.
     */
    override fun invoke() {
        state.value = true
    }
}
