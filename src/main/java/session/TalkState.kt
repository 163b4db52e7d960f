/*
 * Talk state is either Talking, which carries a VolumeLevelFlowMapper, or one of the fixed Enabled
 * or Disabled states.
 */
package session

import app.adapter.VolumeLevelFlowMapper

sealed class TalkState {
    data class Talking(val tickString: VolumeLevelFlowMapper) : TalkState()
    data object Enabled : TalkState() {
        override fun toString(): String = "Enabled"
    }

    data object Disabled : TalkState() {
        override fun toString(): String = "Disabled"
    }
}
