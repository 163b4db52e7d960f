package app.ui.click

import preview.BusinessCardPreviewFragment

// Removes the progress dialog fragment tagged "d" if it is currently attached
fun BusinessCardPreviewFragment.removeFragment() {
    // Does nothing when no fragment with that tag is found.
    childFragmentManager.findFragmentByTag("d")?.let { dialog ->
        with(childFragmentManager) {
            beginTransaction().apply {
                remove(dialog)
                commit()
            }
        }
    }
}
