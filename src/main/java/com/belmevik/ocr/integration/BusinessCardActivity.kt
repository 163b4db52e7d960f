/*
 * Hosts the business card capture screen in portrait only. onCreate first sets up the shared view
 * model with the front face and the caller's purpose, then places a CaptureFragment into the
 * holder view.
 */
package com.belmevik.ocr.integration

import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import app.businesscard.BusinessCardPreference
import app.businesscard.BusinessCardViewModel
import app.businesscard.BusinessCardViewModelFactory
import app.businesscard.capture.CaptureFragment
import app.ocr.network.BusinessCardApi
import app.ocr.network.BusinessCardApiClient
import com.belmevik.ocr.R
import com.belmevik.ocr.model.BusinessCardFace
import com.belmevik.ocr.model.BusinessCardPurpose

class BusinessCardActivity : AppCompatActivity() {
    /**
     * Built lazily on first use and kept across configuration changes; the factory supplies stored
     * preferences and a client over a newly created API.
     */
    private val viewModel: BusinessCardViewModel by viewModels {
        BusinessCardViewModelFactory(
            businessCardPreference = BusinessCardPreference(this@BusinessCardActivity),
            businessCardApiClient = BusinessCardApiClient(BusinessCardApi.create())
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_business_card)

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        // This runs on every creation, so a recreated activity starts again from the front face.
        viewModel.face = BusinessCardFace.FRONT
        // A missing extra reads as null, and casting null to this non-null type throws.
        viewModel.purpose = intent.getSerializableExtra(EXTRA_KEY_PURPOSE) as BusinessCardPurpose

        // After recreation the fragment manager restores the fragment under this tag, so adding it
        // only when absent avoids a second copy.
        if (supportFragmentManager.findFragmentByTag(CaptureFragment.TAG) == null) {
            val caputreFragment = CaptureFragment()
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.businessCardHolder,
                    caputreFragment,
                    CaptureFragment.TAG
                )
                .commit()
        }
    }

    companion object {
        const val EXTRA_KEY_PURPOSE = "extra_key_purpose"
        const val RESULT_KEY_OCR_RESPONSE = "ocr_response"
    }
}
