package com.belmevik.workslogin.model

/**
 * 로그인 로그 태그 정의 오브젝트
 */
object LoginLogTag {
    /**
     * Compile-time constant, inlined into every place that uses it.
     */
    const val TAG = "Login"
}
