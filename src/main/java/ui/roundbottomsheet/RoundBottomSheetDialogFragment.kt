/*
 * Base dialog fragment for rounded bottom sheets: it inflates BottomSheetBinding, builds a themed
 * BottomSheetDialog with a BottomSheetShowListener, and expands the sheet again in onStart. The
 * height strategy comes from the type held in BottomSheetViewModel. BASIC registers a contents
 * listener only when maxHeight is set; any other type resizes the container to a fraction of the
 * activity's content height on each global layout. Listeners are registered in onStart, so
 * setBottomSheetHeightType and maxHeight must be set before then to take effect.
 */
package ui.roundbottomsheet

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.fragment.app.viewModels

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType

import app.ui.binding.BottomSheetBinding

import logging.LoggerFactory

open class RoundBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private val viewModel: BottomSheetViewModel by viewModels()
    /**
     * Non-null only between onCreateView and onDestroyView. The helper methods use safe calls, so
     * they do nothing outside that span.
     */
    var roundBottomSheetBinding: BottomSheetBinding? = null
        private set
    /**
     * Only tested for null here; when it is set, a BASIC sheet registers the contents listener.
     */
    var maxHeight: Int? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        roundBottomSheetBinding = BottomSheetBinding.inflate(inflater, container, false)
        return roundBottomSheetBinding!!.root
    }

    override fun onDestroyView() {
        // Dropping the binding lets the destroyed view tree be released while the fragment
        // instance lives on.
        roundBottomSheetBinding = null
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        registerLayoutListener()
        try {
            // The fragment view's parent is expected to carry a BottomSheetBehavior. If there is
            // no parent, the expand is skipped and only logged at debug level.
            val dialog = view?.parent as? View
                ?: throw IllegalStateException()

            dialog.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
            }
        } catch (e:IllegalStateException){
            log.debug(e) { "failed to expand bottom sheet in ${this::class.java.simpleName}" }
        }
    }

    override fun onStop() {
        super.onStop()
        // Removes the listener that registerLayoutListener adds for non-BASIC types, so it stops
        // firing while the dialog is stopped.
        activity?.findViewById<View>(android.R.id.content)?.let { view ->
            view.viewTreeObserver?.removeOnGlobalLayoutListener(defaultGlobalLayoutListener)
        }
    }

    override fun getTheme(): Int = R.style.RoundBottomSheetDialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        dialog.setOnShowListener(BottomSheetShowListener(dialog))
        return dialog
    }

    open fun registerLayoutListener() {
        // BASIC이 아니면 화면 높이의 비율로 컨테이너 높이를 정한다
        if(viewModel.bottomSheetHeightType == BottomSheetHeightType.BASIC){
            // A BASIC sheet without maxHeight gets no layout listener and keeps its inflated
            // height.
            if (maxHeight != null) {
                roundBottomSheetBinding?.bottomSheetContents?.let { contents ->
                    contents.viewTreeObserver?.addOnGlobalLayoutListener(
                        BottomSheetContentsLayoutListener(fragment = this, contents)
                    )
                }
            }
        }else{
            activity?.findViewById<View>(android.R.id.content)?.let { view ->
                view.viewTreeObserver?.addOnGlobalLayoutListener(defaultGlobalLayoutListener)
            }
        }
    }

    /**
     * Held in a field so that onStop removes the same instance that was added. A fresh lambda
     * would not match the registered one.
     */
    private val defaultGlobalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        updateContainerHeight(this)
    }

    fun clearParentPadding(){
        roundBottomSheetBinding?.bottomSheetParentContainer?.setPadding(0,0,0,0)
    }

    fun setBottomSheetHeightType(value: BottomSheetHeightType){
        viewModel.bottomSheetHeightType = value
    }

    fun resetRoundTitleGuideline(){
        roundBottomSheetBinding?.roundTitle?.setGuidelineBegin(0)
    }

    fun showRoundTitleHandle() {
        roundBottomSheetBinding?.roundTitleHandle?.visibility = View.VISIBLE
    }

    companion object {
        private val log = LoggerFactory.getLogger("Common")

        fun updateContainerHeight(fragment: RoundBottomSheetDialogFragment) {

            // Returns early when the fragment is not attached to an activity.
            val root: View = fragment.activity?.findViewById(android.R.id.content) ?: return
            val screenHeight = (root.height).toFloat()

            // The type's numeric value is a share of the content view's height. For example, type
            // 0.5 on a 2000-pixel view gives 1000.
            val sheetPeekHeight = (fragment.viewModel.bottomSheetHeightType.type * screenHeight).toInt()
            fragment.roundBottomSheetBinding?.bottomSheetContainer?.let { layout ->
                if (layout.measuredHeight != sheetPeekHeight
                ) {
                    // The height param is rewritten only when the measured height differs, but a
                    // new layout pass is requested either way.
                    layout.layoutParams.height = sheetPeekHeight
                }
                layout.requestLayout()
            }
        }

    }

}
