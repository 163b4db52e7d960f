/*
 * A view binding for a search-bar layout rooted in a LinearLayout, holding typed references to ten
 * child views. inflate builds the layout unattached, adds it to the parent only on request, and
 * hands the root to bind. bind finds every child by id, stops at the first missing one, and casts
 * each view to its widget type before calling the constructor.
 */
package ui.notification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennedex.works.core.commonui.widget.TextTab;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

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
     * The parameters follow the alphabetical id order used in bind, not the field order. The plain
     * View parameters view and view2 are the divider and the end space.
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

    public static SearchBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with false and then adding the view manually makes bind receive the inflated
        // root rather than the parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.search_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchBarBinding bind(View rootView) {
        // Each ids[i] fills views[i], and the constructor call below reads views by these same
        // indices. Reordering one list means reordering the other.
        int[] ids = {R.id.search_bar_add_button, R.id.search_bar_attendee_selection_button,
                R.id.search_bar_cancel_button, R.id.search_bar_container, R.id.search_bar_divider,
                R.id.search_bar_end_space, R.id.search_bar_exit_button, R.id.search_bar_icon,
                R.id.search_bar_keyword_editor, R.id.search_bar_text_tab};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
            if (views[i] == null) {
                // The message gives the resource name of the missing id. A view found with the
                // wrong type fails later, as a ClassCastException in the constructor call.
                throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // This cast requires the layout root itself to be a LinearLayout.
        return new SearchBarBinding((LinearLayout) rootView, (ImageView) views[0], (ImageView) views[1],
                (ImageView) views[2], (LinearLayout) views[3], views[4], views[5], (TextView) views[6],
                (ImageView) views[7], (EditText) views[8], (TextTab) views[9]);
    }
}
