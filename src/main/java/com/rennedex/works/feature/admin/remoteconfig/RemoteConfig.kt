/*
 * Lists push command codes; RemoteConfigDispatcher matches an incoming integer code against code
 * and falls back to UNKNOWN when no entry matches.
 */
package com.rennedex.works.feature.admin.remoteconfig

/**
 * 푸시로 내려오는 command 코드
 */
enum class RemoteConfig(
    val code: Int,
    private val priority: Int,
    private val isSingleTop: Boolean,
) {
    REFRESH_DOMAIN_OPTIONS(
        code = 1,
        priority = 1000,
        isSingleTop = false
    ),
    /**
     * Of the three known commands, only LOGOUT is single-top and has priority 10_000.
     */
    LOGOUT(
        code = 2,
        priority = 10_000,
        isSingleTop = true
    ),
    CHANGE_USER_OPTION(
        code = 3,
        priority = 1000,
        isSingleTop = false
    ),

    /**
     * 알 수 없는 코드입니다.
     */
    UNKNOWN(
        code = Int.MIN_VALUE,
        priority = Int.MAX_VALUE,
        isSingleTop = false
    );

    companion object
}
