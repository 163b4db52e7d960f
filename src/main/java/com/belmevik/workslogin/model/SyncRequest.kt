/*
 * Holds an optional suspend callback that takes accounts and returns a Boolean.
 */
package com.belmevik.workslogin.model

import account.UserAccount

data class SyncRequest(val willDeleteIDs: (suspend (List<UserAccount>) -> Boolean)?)
