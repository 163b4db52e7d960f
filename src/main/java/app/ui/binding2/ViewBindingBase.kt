package app.ui.binding2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.viewbinding.ViewBinding

/**
 * Base class that holds a context, its layout inflater and a view binding.
 */
public abstract class ViewBindingBase(
    public val context: Context
) {
    /**
     * The inflater is created once, from the constructor's context, and then reused.
     */
    public val inflater: LayoutInflater = LayoutInflater.from(context)

    public abstract val binding: ViewBinding

    /**
     * The root view comes from whatever binding returns on each call.
     */
    public val rootView: View
        get() = binding.root
}
