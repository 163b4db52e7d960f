package app.links

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import app.login.LoginManager

object UriOpener {
	fun openUri(fragment: Fragment?, uri : Uri?) {
		// A null fragment makes this a no-op.
		fragment ?: return
		// With no activity able to view the URI, a toast is shown instead of a crash.
		try {
			fragment.startActivity(Intent(Intent.ACTION_VIEW).apply {
				flags = Intent.FLAG_ACTIVITY_NEW_TASK
				data = uri
			})
		} catch (e : ActivityNotFoundException) {
			LoginManager.getInstance(fragment).toast.show(fragment, fragment.getString(R.string.no_app_to_handle_this))
		}
	}
}
