/*
 * Abstract base for session states, with two nested kinds that compare by value.
 * RestrictedTimeoutState carries a remaining time in minutes and bases equality, hashing and its
 * text on that number alone; SessionFailState holds no data, so any two instances are equal and
 * share one constant hash.
 */
package session;

import app.support.BundleCreator;

public abstract class SessionState {

    public static final class RestrictedTimeoutState extends SessionState {

        public final int remainTimeMinute;

        public RestrictedTimeoutState(int remainTimeMinute) {
            this.remainTimeMinute = remainTimeMinute;
        }

        @Override // java.lang.Object
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof RestrictedTimeoutState)) {
                return false;
            }
            // Identity does not matter: two states holding 5 minutes each are equal.
            return this.remainTimeMinute == ((RestrictedTimeoutState) other).remainTimeMinute;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            // Equal minute counts give equal hashes, keeping hashCode consistent with equals.
            return Integer.hashCode(this.remainTimeMinute);
        }

        @Override // java.lang.Object
        public final String toString() {
            return BundleCreator.appendIntAndChar(new StringBuilder("RestrictedTimeout(remainTimeMinute="), this.remainTimeMinute, ')');
        }
    }

    public static final class SessionFailState extends SessionState {

        /**
         * Shared instance for convenience; equals still accepts any SessionFailState, so a
         * separately built one compares equal.
         */
        public static final SessionFailState INSTANCE = new SessionFailState();

        @Override // java.lang.Object
        public final boolean equals(Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof SessionFailState)) {
                return false;
            }
            return true;
        }

        @Override // java.lang.Object
        public final int hashCode() {
            // A fixed value suffices because every SessionFailState equals every other.
            return -1828503736;
        }

        @Override // java.lang.Object
        public final String toString() {
            return "SessionFail";
        }
    }
}
