/*
 * Drives the business-card capture screen by colouring and showing the auto and manual scan tabs,
 * wiring their clicks, and connecting the camera view to a CardOcrProcessor. A tap on a tab only
 * reports the chosen mode through onClickScanType. The tabs' look and the processor's mode change
 * only when updateScanTabs and setAutoDetect are called. Auto-scan bitmaps reach onProcess through
 * the listener set in setupProcessor. Manual captures reach it through the frame processor
 * installed by startCamera.
 */
package app.bcard.scan

import android.view.View
import androidx.lifecycle.LifecycleOwner
import app.businesscard.capture.BitmapCallback
import app.businesscard.capture.FlashToggleCallback
import app.ui.binding4.BcardCaptureBinding
import com.otaliastudios.cameraview.frame.Frame
import com.otaliastudios.cameraview.controls.Audio
import scanner.FrameProcessorAdapter
import settings.ScanSettings
import ui.setVisible

/**
 * Visual wrapper around the [BcardCaptureBinding]. It handles the scan mode tabs
 * (auto scan vs manual) and the camera setup.
 */
class BcardCaptureScreen(
    private val binding: BcardCaptureBinding,
    private val ocrProcessor: CardOcrProcessor,
    val onProcess: BitmapCallback,
    private val onClickScanType: FlashToggleCallback
) {

    /**
     * Arms a one-shot capture: the next frame that detectFrame handles while auto detect is off
     * consumes the flag and is delivered to onProcess. While auto detect is on, the flag stays set
     * until it is turned off.
     */
    private fun requestManualCapture() {
        ocrProcessor.takeManual.set(true)
    }

    private fun onAutoScanSelected() {
        onClickScanType.invoke(true)
    }

    private fun onManualScanSelected() {
        onClickScanType.invoke(false)
    }

    /**
     * Update the visual state for the scan tabs.
     *
     * @param auto whether auto scan is selected
     * @param hideBoth when true hides the tabs, the guide and the manual button
     */
    fun updateScanTabs(auto: Boolean, hideBoth: Boolean) {
        // The tabs take opposite colours: with auto = true the auto tab gets the primary text
        // colour and the manual tab the tertiary one, and the reverse in manual mode.
        binding.bcardCaptureAutoScan.apply {
            this.setTextColor(
                this.resources.getColor(
                    if (auto) R.color.textColorPrimary else R.color.textColorTertiary,
                    null
                )
            )
            this.setVisible(!hideBoth)
        }

        binding.bcardCaptureManualScan.apply {
            this.setTextColor(
                this.resources.getColor(
                    if (auto) R.color.textColorTertiary else R.color.textColorPrimary,
                    null
                )
            )
            this.setVisible(!hideBoth)
        }

        // The indicator views follow the same split, white under the selected tab and transparent
        // under the other.
        binding.bcardCaptureAutoScanView.apply {
            this.setBackgroundColor(
                this.resources.getColor(
                    if (auto) R.color.white else android.R.color.transparent,
                    null
                )
            )
            this.setVisible(!hideBoth)
        }

        binding.bcardCaptureManualScanView.apply {
            this.setBackgroundColor(
                this.resources.getColor(
                    if (auto) android.R.color.transparent else R.color.white,
                    null
                )
            )
            this.setVisible(!hideBoth)
        }

        binding.bcardCaptureGuide.setVisible(!hideBoth)

        binding.bcardCaptureManualButton.apply {
            // INVISIBLE keeps the button's place in the layout in auto mode. The hideBoth check
            // runs afterwards, so it overrides the mode.
            this.visibility = if (!auto) View.VISIBLE else View.INVISIBLE
            if (hideBoth) this.setVisible(false)
        }
    }

    /** Binds the tab click listeners. */
    fun bindClickListeners() {
        binding.bcardCaptureAutoScan.setOnClickListener { onAutoScanSelected() }

        binding.bcardCaptureManualScan.setOnClickListener { onManualScanSelected() }

        binding.bcardCaptureManualButton.setOnClickListener { requestManualCapture() }
    }

    /**
     * Without this call, auto scan delivers nothing to onProcess, since only the listener
     * registered here forwards accepted bitmaps.
     */
    fun setupProcessor() {
        val rootLayout = binding.getRootLayout()
        val cameraView = binding.bcardCaptureCameraView
        val cropImageView = binding.bcardCaptureCropImage
        ocrProcessor.bindViews(rootLayout, cameraView, cropImageView)
        ocrProcessor.registerAngleListener { context, bitmap -> onProcess.invoke(context, bitmap) }
    }

    fun startCamera(lifecycleOwner: LifecycleOwner) {
        val cameraView = binding.bcardCaptureCameraView
        cameraView.setAudio(Audio.OFF)
        // Clearing first stops repeated calls from stacking processors, each of which would run
        // detectFrame on the same frame.
        cameraView.clearFrameProcessors()
        cameraView.setLifecycleOwner(lifecycleOwner)
        cameraView.addFrameProcessor(FrameProcessorAdapter { frame: Frame ->
            ocrProcessor.detectFrame(frame) { context, bitmap -> onProcess.invoke(context, bitmap) }
        })

        binding.bcardCaptureGuide.apply {

            this.text = ScanSettings.getInstance().guideText.run {
                // A blank setting, whether empty or whitespace only, falls back to the default
                // guide string.
                this.ifBlank { binding.getRootLayout().resources.getString(R.string.bcard_scan_guide) }
            }
        }
    }

    fun setAutoDetect(value: Boolean) {
        ocrProcessor.autoDetect = value
    }
}
