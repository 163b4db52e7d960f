/*
 * Opens a URI in whichever app handles a view intent, and shows a toast when no app can.
 */
package app.links

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import app.login.LoginManager

object UriOpener {
	fun openUri(activity: FragmentActivity?, uri : Uri?) {
		// A null activity makes this a no-op.
		activity ?: return
		try {
			activity.startActivity(Intent(Intent.ACTION_VIEW).apply {
				flags = Intent.FLAG_ACTIVITY_NEW_TASK
				// A null uri still starts the view intent, just with no data set.
				data = uri
			})
		} catch (e : ActivityNotFoundException) {
			LoginManager.getInstance(activity).toast.showToastMessage(activity, activity.getString(R.string.no_app_to_handle_this))
		}
	}
}
