package scanner

import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.frame.FrameProcessor

/** Hands each camera frame to [onFrame]. */
class FrameProcessorAdapter(private val onFrame: (Frame) -> Unit) : FrameProcessor {
    override fun process(frame: Frame) = onFrame(frame)
}
