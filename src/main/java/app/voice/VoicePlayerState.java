/*
 * Models the voice player's states as a closed set of subclasses: six stateless singletons plus
 * PlayState, which carries a play time. All of them inherit a mutable messageNo that records the
 * message each state refers to. messageNo is left out of every equals, hashCode and toString, so
 * two states that differ only in message are equal.
 */
package app.voice;

import androidx.annotation.NonNull;

public abstract class VoicePlayerState {

    /**
     * A singleton INSTANCE shares one messageNo with every holder of it, so setting it on one
     * place changes it for all.
     */
    private Long messageNo;

    public final Long getMessageNo() {
        return this.messageNo;
    }

    public final void setMessageNo(Long messageNo) {
        this.messageNo = messageNo;
    }

    /**
     * The singleton classes keep their default public constructors, so extra instances can be
     * created; equals still treats any of them as equal to INSTANCE.
     */
    public static final class BufferingState extends VoicePlayerState {

        public static final BufferingState INSTANCE = new BufferingState();

        @NonNull
        @Override
        public String toString() {
            return "Buffering";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            // The class is final, so the instanceof test matches only BufferingState objects; any
            // two of them are equal.
            if (!(other instanceof BufferingState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A fixed constant is consistent with equals, because all BufferingState objects are
            // equal.
            return -1424653730;
        }
    }

    public static final class EndState extends VoicePlayerState {

        public static final EndState INSTANCE = new EndState();

        @NonNull
        @Override
        public String toString() {
            return "End";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof EndState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -1335939945;
        }
    }

    public static final class ErrorState extends VoicePlayerState {

        public static final ErrorState INSTANCE = new ErrorState();

        @NonNull
        @Override
        public String toString() {
            return "Error";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ErrorState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 357070532;
        }
    }

    public static final class InitState extends VoicePlayerState {

        public static final InitState INSTANCE = new InitState();

        @NonNull
        @Override
        public String toString() {
            return "Init";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof InitState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1535654100;
        }
    }

    public static final class PauseState extends VoicePlayerState {

        public static final PauseState INSTANCE = new PauseState();

        @NonNull
        @Override
        public String toString() {
            return "Pause";
        }

        @Override
        public boolean equals(Object other) {
            // The same rule as the other singletons, written as one expression.
            return this == other || other instanceof PauseState;
        }

        @Override
        public int hashCode() {
            return 366725810;
        }
    }

    /**
     * The only state that carries data, and a new object is built for each play update.
     */
    public static final class PlayState extends VoicePlayerState {

        public final long playTime;

        public PlayState(long playTime) {
            this.playTime = playTime;
        }

        @NonNull
        @Override
        public String toString() {
            return "Play(playTime=" + playTime + ')';
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof PlayState)) return false;
            // Equality depends only on playTime: PlayState(5) equals another PlayState(5) even
            // when their messageNo values differ.
            return playTime == ((PlayState) other).playTime;
        }

        @Override
        public int hashCode() {
            // Hashes the long value so that PlayStates that are equal also share a hash.
            return Long.hashCode(playTime);
        }
    }

    public static final class ReadyState extends VoicePlayerState {

        public static final ReadyState INSTANCE = new ReadyState();

        @NonNull
        @Override
        public String toString() {
            return "Ready";
        }

        @Override
        public boolean equals(Object other) {
            if (this == other) return true;
            if (!(other instanceof ReadyState)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 368672351;
        }
    }
}
