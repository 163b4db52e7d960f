/*
 * Shows the captured business card images in a swipeable preview and lets the user either send
 * them for OCR or go back to retake one face. onCreateView builds the binding and styles the
 * toolbar, and onViewCreated then wires the save menu, window flags, preview pager and two
 * collectors on the activity-scoped view model. The save action shows a progress dialog and starts
 * parsing; the response collector returns the OCR result to the activity and finishes it, while
 * the error collector shows a toast. The confirm action records which face is on screen and swaps
 * in the capture screen.
 */
package preview

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import androidx.viewpager2.widget.ViewPager2

import app.bcard.preview.PreviewAdapter
import app.bcard.preview.PreviewController
import app.bcard.preview.ProgressDialogFragment
import app.bcard.preview.SaveMenuProvider
import app.ui.binding4.BcardPreviewBinding
import app.businesscard.BusinessCardPreference
import app.businesscard.BusinessCardViewModel
import app.businesscard.BusinessCardViewModelFactory
import app.businesscard.capture.CaptureFragment
import app.ui.click.FinishClickListener
import app.ui.click.removeFragment
import listener.PreviewActionListener
import app.ocr.model.OCRError
import app.ocr.model.OcrResponse
import app.ocr.network.BusinessCardApi
import app.ocr.network.BusinessCardApiClient

import com.belmevik.ocr.integration.BusinessCardActivity
import com.belmevik.ocr.model.BusinessCardFace

import kotlinx.coroutines.launch

public class BusinessCardPreviewFragment : Fragment(), PreviewActionListener {
    /**
     * Assigned only inside onCreateView, so anything that reads it earlier fails with an
     * uninitialized-property error.
     */
    public lateinit var binding: BcardPreviewBinding

    /**
     * Built on first use, which happens in onViewCreated after binding has been assigned; touching
     * it before onCreateView would fail.
     */
    private val previewViewContainer by lazy {
        PreviewController(binding, this)
    }

    internal lateinit var adapter: PreviewAdapter

    /**
     * Scoped to the host activity, so all fragments of that activity share one instance; the
     * factory runs only when the activity has no instance yet.
     */
    private val viewModel: BusinessCardViewModel by activityViewModels {
        BusinessCardViewModelFactory(
            businessCardPreference = BusinessCardPreference(activity),
            businessCardApiClient = BusinessCardApiClient(
                api = BusinessCardApi.create(),
            ),
        )
    }

