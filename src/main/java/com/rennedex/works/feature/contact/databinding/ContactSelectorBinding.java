/*
 * Holds the views of the contact selector screen, each looked up once by id in the constructor.
 * The binding has no observed fields and no variables, so every binding hook is empty or returns
 * false. The class therefore only gives typed access to the views.
 */
package com.rennedex.works.feature.contact.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.rennedex.works.core.commonui.widget.SearchBar;
import com.rennedex.works.feature.contact.R;

/**
 * The contact selector screen (contact_selector): toolbar, search bar, the pager of pick pages,
 * the search results' container, the selected-people bar and the alert's Compose host. It binds
 * no variables.
 */
public class ContactSelectorBinding extends ViewDataBinding {
    public final ComposeView alertComposeView;

    public final SearchBar searchBar;

    public final FrameLayout searchViewContainer;

    public final SelecteeLayout selecteeLayoutView;

    public final View textTab;

    public final Toolbar toolbar;

    public final ViewPager2 viewPager;

    public ContactSelectorBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        this.alertComposeView = root.findViewById(R.id.alert_compose_view);
        this.searchBar = root.findViewById(R.id.search_bar);
        this.searchViewContainer = root.findViewById(R.id.search_view_container);
        // The selected-people bar is an included layout, so it is wrapped in its own binding,
        // which looks up the list inside it.
        this.selecteeLayoutView = new SelecteeLayout(root.findViewById(R.id.selectee_layout_view));
        this.textTab = root.findViewById(R.id.text_tab);
        this.toolbar = root.findViewById(R.id.toolbar);
        this.viewPager = root.findViewById(R.id.view_pager);
        // Tags the root with this binding after the view lookups, so DataBindingUtil can get the
        // binding back from the root later.
        setRootTag(root);
    }

    /** The bar of selected people at the bottom of the selector. */
    public static final class SelecteeLayout implements ViewBinding {
        private final View rootView;

        public final RecyclerView selecteeList;

        /**
         * Looks up the list under the bar's own root, not under the screen's root.
         */
        SelecteeLayout(View rootView) {
            this.rootView = rootView;
            this.selecteeList = rootView.findViewById(R.id.selectee_list);
        }

        @Override
        public View getRoot() {
            return rootView;
        }
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Returns false for every id, so setting any variable through the generic path is rejected.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
