/*
 * Builds two fixed lists of two integers each once, at class load. Both lists hold the same two
 * values in the same order, and only the gradient list has a getter.
 */
package app.theme;

import app.util.CommonUtils;

import java.util.List;

public final class ColorSets {
    private static final List<Integer> BorderColorSet;
    private static final List<Integer> GradientColorSet;

    static {
        BorderColorSet = (List) CommonUtils.listOfVararg(Integer.valueOf(2131099729), Integer.valueOf(2131099730));
        GradientColorSet = (List) CommonUtils.listOfVararg(Integer.valueOf(2131099729), Integer.valueOf(2131099730));
    }

    public static final List<Integer> getGradientColorSet() {
        return GradientColorSet;
    }
}