    /**
     * Each required child is looked up in turn, and id always holds the last id tried, so the
     * thrown error names the first missing view (for example bcard_preview_guide_2 if only that
     * one is absent).
     */
    public override fun onCreateView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        val view = layoutInflater.inflate(R.layout.bcard_preview, viewGroup, false)
        var id = R.id.bcard_preview_close
        val bcardPreviewClose = ViewBindings.findChildViewById<TextView>(view, id)
        if (bcardPreviewClose != null) {
            id = R.id.bcard_preview_container
            val bcardPreviewContainer = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
            if (bcardPreviewContainer != null) {
                id = R.id.bcard_preview_guide_1
                val bcardPreviewGuide1 = ViewBindings.findChildViewById<TextView>(view, id)
                if (bcardPreviewGuide1 != null) {
                    id = R.id.bcard_preview_guide_2
                    val bcardPreviewGuide2 = ViewBindings.findChildViewById<TextView>(view, id)
                    if (bcardPreviewGuide2 != null) {
                        id = R.id.bcard_preview_viewpager
                        val bcardPreviewViewpager = ViewBindings.findChildViewById<ViewPager2>(view, id)
                        if (bcardPreviewViewpager != null) {
                            id = R.id.toolbar
                            val toolbar = ViewBindings.findChildViewById<Toolbar>(view, id)
                            if (toolbar != null) {
                                val bcardPreviewBinding = BcardPreviewBinding(
                                    view as LinearLayout,
                                    bcardPreviewClose,
                                    bcardPreviewContainer,
                                    bcardPreviewGuide1,
                                    bcardPreviewGuide2,
                                    bcardPreviewViewpager,
                                    toolbar,
                                )
                                this.binding = bcardPreviewBinding
                                val materialToolbar = binding.toolbar
                                materialToolbar.title = ""
                                // Toolbar styling and navigation apply only when the host is an
                                // AppCompatActivity; otherwise the plain toolbar is still
                                // returned.
                                val appCompatActivity = activity as? AppCompatActivity
                                if (appCompatActivity != null) {
                                    appCompatActivity.setSupportActionBar(materialToolbar)
                                    materialToolbar.setNavigationIcon(2131230892)
                                    materialToolbar.navigationIcon?.setTint(ContextCompat.getColor(appCompatActivity, 2131100201))
                                    materialToolbar.setBackgroundColor(ContextCompat.getColor(appCompatActivity, 2131099965))
                                    materialToolbar.setNavigationOnClickListener(FinishClickListener(0, appCompatActivity))
                                    materialToolbar.setTitleTextColor(ContextCompat.getColor(appCompatActivity, 2131100996))
                                }
                                return binding.root
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null.
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
    }

    public override fun onViewCreated(view: View, bundle: Bundle?) {
        val menuHostActivity = activity
        if (menuHostActivity != null) {
            // The provider is bound to the view lifecycle and is shown only while at least
            // STARTED, so it is removed with the view. Save adds the progress dialog under tag "d"
            // before parsing begins.
            menuHostActivity.addMenuProvider(SaveMenuProvider(menuHostActivity) {
                val transaction = childFragmentManager.beginTransaction()
                transaction.add(ProgressDialogFragment(), "d")
                transaction.commit()
                viewModel.parseBusinessCard()
            }, viewLifecycleOwner, Lifecycle.State.STARTED)
        }
        val windowActivity = activity
        if (windowActivity != null) {
            // Fullscreen only while not sharing the screen with other windows
            if (windowActivity.isInMultiWindowMode) {
                windowActivity.window.clearFlags(1024)
            } else {
                windowActivity.window.addFlags(1024)
            }
        }
        val orientationActivity = activity
        if (orientationActivity != null) {
            orientationActivity.requestedOrientation = 2
        }
        // Relies on previewViewContainer being created here, after binding exists.
        previewViewContainer.setupRetakeButton()
        this.adapter = PreviewAdapter()
        // A snapshot of the images at this moment; later changes to the map do not reach the
        // adapter.
        val list = viewModel.images.values.toList()

        // The lambda reads autoCapture each time it is called rather than once here.
        previewViewContainer.setupPreview(adapter, list) { viewModel.autoCapture }
        lifecycleScope.launch {
            // removeFragment runs on every emission, including null, so the progress dialog is
            // dismissed either way; only a non-null response is put in the result intent under
            // "ocr_response" and ends the activity.
            viewModel.collectOcrResponses(viewLifecycleOwner, this) { ocrResponse: OcrResponse? ->
                this@BusinessCardPreviewFragment.removeFragment()
                if (ocrResponse != null) {
                    val intent = Intent()
                    intent.putExtra("ocr_response", ocrResponse)
                    activity?.setResult(-1, intent)
                    activity?.finish()
                }
            }
        }
        lifecycleScope.launch {
            // OCRError gets the OCR-specific message; any other throwable gets the general one. A
            // null error only dismisses the dialog.
            viewModel.collectErrors(viewLifecycleOwner, this) { error: Throwable? ->
                this@BusinessCardPreviewFragment.removeFragment()
                if (error != null) {
                    if (error is OCRError) {
                        Toast.makeText(context, R.string.ocr_error_toast, 1).show()
                    } else {
                        Toast.makeText(context, R.string.ncr_framework_error_general, 1).show()
                    }
                }
            }
        }
        // Tied to viewLifecycleOwner, so the callback is dropped when the view is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, BackPressedHandler(this))
    }

    /**
     * Pager page 0 maps to FRONT and any other page to REAR, so with two pages, viewing page 1 and
     * confirming selects REAR for recapture.
     */
    public override fun onConfirmClicked() {
        viewModel.face =
            if (binding.bcardPreviewViewpager.currentItem == 0) BusinessCardFace.FRONT else BusinessCardFace.REAR
        // Capture state is reset before the capture screen replaces this one.
        viewModel.resetCaptureState()
        // The swap happens only inside BusinessCardActivity; in any other host the face is set and
        // the state reset, but the screen stays.
        val businessCardActivity = activity as? BusinessCardActivity
        if (businessCardActivity != null) {
            val transaction = businessCardActivity.supportFragmentManager.beginTransaction()
            transaction.replace(R.id.businessCardHolder, CaptureFragment(), CaptureFragment.TAG)
            transaction.commit()
        }
    }

    public companion object {
        /**
         * The class's simple name, exposed to Java callers through getFragmentTag.
         */
        private val TAG: String? = BusinessCardPreviewFragment::class.simpleName

        @JvmStatic
        public fun getFragmentTag(): String? = TAG
    }
}
