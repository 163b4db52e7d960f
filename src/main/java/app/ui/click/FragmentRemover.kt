package app.ui.click

import preview.BusinessCardPreviewFragment

// Removes the progress dialog fragment tagged "d" if it is currently attached
fun BusinessCardPreviewFragment.removeFragment() {
    // Does nothing when no fragment with that tag is found.
    l0().F("d")?.let { dialog ->
        with(l0()) {
            androidx.fragment.app.a_2(this).apply {
                j(dialog)
                g(false)
            }
        }
    }
}
