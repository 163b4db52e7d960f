package account

/**
 * The signed-in account as the contact screens read it: the user's own number and domain.
 */
interface AccountSession {
    val userId: Long
    val domainId: Int
}
