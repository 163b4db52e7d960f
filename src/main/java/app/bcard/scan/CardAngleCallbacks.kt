package app.bcard.scan

import com.pelvenia.ai.carddetector.CardAngleResult

/** Takes the detector's angle result for one frame. */
typealias CardAngleHandler = (CardAngleResult) -> Unit

/** Lets the next frame be detected again after the detector failed on one. */
typealias ResumeDetectAction = () -> Unit
