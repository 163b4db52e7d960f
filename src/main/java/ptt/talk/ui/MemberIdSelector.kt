package ptt.talk.ui

import com.rennedex.works.feature.ptt.ui.talk.data.PttMemberUiState

/** Row key of a member: its id. */
internal val MemberIdSelector: (PttMemberUiState) -> Any = { it.userId }
