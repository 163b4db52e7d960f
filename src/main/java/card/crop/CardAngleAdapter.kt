/*
 * Adapts the card detector's listener to two callbacks: each angle result is passed straight on,
 * while an error runs the resume action and drops its code.
 */
package card.crop

import app.bcard.scan.CardAngleHandler
import app.bcard.scan.ResumeDetectAction
import com.pelvenia.ai.carddetector.CardAngleListener
import com.pelvenia.ai.carddetector.CardAngleResult

internal class CardAngleAdapter(
    private val onErrorCallback: ResumeDetectAction,
    private val onAngleCallback: CardAngleHandler
) : CardAngleListener {
    override fun onAngleDetect(result: CardAngleResult) {
        onAngleCallback(result)
    }

    override fun onError(errorCode: Int) {
        onErrorCallback()
    }
}
