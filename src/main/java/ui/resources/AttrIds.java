package ui.resources;

import com.rennedex.works.ptt.R;

/**
 * Attribute resource ids.
 */
public final class AttrIds {
    /**
     * Ten attribute ids; each reader takes an attribute by its index here.
     */
    public static final int[] ATTR_IDS = {R.attr.mainIconColor, R.attr.mainIconDrawable, R.attr.mainText, R.attr.mainTextColor, 0x7f040354, R.attr.stateIconColor, R.attr.stateIconDrawable, R.attr.stateText, R.attr.stateTextColor, 0x7f0404b7};
}
