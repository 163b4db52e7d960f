package app.ui.binding4;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the guide text and image views of the bcard domain creation layout, whose root is a
 * ConstraintLayout.
 */
public final class BcardDomainCreationBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final TextView bcardDomainCreationGuide;
    public final ImageView bcardImage;

    public BcardDomainCreationBinding(ConstraintLayout rootView, TextView bcardDomainCreationGuide,
            ImageView bcardImage) {
        this.rootView = rootView;
        this.bcardDomainCreationGuide = bcardDomainCreationGuide;
        this.bcardImage = bcardImage;
    }

    /**
     * Same object as getRoot, typed as ConstraintLayout so no cast is needed.
     */
    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
