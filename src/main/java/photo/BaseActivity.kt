package photo

import androidx.activity.ComponentActivity

/**
 * The base of the photo viewer's activity: a Compose host.
 */
abstract class BaseActivity : ComponentActivity()
