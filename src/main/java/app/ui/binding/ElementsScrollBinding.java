/*
 * Holds a ScrollView root and a LinearLayout for elements; the caller supplies both views to the
 * constructor, and getRoot returns the ScrollView.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.viewbinding.ViewBinding;

public final class ElementsScrollBinding implements ViewBinding {
    public final LinearLayout elementsLayout;
    private final ScrollView rootView;

    public ElementsScrollBinding(ScrollView rootView, LinearLayout elementsLayout) {
        this.rootView = rootView;
        this.elementsLayout = elementsLayout;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
