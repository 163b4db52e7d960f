/*
 * Immutable settings for an item decoration: an optional factory function plus divider and spacing
 * flags, with a mutable Builder that copies its fields into a new spec.
 */
package app.fragment.state;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.functions.Function0;

/**
 * A spec for creating a {@link RecyclerView.ItemDecoration}.
 */
public final class ItemDecorationSpec {

    private final Function0<RecyclerView.ItemDecoration> itemDecoratorCreator;
    public final boolean withDividers;
    public final boolean withSpacing;

    public ItemDecorationSpec(
            Function0 itemDecoratorCreator,
            boolean withDividers,
            boolean withSpacing) {
        this.itemDecoratorCreator = itemDecoratorCreator;
        this.withDividers = withDividers;
        this.withSpacing = withSpacing;
    }

    /**
     * Calls the factory on every call, so each result is whatever the factory returns then; with
     * no factory it returns null.
     */
    public RecyclerView.ItemDecoration createDecorator() {
        return itemDecoratorCreator != null ? itemDecoratorCreator.invoke() : null;
    }

    public static final class Builder {
        private Function0<? extends RecyclerView.ItemDecoration> itemDecoratorCreator;
        public boolean withDividers;
        public boolean withSpacing;

        /**
         * Builder fields that were never set pass as null and false.
         */
        public ItemDecorationSpec build() {
            return new ItemDecorationSpec(itemDecoratorCreator, withDividers, withSpacing);
        }
    }
}
