/*
 * On click, sends an empty OCR response to the parent JoinFragment's view model when the parent is
 * one, then always dismisses the sheet.
 */
package app.join

import android.view.View
import com.belmevik.workslogin.ui.join.DomainCreationBottomSheet
import com.belmevik.workslogin.ui.join.JoinFragment

class JoinOcrClickListener constructor(private val host: DomainCreationBottomSheet) : View.OnClickListener {

    override fun onClick(v: View) {
        val fragment = host.parentFragment
        (fragment as? JoinFragment)?.run {
            this.viewModel.sendContactResponse(null)
        }
        host.dismiss()
    }
}
