/*
 * Shows and hides one app-wide, non-cancelable progress dialog whose content is a Compose view.
 * The object holds the only dialog reference, so a new show replaces any dialog still open, and
 * dismissProgressDialog closes whichever is current.
 */
package app.login2

import android.app.Activity
import android.app.AlertDialog
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.savedstate.findViewTreeSavedStateRegistryOwner
import androidx.savedstate.setViewTreeSavedStateRegistryOwner

object ProgressDialogHelper {
    private var progressDialog: AlertDialog? = null

    fun showProgressDialog(activity: Activity?) {
        activity?.let {
            val builder = AlertDialog.Builder(it)

            // Take the view tree owners from the activity's decor view
            val viewTreeOwner = activity.window.decorView
            val lifecycleOwner = viewTreeOwner.findViewTreeLifecycleOwner()
            val viewTreeOwnerForSavedState = activity.window.decorView
            val savedStateRegistryOwner = viewTreeOwnerForSavedState.findViewTreeSavedStateRegistryOwner()

            val contentView = ComposeView(activity).apply {
                setContent {
                    LwProgressDialog()
                }
            }

            // Wrap the ComposeView in a FrameLayout carrying the view tree owners
            val container = FrameLayout(activity).apply {
                id = android.R.id.content // Use a standard ID
                // A dialog window has its own view tree, so ComposeView would not find the
                // activity's lifecycle and saved-state owners. Setting them on the container lets
                // the composition attach.
                setViewTreeLifecycleOwner(lifecycleOwner)
                setViewTreeSavedStateRegistryOwner(savedStateRegistryOwner)
                addView(contentView)
            }

            builder.setView(container)
            // Back presses and outside taps cannot close it, so callers must call
            // dismissProgressDialog.
            builder.setCancelable(false)

            // Closing the previous dialog first keeps at most one on screen.
            progressDialog?.dismiss()
            progressDialog = builder.create()
            progressDialog?.setOwnerActivity(activity)
            progressDialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
            progressDialog?.show()
        }
    }

    fun dismissProgressDialog() {
        progressDialog?.dismiss()
        progressDialog = null
    }
}
