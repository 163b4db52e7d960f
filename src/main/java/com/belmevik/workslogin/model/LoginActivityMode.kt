/*
 * Six plain constants with no fields, NONE among them, naming login activity modes.
 */
package com.belmevik.workslogin.model

enum class LoginActivityMode(
) {
    NONE,
    START_LOGIN,
    SSO_LOGIN,
    JOIN,
    SHARE_ACCOUNT_LIST,
    UNJOINED_LOGIN
}
