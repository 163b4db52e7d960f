package contact.search

import androidx.recyclerview.widget.RecyclerView
import app.util2.KeyboardHelper

class ContactScrollListener(
    private val fragment: ContactSearchFragment,
) : RecyclerView.OnScrollListener() {

    // Any vertical scroll of the result list dismisses the keyboard.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // A zero dy comes from layout passes or horizontal-only scrolls, and those leave the
        // keyboard open.
        if (dy != 0) {
            KeyboardHelper.hideKeyboard(fragment.requireActivity())
        }
    }
}
