package compat

import android.content.Intent
import android.os.Build
import android.view.KeyEvent
import androidx.annotation.RequiresApi

/** The broadcast's key event (Intent.EXTRA_KEY_EVENT), read with the typed getter of API 33. */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
fun Intent.getParcelableKeyEvent(): KeyEvent? = getParcelableExtra(Intent.EXTRA_KEY_EVENT, KeyEvent::class.java)
