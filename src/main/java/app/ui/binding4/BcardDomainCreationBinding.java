/*
 * Holds the root, guide TextView and ImageView of the bcard_domain_creation layout. inflate builds
 * the tree unattached, adds it to the parent only when asked, then resolves both children by id.
 * getRoot and getRootLayout return the same ConstraintLayout.
 */
package app.ui.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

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

    /** Inflates the bcard_domain_creation layout and looks up its views. */
    public static BcardDomainCreationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view as the layout root, which the ConstraintLayout
        // cast depends on; a null parent with attachToParent true fails at addView.
        View root = inflater.inflate(R.layout.bcard_domain_creation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing id leaves the matching field null, because findViewById returns null instead
        // of throwing.
        return new BcardDomainCreationBinding((ConstraintLayout) root, root.findViewById(R.id.bcard_domain_creation_guide),
                root.findViewById(R.id.bcard_image));
    }

    public ConstraintLayout getRootLayout() {
        return rootView;
    }

    @Override
    public android.view.View getRoot() {
        return rootView;
    }
}
