// Stand-in for the vision SDK's card-angle listener (com.pelvenia.ai.carddetector), which no registry serves.
package com.pelvenia.ai.carddetector

interface CardAngleListener {
    fun onAngleDetect(result: CardAngleResult)

    fun onError(errorCode: Int)
}
