package member

/**
 * A member of a channel as the PTT screens show it: built from the chat engine's users
 * (app.adapter.MemberListFlow) and looked up by userNo when a member talks.
 */
data class Member(
    val position: String,
    val domainId: Int,
    val userNo: Long,
    val photoHash: String,
    val name: String,
)
