/*
 * Picks the binding class for five contact layouts by layout id alone. It reads no root tag, so
 * any view passed with a known id gets that binding. Unknown ids, multi-root inflations and all
 * tag lookups come back empty (null or 0), and the base adapters mapper is listed as its one
 * dependency.
 */
package com.rennedex.works.feature.contact;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.rennedex.works.feature.contact.databinding.ContactSelectorBinding;
import com.rennedex.works.feature.contact.databinding.ContactsEmptyViewBindingImpl;
import com.rennedex.works.feature.contact.databinding.ContactsFragmentBindingImpl;
import com.rennedex.works.feature.contact.databinding.FContactSearchListBinding;
import com.rennedex.works.feature.contact.databinding.ListFooterBinding;

import java.util.Collections;
import java.util.List;

/**
 * Data binding mapper of the contact screens: the binding class of each contact layout that is
 * inflated through DataBindingUtil.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return Collections.singletonList(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The layout id is the only input; the view's tag is never compared.
        if (layoutId == R.layout.contact_selector) {
            return new ContactSelectorBinding(component, view);
        } else if (layoutId == R.layout.f_contact_search_list) {
            return new FContactSearchListBinding(component, view);
        } else if (layoutId == R.layout.contact_list_footer) {
            return new ListFooterBinding(component, view);
        } else if (layoutId == R.layout.contacts_fragment) {
            return new ContactsFragmentBindingImpl(component, view);
        } else if (layoutId == R.layout.contacts_empty_view) {
            return new ContactsEmptyViewBindingImpl(component, view);
        }
        // Null lets the framework try the other mappers for layouts outside this module.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only a single-root layout is handled; zero roots or several roots give null.
        return views.length == 1 ? getDataBinder(component, views[0], layoutId) : null;
    }

    @Override
    public int getLayoutId(String tag) {
        // No tag is mapped here, so every tag lookup reports 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
