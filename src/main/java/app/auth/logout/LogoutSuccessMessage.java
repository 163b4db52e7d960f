/*
 * Each invoke returns the same constant string, so one instance can be reused by any caller that
 * expects a Function0.
 */
package app.auth.logout;

import kotlin.jvm.functions.Function0;

/**
     * 로그아웃 성공 로그 메시지를 제공한다.
     */
    public final class LogoutSuccessMessage implements Function0 {
        @Override
        public final Object invoke() {
            return "[WorksLoginSDK] Logout Success";
        }
    }
