// Stand-in for the vision SDK's card-angle result (com.pelvenia.ai.carddetector), which no registry serves: the angle
// at the card's top-left corner in degrees (90 when the card faces the camera squarely) and the picture cut around it.
package com.pelvenia.ai.carddetector

import android.graphics.Bitmap

class CardAngleResult(val angle: Float, val bitmap: Bitmap?)
