/*
 * A comparator that orders two objects by a list of key selectors. It compares each selector's
 * results with DescriptorUtils.compareNullable, and the first nonzero result decides. If all keys
 * tie, or there are no selectors, it returns 0.
 */
package util.comparator;

import kotlin.jvm.functions.Function1;

import typeutil.DescriptorUtils;

import java.util.Comparator;

public final class CompositeComparator implements Comparator {
    public final Function1[] selectors;

    public CompositeComparator(Function1[] selectors) {
        this.selectors = selectors;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        Function1[] selectors = this.selectors;
        int result = 0;
        for (Function1 selector : selectors) {
            int comparison = DescriptorUtils.compareNullable((Comparable) selector.invoke(obj), (Comparable) selector.invoke(obj2));
            if (comparison != 0) {
                return comparison;
            }
            result = comparison;
        }
        return result;
    }
}
