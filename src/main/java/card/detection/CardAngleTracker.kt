/*
 * Holds detector options, an optional angle listener and two thread-safe queues of angle results.
 */
package card.detection

import com.pelvenia.ai.carddetector.CardAngleListener
import com.pelvenia.ai.carddetector.CardAngleResult
import com.pelvenia.ai.carddetector.CardDetectorOptions
import java.util.concurrent.ConcurrentLinkedQueue

class CardAngleTracker(val options: CardDetectorOptions) {

    var angleListener: CardAngleListener? = null

    /**
     * Both queues are lock-free and unbounded.
     */
    val resultQueue = ConcurrentLinkedQueue<CardAngleResult>()
    val historyQueue = ConcurrentLinkedQueue<CardAngleResult>()

}
