/*
 * Constant one-element int array holding an attribute id.
 */
package app.res;

public final class AttributeIds {
    public static final int[] ATTRS = {16842948};
}
