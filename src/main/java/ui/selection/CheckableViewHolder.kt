/*
 * Plain RecyclerView holder around an item view, with no fields or binding logic.
 */
package ui.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class CheckableViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
