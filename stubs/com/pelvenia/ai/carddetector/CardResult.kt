// Stand-in for the vision SDK's card result (com.pelvenia.ai.carddetector), which no registry serves: resultCode 0
// with the card cut out of the picture, or another code and no bitmap when no card was found.
package com.pelvenia.ai.carddetector

import android.graphics.Bitmap

class CardResult(val resultCode: Int, val bitmap: Bitmap?)
