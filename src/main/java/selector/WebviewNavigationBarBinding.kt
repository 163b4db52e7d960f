package selector

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the contact selector: an AppCompat screen with its own toolbar as the action bar; the
 * app's graph injects its fields.
 */
abstract class WebviewNavigationBarBinding : AppCompatActivity()
