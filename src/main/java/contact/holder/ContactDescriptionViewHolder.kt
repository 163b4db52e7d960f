/*
 * Group-detail holder variant that adds a description text; it passes no check callback, so its
 * check button gets no click listener.
 */
package contact.holder

import android.widget.FrameLayout
import android.widget.TextView
import com.rennedex.works.feature.contact.R
import com.rennedex.works.core.commonui.widget.ItemClickListener

class ContactDescriptionViewHolder(
    layout: FrameLayout,
    callback: ItemClickListener?
) : ContactDetailViewHolder(layout, callback, null) {
    val description: TextView = layout.findViewById(R.id.description_text)
}
