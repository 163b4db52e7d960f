/*
 * Shows each string in the item list as one page, loading it with Glide into an image whose height
 * follows the screen orientation, with a guide text below. The list is filled from outside through
 * getItems, and the adapter never calls a notify method itself. Each bind runs three steps in
 * order: load the image, fix the image layout, then set the description.
 */
package app.bcard.preview

import android.content.res.Configuration
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import app.ui.binding4.BcardDomainCreationBinding
import description.DescriptionProvider

internal class PreviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object

    /**
     * Backing list for the pages; getItemCount reads its size directly, so anything added through
     * getItems counts at once.
     */
    private val item = arrayListOf<String>()
    override fun getItemCount(): Int = item.size

    inner class PreviewViewHolder(
        private val binding: BcardDomainCreationBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bindImage(position: Int) {
            Glide.with(binding.bcardImage)
                .load(item[position])
                .into(binding.bcardImage)
        }

        /**
         * In landscape the image fills the parent height, minus 58dp margins above and below. At
         * density 2.0 each margin is 116 px. Otherwise the height wraps the image, and the else
         * branch leaves the margins as they are.
         */
        fun updateImageLayout() {
            val context = binding.bcardImage.context
            val layoutParams = binding.bcardImage.layoutParams as ConstraintLayout.LayoutParams

            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                layoutParams.height = LayoutParams.MATCH_PARENT
                layoutParams.topMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, context.resources.displayMetrics).toInt()
                layoutParams.bottomMargin =
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58f, context.resources.displayMetrics).toInt()
            } else {
                layoutParams.height = LayoutParams.WRAP_CONTENT
            }

            // Assigning the params back makes the view request a new layout with the changed
            // height and margins.
            binding.bcardImage.layoutParams = layoutParams
        }

        fun bindDescription() {
            val guideView = binding.bcardDomainCreationGuide
            // A blank result, whether empty or only whitespace, falls back to the capture
            // description resource.
            val guideString = DescriptionProvider.getDescription().asDescString()
            guideView.text =
                if (guideString.isBlank()) guideView.context.resources.getString(R.string.bcard_creation_capture_desc) else guideString
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        return PreviewViewHolder(
            BcardDomainCreationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PreviewViewHolder.
        with(holder as PreviewViewHolder) {
            bindImage(position)
            updateImageLayout()
            bindDescription()
        }
    }

    fun getItems() = item

}
