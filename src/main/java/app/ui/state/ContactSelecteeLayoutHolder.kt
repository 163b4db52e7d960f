/*
 * Inflates the selectee layout and switches its three padding views in response to visibility
 * events, exposing the inflated view through getView.
 */
package app.ui.state

import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.rennedex.works.feature.contact.ui.commonselector.selection.event.ContactSelecteeVisibilityChangeEvent

internal class ContactSelecteeLayoutHolder(
    inflater: LayoutInflater,
    view: RecyclerView
) {
    /**
     * attachToRoot is false, so the RecyclerView only supplies layout params and the caller
     * decides where the view is added.
     */
    private val view = inflater.inflate(R.layout.m_contact_selectee_layout, view, false)
    private val paddingForRecommendationLayout = this.view.findViewById<View>(R.id.contact_padding_for_recommendations)
    private val paddingForSelecteeLayout = this.view.findViewById<View>(R.id.contact_padding_for_selectee)
    private val paddingForLeverageButtonLayout = this.view.findViewById<View>(R.id.contact_padding_for_leverage_button)

    fun onVisibilityChanged(event: ContactSelecteeVisibilityChangeEvent) {
        when(event) {
            // Only the selectee padding stays visible.
            ContactSelecteeVisibilityChangeEvent.SHOW_SELECTEE -> {
                /** 선택된 조직원 있을때 */
                paddingForRecommendationLayout.visibility = View.GONE
                paddingForSelecteeLayout.visibility = View.VISIBLE
                paddingForLeverageButtonLayout.visibility = View.GONE
            }
            // HIDE collapses all three paddings, and any other event leaves their visibility
            // untouched.
            ContactSelecteeVisibilityChangeEvent.HIDE -> {
                paddingForRecommendationLayout.visibility = View.GONE
                paddingForSelecteeLayout.visibility = View.GONE
                paddingForLeverageButtonLayout.visibility = View.GONE
            }
            else -> {}
        }
    }

    fun getView() = view
    /**
     * Unlike the SHOW_SELECTEE event, this leaves the recommendation padding's visibility as it
     * was.
     */
    fun showSelecteeLayout() {
        paddingForSelecteeLayout.visibility = View.VISIBLE
        paddingForLeverageButtonLayout.visibility = View.GONE
    }
}
