/*
 * Handles a click on a domain group navigation row by launching the holder's emitTopClick in a
 * coroutine scope taken from the holder's breadcrumb text view.
 */
package app.domain

import android.view.View
import android.widget.TextView
import app.util3.findLifecycleOwner as findLifecycleScope
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.ui.widget.DomainGroupNavigationViewHolder
import com.rennedex.works.feature.contact.ui.widget.emitTopClick
import kotlinx.coroutines.launch

/**
 * 도메인 그룹 내비게이션 클릭 리스너.
 */
class DomainGroupNavigationClickListener(val holder: DomainGroupNavigationViewHolder) : View.OnClickListener {

    /**
     * 클릭 시 호출된다.
     *
     * @param view 클릭한 view
     */
    override fun onClick(view: View) {
        val breadcrumbTextView = holder.view.findViewById<TextView>(R.id.breadcrumb_text_view)
        // The breadcrumb view supplies the scope, not the clicked view, and onClick returns as
        // soon as the coroutine is launched.
        breadcrumbTextView.findLifecycleScope().launch {
            holder.emitTopClick()
        }
    }

}
