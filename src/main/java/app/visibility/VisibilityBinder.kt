/*
 * Data binding adapter for the "visibility" attribute, setting a view's visibility from a Boolean
 * through toVisibility.
 */
package app.visibility

import android.view.View
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingComponent
import app.util3.toVisibility

public object VisibilityBinder : DataBindingComponent {
    @JvmStatic
    @BindingAdapter("visibility")
    public fun bindVisibility(view: View, visibility: Boolean?) {
        // A null value leaves the current visibility untouched.
        visibility?.let {
            view.visibility = it.toVisibility()
        }
    }
}
