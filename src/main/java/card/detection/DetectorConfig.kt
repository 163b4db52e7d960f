/*
 * Wraps detector options in a class with no further behavior.
 */
package card.detection

import com.pelvenia.ai.carddetector.CardDetectorOptions

class DetectorConfig(val options: CardDetectorOptions)
