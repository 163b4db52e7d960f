/*
 * Abstract source of random numbers. Subclasses supply raw draws through nextBits, nextInt2,
 * nextIntBelowMax and nextLong2, and nextIntInRange and nextLongBounded turn these into uniform
 * values in a half-open range. Default forwards every call to one generator, created at class load
 * by PlatformSupport.
 */
package random;

import platform.PlatformSupport;
import util.AppUtilsKt;

import java.io.Serializable;

public abstract class Random2 {
    public static final DefaultHolder Default = new DefaultHolder();
    private static final Random2 defaultRandom = PlatformSupport.IMPLEMENTATIONS.createDefaultRandom();

    public abstract int nextBits(int bitCount);

    public abstract int nextInt2();

    public int nextIntInRange(int from, int until) {
        if (until <= from) {
            throw (new IllegalArgumentException(AppUtilsKt.emptyRangeMessage(from, until).toString()));
        } else {
            int range = until - from;
            // Excluding MIN_VALUE sends a span of exactly 2^31, such as -2147483648 to 0, to the
            // power-of-two branch: nextBits(31) gives 0..2147483647, which is shifted to
            // -2147483648..-1.
            if (range <= 0 && range != Integer.MIN_VALUE) {
                // The range overflowed int, so draw until a value falls inside it
                int number;
                do {
                    number = this.nextInt2();
                } while(from > number || number >= until);

                return number;
            } else if ((-range & range) == range) {
                return from + this.nextBits(31 - Integer.numberOfLeadingZeros(range));
            } else {
                // Rejects draws from the incomplete last block to avoid modulo bias
                int bits;
                int value;
                do {
                    // Dropping the sign bit gives 0..2147483647. bits - value is the start of the
                    // block holding bits, and adding range - 1 overflows to a negative number when
                    // that block would pass the int maximum.
                    bits = this.nextInt2() >>> 1;
                    value = bits % range;
                } while(bits - value + (range - 1) < 0);

                return from + value;
            }
        }
    }

    public abstract int nextIntBelowMax();

    public abstract long nextLong2();

    public long nextLongUntil(long maxExclusive) {
        return this.nextLongBounded(maxExclusive);
    }

    public long nextLongBounded(long bound) {
        // Values lie in [0, bound), and a zero or negative bound throws.
        if (bound <= 0L) {
            throw (new IllegalArgumentException(AppUtilsKt.emptyRangeMessage(0L, bound).toString()));
        } else if (bound > 0L) {
            long bounded;
            if ((-bound & bound) == bound) {
                int bits = (int)bound;
                int highBits = (int)(bound >>> 32);
                int first;
                // A power of two below 2^32 sits in the low word: bound 16 gives nextBits(4),
                // which is 0..15 masked to an unsigned long.
                if (bits != 0) {
                    first = this.nextBits(31 - Integer.numberOfLeadingZeros(bits));
                    bounded = (long)first & 4294967295L;
                } else if (highBits == 1) {
                    first = this.nextInt2();
                    bounded = (long)first & 4294967295L;
                } else {
                    // Above 2^32, the high word comes from nextBits and the low word from a full
                    // int. Bound 2^34 gives highBits 4, so nextBits(2) is shifted left 32 and
                    // 0..4294967295 is added.
                    first = this.nextBits(31 - Integer.numberOfLeadingZeros(highBits));
                    bounded = ((long)first << 32) + ((long)this.nextInt2() & 4294967295L);
                }
            } else {
                // Rejects draws from the incomplete last block to avoid modulo bias
                long bits2;
                long value;
                do {
                    bits2 = this.nextLong2() >>> 1;
                    value = bits2 % bound;
                } while(bits2 - value + (bound - 1L) < 0L);

                bounded = value;
            }

            return bounded;
        } else {
            long result;
            do {
                result = this.nextLong2();
            } while(0L > result || result >= bound);

            return result;
        }
    }

    public static final Random2 getDefaultRandom() {
        return defaultRandom;
    }

    /**
     * Each override forwards to defaultRandom, so the range logic that runs is the target's, not
     * the base methods inherited here.
     */
    public static final class DefaultHolder extends Random2 implements Serializable {
        @Override
        public final int nextBits(int bitCount) {
            return Random2.getDefaultRandom().nextBits(bitCount);
        }

        @Override
        public final int nextInt2() {
            return Random2.getDefaultRandom().nextInt2();
        }

        @Override
        public final int nextIntInRange(int from, int until) {
            return Random2.getDefaultRandom().nextIntInRange(from, until);
        }

        @Override
        public final int nextIntBelowMax() {
            return Random2.getDefaultRandom().nextIntBelowMax();
        }

        @Override
        public final long nextLong2() {
            return Random2.getDefaultRandom().nextLong2();
        }

        @Override
        public final long nextLongUntil(long maxExclusive) {
            return Random2.getDefaultRandom().nextLongUntil(maxExclusive);
        }

        @Override
        public final long nextLongBounded(long bound) {
            return Random2.getDefaultRandom().nextLongBounded(bound);
        }
    }
}
