/*
 * A table mapping NeloSessionMode ordinals to case numbers: NONE, SEND_WITH_SAVE and
 * SEND_WITHOUT_SAVE become 1, 2 and 3. Any other ordinal, or a constant absent at run time, reads
 * as 0.
 */
package logger.switchmap;

import com.belmevik.one.logger.nelo.io.NeloSessionMode;

public final class NeloSessionModeSwitchMap {
    public static final int[] $SwitchMap$com$navercloud$one$logger$nelo$io$NeloSessionMode;

    static {
        int[] map = new int[NeloSessionMode.values().length];
        try {
            map[NeloSessionMode.NONE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NeloSessionMode.SEND_WITH_SAVE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[NeloSessionMode.SEND_WITHOUT_SAVE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$navercloud$one$logger$nelo$io$NeloSessionMode = map;
    }
}
