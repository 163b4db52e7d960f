/*
 * Supplies, as a no-argument Function0, the fixed log text reported when a web-view logout starts.
 */
package app.auth.logout;

import kotlin.jvm.functions.Function0;

public final class LogoutStartMessage implements Function0 {
        @Override
        public final Object invoke() {
            return "[WorksLoginSDK] logout start : web view";
        }
}
