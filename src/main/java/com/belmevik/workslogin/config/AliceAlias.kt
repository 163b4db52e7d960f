/*
 * Maps each alias to a path segment exposed through path.
 */
package com.belmevik.workslogin.config

enum class AliceAlias(val path: String) {
    AUTHAPI("authapi"),
    JOIN("join")
}
