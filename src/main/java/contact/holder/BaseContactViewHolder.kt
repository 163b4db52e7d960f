package contact.holder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row of the contact lists; clicks report its current adapter position.
 */
abstract class BaseContactViewHolder(view: View) : RecyclerView.ViewHolder(view)
