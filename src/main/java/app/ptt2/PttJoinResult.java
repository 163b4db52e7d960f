/*
 * Result of a join attempt, with four nested subclasses: an error carrying a PttJoinErrorType, one
 * shared success object, a timeout holding a long, and a list of user ids. JoinError and
 * JoinSuccess define value equality; JoinTimeout and JoinUsers keep Object's identity equality and
 * hash.
 */
package app.ptt2;

import com.rennedex.works.feature.ptt.plugin.data.PttJoinErrorType;

import java.util.ArrayList;
import java.util.List;

public abstract class PttJoinResult {
    public static final class JoinError extends PttJoinResult {
        private final PttJoinErrorType type;

        public JoinError(PttJoinErrorType type) {
            this.type = type;
        }

        public final PttJoinErrorType getType() {
            return type;
        }

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) return true;
            if (!(obj instanceof JoinError)) return false;
            JoinError other = (JoinError) obj;
            // Compared with ==, so two errors are equal only when they hold the same type
            // reference; two null types also count as equal.
            return this.type == other.type;
        }

        @Override
        public final int hashCode() {
            PttJoinErrorType t = type;
            // A null type hashes to 0, consistent with equals treating two null types as equal.
            return t == null ? 0 : t.hashCode();
        }

        @Override
        public final String toString() {
            return "JoinError(type=" + type + ")";
        }
    }

    public static final class JoinSuccess extends PttJoinResult {
        public static final JoinSuccess INSTANCE = new JoinSuccess();

        @Override
        public final boolean equals(Object obj) {
            if (obj == this) return true;
            // Any JoinSuccess equals any other, so a second instance still matches INSTANCE.
            return obj instanceof JoinSuccess;
        }

        @Override
        public final int hashCode() {
            return 795011995;
        }

        @Override
        public final String toString() {
            return "JoinSuccess";
        }
    }

    public static final class JoinTimeout extends PttJoinResult {
        public final long timeout;

        public JoinTimeout(long timeout) {
            this.timeout = timeout;
        }
    }

    public static final class JoinUsers extends PttJoinResult {
        private final List<Long> userIds;

        public JoinUsers(ArrayList userIds) {
            // Keeps the passed list itself rather than a copy; getUserIds returns that same list,
            // so later changes made through either reference show through.
            this.userIds = userIds;
        }

        public final List<Long> getUserIds() {
            return userIds;
        }
    }
}
