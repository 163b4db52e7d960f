package adapter

import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.feature.contact.data.Selectee

/**
 * A list adapter over the people picked so far, in the order they were picked; each change
 * notifies the list.
 */
abstract class SelecteeList(private val list: ArrayList<Selectee>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** A copy, so callers may change the list while they walk it. */
    val selectees: List<Selectee>
        get() = list.toList()

    override fun getItemCount(): Int = list.size

    fun getItem(position: Int): Selectee? = list.getOrNull(position)

    fun indexOf(selectee: Selectee): Int = list.indexOf(selectee)

    fun add(selectee: Selectee) {
        list.add(selectee)
        notifyItemInserted(list.size - 1)
    }

    fun addAll(selectees: List<Selectee>) {
        val start = list.size
        list.addAll(selectees)
        notifyItemRangeInserted(start, selectees.size)
    }

    /** Takes the first equal item out; nothing happens when there is none. */
    fun remove(selectee: Selectee) {
        val index = list.indexOf(selectee)
        if (index >= 0) {
            list.removeAt(index)
            notifyItemRemoved(index)
        }
    }
}
