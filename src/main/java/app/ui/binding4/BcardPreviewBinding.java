/*
 * Holds the views of a preview screen rooted in a LinearLayout: a toolbar, a ViewPager2, a
 * ConstraintLayout and three TextViews. It has no inflate method, so whoever builds it must find
 * every view and pass it to the constructor. getRoot and getRootLayout return the same root, the
 * latter with its LinearLayout type.
 */
package app.ui.binding4;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

public final class BcardPreviewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView bcardPreviewAddRear;
    public final ConstraintLayout bcardPreviewBottomController;
    public final TextView bcardPreviewEdit;
    public final TextView bcardPreviewRetake;
    public final ViewPager2 bcardPreviewViewpager;
    public final Toolbar toolbar;

    /**
     * Stores each view as given with no null or type checks, so a wrong or missing view only fails
     * later when a caller uses that field.
     */
    public BcardPreviewBinding(LinearLayout rootView, TextView bcardPreviewAddRear,
            ConstraintLayout bcardPreviewBottomController, TextView bcardPreviewEdit,
            TextView bcardPreviewRetake,
            ViewPager2 bcardPreviewViewpager, Toolbar toolbar) {
        this.rootView = rootView;
        this.bcardPreviewAddRear = bcardPreviewAddRear;
        this.bcardPreviewBottomController = bcardPreviewBottomController;
        this.bcardPreviewEdit = bcardPreviewEdit;
        this.bcardPreviewRetake = bcardPreviewRetake;
        this.bcardPreviewViewpager = bcardPreviewViewpager;
        this.toolbar = toolbar;
    }

    public LinearLayout getRootLayout() {
        return rootView;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
