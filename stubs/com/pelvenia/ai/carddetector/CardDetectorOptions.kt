// Stand-in for the vision SDK's detector options (com.pelvenia.ai.carddetector), which no registry serves: the least
// share of the picture that a card must cover, and the margin left around the card that the angle stage cuts out.
package com.pelvenia.ai.carddetector

class CardDetectorOptions(val minRecognitionRatio: Float = 0.1f, val bitmapExtraSize: Int = 8)
