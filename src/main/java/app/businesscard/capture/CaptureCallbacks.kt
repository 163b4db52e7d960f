package app.businesscard.capture

import android.content.Context
import android.graphics.Bitmap

/** Takes a captured card picture; null when the detector cut out no card. */
typealias BitmapCallback = (Context, Bitmap?) -> Unit

/** Takes the scan mode that the user picked: true for auto scan, false for manual. */
typealias FlashToggleCallback = (Boolean) -> Unit
