/*
 * Exposes two fixed int arrays as public constants, one of two entries and one of seven; the class
 * has no other state or behavior.
 */
package app.resources;

public final class StyleableIds {
    public static final int[] attrIds = new int[]{2130969297, 2130969793};
    public static final int[] styleableIds = new int[]{16842931,
            2130969311,
            2130969312,
            2130969313,
            2130969362,
            2130969375,
            2130969376};
}
