package ui.notification;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennedex.works.core.commonui.widget.TextTab;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of a search bar rooted at a LinearLayout. getRoot returns that layout.
 */
public final class SearchBarBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final View searchBarDivider;

    public final View searchBarEndSpace;

    public final ImageView searchBarIcon;

    public final TextView searchBarExitButton;

    public final ImageView searchBarAddButton;

    public final ImageView searchBarCancelButton;

    public final ImageView searchBarAttendeeSelectionButton;

    public final LinearLayout searchBarContainer;

    public final EditText searchBarKeywordEditor;

    public final TextTab searchBarTextTab;

    /**
     * Parameter order differs from field order. The divider, end space and icon arrive as view,
     * view2 and imageView, in that order. Swapping two arguments of the same type still compiles
     * but binds the wrong view.
     */
    public SearchBarBinding(LinearLayout linearLayout, ImageView searchBarAddButton, ImageView searchBarAttendeeSelectionButton,
            ImageView searchBarCancelButton, LinearLayout searchBarContainer, View view, View view2,
            TextView searchBarExitButton, ImageView imageView, EditText searchBarKeywordEditor, TextTab searchBarTextTab) {
        this.rootView = linearLayout;
        this.searchBarAddButton = searchBarAddButton;
        this.searchBarAttendeeSelectionButton = searchBarAttendeeSelectionButton;
        this.searchBarCancelButton = searchBarCancelButton;
        this.searchBarContainer = searchBarContainer;
        this.searchBarDivider = view;
        this.searchBarEndSpace = view2;
        this.searchBarExitButton = searchBarExitButton;
        this.searchBarIcon = imageView;
        this.searchBarKeywordEditor = searchBarKeywordEditor;
        this.searchBarTextTab = searchBarTextTab;
    }

    @Override // androidx.viewbinding.ViewBinding
    public final View getRoot() {
        return this.rootView;
    }
}
