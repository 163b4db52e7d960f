package ui.resources;

/**
 * Attribute resource ids.
 */
public final class AttrIds {
    /**
     * There are ten ids in ascending numeric order, in two consecutive runs.
     */
    public static final int[] ATTR_IDS = {0x7f040350, 0x7f040351, 0x7f040352, 0x7f040353, 0x7f040354, 0x7f0404b3, 0x7f0404b4, 0x7f0404b5, 0x7f0404b6, 0x7f0404b7};
}
