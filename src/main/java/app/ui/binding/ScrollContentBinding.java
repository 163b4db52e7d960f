/*
 * Holds the views of a scrollable content screen: a constraint root, a main container, a nested
 * scroll view, title and element linear layouts, a button layout and a plain gradient bar view.
 * The caller supplies all seven views to the constructor, and getRoot returns the root as a View.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import androidx.viewbinding.ViewBinding;

public final class ScrollContentBinding implements ViewBinding {
    public final View buttonGradientBar;
    public final ConstraintLayout buttonLayout;
    public final LinearLayout elementsLayout;
    public final ConstraintLayout mainContainer;
    private final ConstraintLayout rootView;
    public final NestedScrollView scrollLayout;
    public final LinearLayout titleLayout;

    public ScrollContentBinding(ConstraintLayout rootView, View buttonGradientBar, ConstraintLayout buttonLayout, LinearLayout elementsLayout, ConstraintLayout mainContainer, NestedScrollView scrollLayout, LinearLayout titleLayout) {
        this.rootView = rootView;
        this.buttonGradientBar = buttonGradientBar;
        this.buttonLayout = buttonLayout;
        this.elementsLayout = elementsLayout;
        this.mainContainer = mainContainer;
        this.scrollLayout = scrollLayout;
        this.titleLayout = titleLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
