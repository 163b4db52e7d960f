/*
 * Data holder for one list of user accounts, exposed as deletedAccounts.
 */
package com.belmevik.workslogin.model

import account.UserAccount

data class SyncResponse(val deletedAccounts: List<UserAccount>)
