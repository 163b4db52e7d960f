package app.ui.binding2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Base class that holds a context, its layout inflater and a view binding.
 */
public abstract class ViewBindingBase(
    private val context: Context
) {
    /**
     * The inflater is created once, from the constructor's context, and then reused.
     */
    private val inflater = LayoutInflater.from(context)

    public abstract fun getBinding(): ViewBinding

    /**
     * The root view comes from whatever getBinding() returns on each call.
     */
    public fun getRootView(): View = getBinding().getRoot()
    public fun getContext(): Context = context
    public fun getInflater(): LayoutInflater = inflater
}
