/*
 * Hosts the business card capture screen. onCreateView inflates the layout and makes its toolbar
 * the activity's action bar. onViewCreated then builds a BcardCaptureScreen, which sends captured
 * bitmaps and scan-type choices to the BusinessCardViewModel shared with the host activity.
 * onCreateView must run first, because the lazily built screen and the flash menu both read the
 * binding assigned there. onViewCreated picks the capture mode from the multi-window state, starts
 * the camera, processor and listeners, and begins collecting view-model events.
 * showPreviewFragment replaces this screen with the preview fragment in the host container.
 */
package app.businesscard.capture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import app.bcard.scan.BcardCaptureScreen
import app.bcard.scan.CameraFlashMenuProvider
import app.bcard.scan.CardOcrProcessor
import app.businesscard.BusinessCardViewModel
import app.businesscard.BusinessCardViewModelFactory
import app.businesscard.BusinessCardPreference
import app.ocr.network.BusinessCardApi
import app.ocr.network.BusinessCardApiClient
import app.ui.binding4.BcardCaptureBinding
import app.ui.click.BackClickListener
import card.crop.CardCropper
import com.belmevik.ocr.integration.BusinessCardActivity
import kotlinx.coroutines.launch
import preview.BusinessCardPreviewFragment

class CaptureFragment : Fragment() {

    companion object {
        val TAG: String? = CaptureFragment::class.simpleName
    }

    /**
     * Created on first access, which is in onViewCreated after binding is set. Touching it earlier
     * throws, because binding is lateinit.
     */
    internal val captureViewContainer by lazy {
        BcardCaptureScreen(
            binding = binding,
            ocrProcessor = CardOcrProcessor(requireActivity(), CardCropper()),
            onProcess = { context, bitmap ->
                viewModel.saveCapturedImage(context, bitmap)
            },
            onClickScanType = { isAutoCapture ->
                viewModel.setAutoCapture(isAutoCapture)
            }
        )
    }
    private lateinit var binding: BcardCaptureBinding

    /**
     * Scoped to the host activity, so other fragments of the same activity share this instance.
     * The factory is used only when no instance exists yet.
     */
    internal val viewModel: BusinessCardViewModel by activityViewModels {
        BusinessCardViewModelFactory(
            BusinessCardPreference(activity),
            BusinessCardApiClient(BusinessCardApi.create())
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BcardCaptureBinding.inflate(inflater, container, false)


        val toolbar = binding.toolbar
        toolbar.title = ""
        toolbar.setNavigationIcon(R.drawable.ic_back)

        // Ensure the host is an AppCompatActivity
        val activity = activity as? AppCompatActivity

        // If the host is not an AppCompatActivity, the toolbar still loses its title and gets the
        // back icon. It does not become the action bar, and it gets no tint, background or back
        // handling.
        if (activity != null) {
            activity.setSupportActionBar(toolbar)

            toolbar.navigationIcon?.setTint(ContextCompat.getColor(activity, R.color.white))

            toolbar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            toolbar.setNavigationOnClickListener(BackClickListener(0, activity))
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the camera view with the view hierarchy. The binding field itself stays
        // assigned.
        binding.bcardCaptureCameraView.destroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.bcardCaptureCameraView.let { cameraView ->
            val flashMenuProvider = CameraFlashMenuProvider().apply {
                setCameraView(cameraView)
            }
            val androidActivity = activity
            if (androidActivity != null) {
                // Tied to viewLifecycleOwner at STARTED, so the flash menu shows only while the
                // view is at least started and goes away when the view is destroyed.
                androidActivity.addMenuProvider(
                    flashMenuProvider,
                    viewLifecycleOwner,
                    Lifecycle.State.STARTED
                )
            }
        }

        // Multi-window drops fullscreen, marks capturing as true and starts auto capture.
        // Otherwise fullscreen is requested, capturing is false, and the stored auto-capture
        // setting is restored.
        if (activity?.isInMultiWindowMode == true) {
            activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            viewModel.setCapturing(true)
            viewModel.startAutoCapture()

        } else {

            activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            viewModel.setCapturing(false)
            viewModel.restoreAutoCapture()
        }

        captureViewContainer.startCamera(viewLifecycleOwner)
        captureViewContainer.setupProcessor()
        captureViewContainer.bindClickListeners()

        // Runs in the fragment's lifecycleScope, not the view's, so collection outlives a view
        // recreation until the fragment itself is destroyed.
        lifecycleScope.launch { viewModel.observeEvents(this@CaptureFragment) }

    }


    fun showPreviewFragment() {
        // Does nothing unless the host is a BusinessCardActivity. The replace is not added to the
        // back stack, so popping the fragment manager does not bring capture back.
        val activity = this.activity as? BusinessCardActivity ?: return

        val prevFragment = activity.supportFragmentManager
        prevFragment.beginTransaction().replace(
            R.id.businessCardHolder,
            BusinessCardPreviewFragment(),
            BusinessCardPreviewFragment.getFragmentTag()
        ).commit()
    }
}
