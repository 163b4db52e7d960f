/*
 * Holds two fixed arrays of integer attribute ids, of four and thirteen entries, each in ascending
 * order.
 */
package ui.attrs;

public final class AttrIds {
    public static final int[] attrSet = {2130968662, 2130968668, 2130968671, 2130968672};
    public static final int[] extendedAttrSet = {2130968997, 2130969015, 2130969037, 2130969047, 2130969048, 2130969641, 2130969666, 2130969697, 2130969698, 2130969749, 2130969796, 2130969797, 2130970009};
}
