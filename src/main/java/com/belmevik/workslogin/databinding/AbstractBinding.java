/*
 * Abstract data-binding base that passes its binding component, root view and observed-field count
 * straight to ViewDataBinding, adding nothing else.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractBinding extends ViewDataBinding {
    public AbstractBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
