package random;

import java.util.Random;

/**
 * Adapts a java.util.Random by delegating every draw to random().
 */
public abstract class RandomBase extends Random2 {
    public abstract Random random();

    /**
     * For bitCount 3 the shift is 29, giving 0 to 7.
     */
    @Override
    public final int nextBits(int bitCount) {
        // Keeps the top bitCount bits; the mask turns the result into 0 when bitCount is 0
        return (this.random().nextInt() >>> (32 - bitCount)) & (-bitCount >> 31);
    }

    @Override
    public final int nextInt2() {
        return this.random().nextInt();
    }

    @Override
    public final int nextIntBelowMax() {
        return this.random().nextInt(2147418112);
    }

    @Override
    public final long nextLong2() {
        return this.random().nextLong();
    }
}
