/*
 * Shows the progress layout as a dialog with no title and the BCard dialog theme, and touches
 * outside it do not close it.
 */
package app.bcard.preview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding4.ProgressBinding

class ProgressDialogFragment : DialogFragment() {
    companion object;

    lateinit var binding: ProgressBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_BCard_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // binding is lateinit, so reading it before onCreateView throws.
        binding = ProgressBinding.inflate(inflater, container, false)
        // dialog is null when the fragment is not shown as a dialog, hence the safe call.
        dialog?.setCanceledOnTouchOutside(false)
        return binding.root
    }
}
