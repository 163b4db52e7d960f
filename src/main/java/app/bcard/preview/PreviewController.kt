/*
 * Attaches a PreviewAdapter to the preview ViewPager2 and passes each page selection to a
 * PreviewStateProvider. A second page callback, PageTitleListener, gets this controller. It also
 * sends retake clicks to the fragment through onConfirmClicked.
 */
package app.bcard.preview

import androidx.viewpager2.widget.ViewPager2
import app.ui.binding4.BcardPreviewBinding
import preview.BusinessCardPreviewFragment
import preview.PreviewStateProvider

internal class PreviewController(
    private val binding: BcardPreviewBinding,
    private val onClickRetake: BusinessCardPreviewFragment
) {
    fun getBinding(): BcardPreviewBinding = binding

    fun setupPreview(
        adapter: PreviewAdapter,
        items: List<String>,
        provider: PreviewStateProvider
    ) {
        with(adapter) {
            // Items are added before the adapter is attached, so the first layout already sees
            // every page.
            getItems().addAll(items)
            binding.bcardPreviewViewpager.adapter = this
        }
        val scrollListener = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                provider.onPageSelected(position)
            }
        }
        // Each call to setupPreview registers both callbacks again, so repeated calls would report
        // one selection more than once.
        binding.bcardPreviewViewpager.registerOnPageChangeCallback(scrollListener)
        binding.bcardPreviewViewpager.registerOnPageChangeCallback(PageTitleListener(this, provider))
    }

    fun setupRetakeButton() {
        binding.bcardPreviewRetake.setOnClickListener { onRetakeClicked() }
    }

    fun onRetakeClicked() {
        val currentItem = binding.bcardPreviewViewpager.currentItem
        onClickRetake.onConfirmClicked()
    }
}
