package platform;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import random.Random2;
import random.RandomBase;

/**
 * Platform-specific pieces; the default random source draws from the calling thread's
 * ThreadLocalRandom.
 */
public class PlatformSupport {
    public static final PlatformSupport IMPLEMENTATIONS = new PlatformSupport();

    public Random2 createDefaultRandom() {
        return new RandomBase() {
            @Override
            public Random random() {
                return ThreadLocalRandom.current();
            }
        };
    }
}
