/*
 * Displays selectees in a RecyclerView, with one SelecteeViewHolder per row and profile images
 * loaded through the injected ProfileImageLoader. Each bind attaches a SelecteeClickListener that
 * is built from this adapter and the row's selectee. selectAndNotify removes a selectee from the
 * list, then passes it to the stored callback with true.
 */
package contact.selection

import adapter.SelecteeList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.profile.ProfileImageLoader
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.databinding.ContactsItemSelecteeBinding

/**
 *
 * RecyclerView에서 사용되는 어댑터 클래스입니다.
 * [SelecteeList]를 상속받아 사용되며, [SelecteeViewHolder]를 viewHolder로 갖습니다.
 */
class SelecteeAdapter(
    private val profileGlide: ProfileImageLoader
) : SelecteeList(ArrayList()) {

    /**
     * Starts as a no-op, so selectAndNotify can invoke it before setOnSelecteeClickListener has
     * been called.
     */
    private var onSelecteeClick: (Selectee, Boolean) -> Unit =
        { _, _ -> /*Do nothing.*/ }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ContactsItemSelecteeBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return SelecteeViewHolder(binding, profileGlide)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A position with no item is left unbound.
        val selectee: Selectee = getItem(position) ?: return

        (holder as SelecteeViewHolder).apply {
            bind(selectee)
            // The listener is replaced on every bind, so a recycled holder reports its current
            // selectee and not an earlier one.
            binding.root.setOnClickListener(SelecteeClickListener(this@SelecteeAdapter, selectee))
        }
    }

    fun setOnSelecteeClickListener(onSelecteeClick: (Selectee, Boolean) -> Unit) {
        this.onSelecteeClick = onSelecteeClick
    }

    companion object {
        /**
         * A tap on a selected person takes them off the list, then tells the listener.
         */
        @JvmStatic
        fun selectAndNotify(adapter: SelecteeAdapter, selectee: Selectee) {
            adapter.remove(selectee)

            adapter.onSelecteeClick(selectee, true)
        }
    }
}
