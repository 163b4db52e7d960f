/*
 * Builds the contacts fragment binding from an inflated view tree and keeps its included empty
 * view in step with the state variable. The constructor maps views into an eight-slot array and
 * wraps the navigation and info bar views in view bindings that throw when a child is missing; it
 * then calls invalidateAll(). Setters and field changes OR bits into mDirtyFlags and request a
 * rebind. executeBindings() takes and clears those bits under the lock, passes the state to the
 * empty view when bit 4 or 8 is set, and attaches the domain button listener on bit 8. The
 * included binding is invalidated, flushed and given the lifecycle owner together with this one.
 */
package com.rennedex.works.feature.contact.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.clicklistener.DispatchClickListener;
import com.rennedex.works.core.commonui.layout.ShrinkableLayout;
import com.rennedex.works.feature.contact.R;
import app.contacts.ContactDomainGroupSelectorViewModel;
import app.contact.state.StatusViewModel;

public final class ContactsFragmentBindingImpl extends ContactsFragmentBinding
        implements DispatchClickListener.ItemSelectionCallback {
    /**
     * Describes the one included layout, the empty view, which sits under slot 0 and is bound into
     * slot 4.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    private final View.OnClickListener mCallback3;

    // Bit flags marking which bindings need to be re-evaluated.
    public long mDirtyFlags;

    static {
        // Sized to the eight binding slots, 0 through 7, that mapBindings fills.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        String[] layouts = new String[]{"contacts_empty_view"};
        int[] indexes = new int[]{4};
        int[] layoutIds = new int[]{R.layout.contacts_empty_view};
        sIncludes.setIncludes(0, layouts, indexes, layoutIds);
        // These ids map to slots 2, 3, 5, 6 and 7. Slot 0 is the root, slot 1 is the domain button
        // and slot 4 is the include, and the constructor reads all three without an entry here.
        sViewsWithIds.put(R.id.navigation_bar, 2);
        sViewsWithIds.put(R.id.domain_group_info_bar, 3);
        sViewsWithIds.put(R.id.navigation_bar_top_divider, 5);
        sViewsWithIds.put(R.id.navigation_bar_divider, 6);
        sViewsWithIds.put(R.id.contacts_list, 7);
    }

    public ContactsFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the view tree once and returns the slot array that the private
        // constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ContactsFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 3 and 2 hold plain views, which the static helpers turn into view bindings. The
        // helpers return null for an empty slot and throw if a required child is missing.
        super(bindingComponent, root, (ContactsEmptyViewBinding) bindings[4], (ConstraintLayout) bindings[0], (RecyclerView) bindings[7], bindDomainGroupInfoBar(bindings[3]), bindNavigationBar(bindings[2]), (View) bindings[6], (View) bindings[5], (LinearLayout) bindings[1]);
        this.mDirtyFlags = -1L;
        // Created before the first pass so executeBindings() can attach it when flag 8 is set.
        this.mCallback3 = new DispatchClickListener(this);
        ViewDataBinding emptyViewBinding = this.contactsEmptyView;
        // setContainedBinding makes this binding the container of the included one, so the child's
        // rebind requests go through this binding.
        if (emptyViewBinding != null) {
            setContainedBinding(emptyViewBinding);
        }

        // Clears the markers that mapBindings used to find these views.
        this.contactsFragmentListRoot.setTag((Object) null);
        this.navigationDomainButton.setTag((Object) null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // invalidateAll() leaves only flag 8, so the first executeBindings() attaches the click
        // listener and passes the state.
        invalidateAll();
    }

    // Binds the included domain group info bar; fails when one of its child views is missing.
    private static DomainGroupInfoBarBinding bindDomainGroupInfoBar(Object bound) {
        if (bound == null) {
            return null;
        }
        View barRoot = (View) bound;
        // missingId is advanced before each lookup, so a null result leaves it holding that
        // child's id. For example, if only the third text view is absent, the first two lookups
        // succeed and the message names the id set just before the third.
        int missingId = 2131362065;
        TextView firstTextView = (TextView) ViewBindings.findChildViewById(barRoot, 2131362065);
        if (firstTextView != null) {
            missingId = 2131362066;
            TextView secondTextView = (TextView) ViewBindings.findChildViewById(barRoot, 2131362066);
            if (secondTextView != null) {
                missingId = 2131362067;
                TextView thirdTextView = (TextView) ViewBindings.findChildViewById(barRoot, 2131362067);
                if (thirdTextView != null) {
                    missingId = 2131362068;
                    TextView fourthTextView = (TextView) ViewBindings.findChildViewById(barRoot, 2131362068);
                    if (fourthTextView != null) {
                        missingId = 2131362069;
                        TextView fifthTextView = (TextView) ViewBindings.findChildViewById(barRoot, 2131362069);
                        if (fifthTextView != null) {
                            // The root is cast to LinearLayout, so a root of another type throws
                            // ClassCastException here.
                            return new DomainGroupInfoBarBinding((LinearLayout) barRoot, firstTextView,
                                    secondTextView, thirdTextView, fourthTextView, fifthTextView);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the tracked id into its
        // resource name for the message.
        String resourceName = barRoot.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // Binds the included navigation bar; fails when one of its child views is missing.
    private static NavigationDomainGroupBinding bindNavigationBar(Object bound) {
        // An empty slot gives a null binding instead of an exception.
        if (bound == null) {
            return null;
        }
        View barRoot = (View) bound;
        // Same scheme as bindDomainGroupInfoBar: the tracked id is updated before each of the five
        // lookups.
        int missingId = 2131362470;
        TextView currentDomainGroup = (TextView) ViewBindings.findChildViewById(barRoot, 2131362470);
        if (currentDomainGroup != null) {
            missingId = 2131362472;
            AppCompatImageView groupDomainDivider = (AppCompatImageView) ViewBindings.findChildViewById(barRoot, 2131362472);
            if (groupDomainDivider != null) {
                missingId = 2131362474;
                TextView parentDomainGroup = (TextView) ViewBindings.findChildViewById(barRoot, 2131362474);
                if (parentDomainGroup != null) {
                    missingId = 2131362475;
                    TextView topDomainGroup = (TextView) ViewBindings.findChildViewById(barRoot, 2131362475);
                    if (topDomainGroup != null) {
                        missingId = 2131362476;
                        AppCompatImageView topDomainGroupDivider = (AppCompatImageView) ViewBindings.findChildViewById(barRoot, 2131362476);
                        if (topDomainGroupDivider != null) {
                            // The root must be a ShrinkableLayout, and the five children are
                            // passed in the order the constructor declares.
                            return new NavigationDomainGroupBinding((ShrinkableLayout) barRoot, currentDomainGroup,
                                    groupDomainDivider, parentDomainGroup, topDomainGroup, topDomainGroupDivider);
                        }
                    }
                }
            }
        }
        String resourceName = barRoot.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onItemSelected(int sourceId) {
        // Clicks on the domain button are not handled by this binding.
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags;
        // Reading and clearing the bits under the lock means that bits a setter adds during this
        // pass stay in mDirtyFlags for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        StatusViewModel state = mState;
        // Mask 12 covers bits 4 and 8. After setState() the flags are 4, so 4 & 12 = 4 passes the
        // state, while 4 & 8 = 0 leaves the listener alone. After invalidateAll() the flags are 8,
        // and both steps run.
        if ((12L & dirtyFlags) != 0L) {
            contactsEmptyView.setState(state);
        }

        if ((8L & dirtyFlags) != 0L) {
            navigationDomainButton.setOnClickListener(mCallback3);
        }

        // Runs on every pass, whatever the bits, so the included binding applies its own pending
        // changes in the same pass.
        contactsEmptyView.executePendingBindings();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Own bits are checked first; only when they are zero does the answer come from the
            // included binding.
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        return contactsEmptyView.hasPendingBindings() ? true : false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assignment, not OR: earlier bits are dropped and only flag 8 remains, which
            // executeBindings() treats as a full rebind.
            this.mDirtyFlags = 8L;
        }

        // The included binding is invalidated too, so a full rebind also re-evaluates the empty
        // view's own expressions.
        this.contactsEmptyView.invalidateAll();
        // requestRebind schedules executeBindings() rather than running it here.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean changed = false;
        // Only slot 0 is observed, matching the count of 1 passed to the superclass; any other
        // slot reports no change.
        if (localFieldId != 0) {
            return false;
        }

        ContactsEmptyViewBinding emptyViewBinding = (ContactsEmptyViewBinding) object;
        // Field id 0 ORs in bit 1 and reports a change. Any other field id returns false without
        // touching the flags.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
                changed = true;
            }
        }

        return changed;
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Variable ids 2 and 3 are the ones the setters notify.
        if (variableId == 2) {
            // A value of the wrong type throws ClassCastException from the cast before any field
            // changes.
            setState((StatusViewModel) value);
        } else if (variableId == 3) {
            setViewModel((ContactDomainGroupSelectorViewModel) value);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its observers follow the same lifecycle.
        contactsEmptyView.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setState(StatusViewModel state) {
        // The field is written before the bit is set, so the pass this bit triggers reads the new
        // state.
        mState = state;
        synchronized (this) {
            // Flag 4 is part of the 12 mask in executeBindings().
            mDirtyFlags |= 4L;
        }

        // 2 is the id that setVariable() maps to setState().
        notifyPropertyChanged(2);
        requestRebind();
    }

    @Override
    public final void setViewModel(ContactDomainGroupSelectorViewModel viewModel) {
        mViewModel = viewModel;
        synchronized (this) {
            // Bit 2 marks the view model change; the id 3 notified next is the one setVariable()
            // maps to this setter.
            mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(3);
        requestRebind();
    }
}
