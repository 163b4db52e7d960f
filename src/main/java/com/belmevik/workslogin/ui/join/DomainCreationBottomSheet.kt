/*
 * Shows a small rounded bottom sheet that offers two ways to start joining. Its layout is inflated
 * into the base sheet's contents container, and the body text names the configured product. Each
 * button gets a click listener built from this fragment. The buttons' actions reach the join flow
 * through viewModel, which comes from the parent JoinFragment.
 */
package com.belmevik.workslogin.ui.join

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.belmevik.core.ui.common.bottomsheet.model.BottomSheetHeightType
import com.belmevik.workslogin.R
import com.belmevik.workslogin.config.Configuration
import com.belmevik.workslogin.databinding.DomainCreationBinding
import app.join.JoinCameraPermissionClickListener
import app.join.JoinOcrClickListener
import app.join.JoinViewModel
import app.login.LoginManager
import ui.roundbottomsheet.RoundBottomSheetDialogFragment

class DomainCreationBottomSheet : RoundBottomSheetDialogFragment() {

    /**
     * Set in onCreateView and null before that, so every later access goes through a safe call.
     */
    private var binding: DomainCreationBinding? = null

    /** The join page's view model, which the sheet's buttons act on. */
    val viewModel: JoinViewModel?
        get() = (parentFragment as? JoinFragment)?.viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        // Starts the sheet at the SMALL height type; registerLayoutListener then lets the
        // container wrap its content.
        setBottomSheetHeightType(BottomSheetHeightType.SMALL)

        // Inflates with attachToRoot false, adds the view to the contents container by hand, then
        // binds that same view and keeps the binding.
        roundBottomSheetBinding?.bottomSheetContents.let { contents ->
            inflater.inflate(R.layout.domain_creation, contents, false)
                .apply { contents!!.addView(this) }
                .let { DomainCreationBinding.bind(it) }
                .also { binding = it }
        }

        // Returns the base sheet's root rather than the inflated layout, because the layout now
        // sits inside that root.
        return roundBottomSheetBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        showRoundTitleHandle()

        binding?.domainCreationBody?.apply {
            val product = LoginManager.getInstance(requireContext()).configuration.product
            // Picks the display name passed as the format argument of the body string. LW and NCS
            // each have their own name, and any other product uses the default name.
            val productName = when (product) {
                Configuration.Product.LW -> "LINE WORKS"
                Configuration.Product.NCS -> "WORKS"
                else -> "NAVER WORKS"
            }
            text = this@DomainCreationBottomSheet.resources.getString(R.string.workslogin_domain_body, productName)
        }
        binding?.domainCreationNormalJoin?.setOnClickListener(JoinOcrClickListener(this))
        binding?.domainCreationUseBcardScan?.setOnClickListener(JoinCameraPermissionClickListener(this))
    }

    override fun getTheme(): Int {
        return R.style.Theme_BottomSheetDialogTheme_LoginDimmed
    }

    /**
     * Overrides the base layout listener without calling it. It sets the container's height once
     * to WRAP_CONTENT, so the sheet sizes itself to the domain_creation layout.
     */
    override fun registerLayoutListener() {
        roundBottomSheetBinding?.bottomSheetContainer?.layoutParams?.apply {
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
    }

    companion object
}
