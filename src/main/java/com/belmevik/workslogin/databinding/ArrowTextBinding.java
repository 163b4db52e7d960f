/*
 * Abstract data binding that holds an arrow image view and a text view, and registers zero
 * observed local fields; subclasses supply all the rebind logic.
 */
package com.belmevik.workslogin.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ArrowTextBinding extends ViewDataBinding {
    public final AppCompatImageView arrow;
    public final TextView text;

    public ArrowTextBinding(Object bindingComponent, View root, AppCompatImageView arrow2, TextView text2) {
        super(bindingComponent, root, 0);
        this.arrow = arrow2;
        this.text = text2;
    }
}
