package searchbar

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.rennedex.works.core.commonui.widget.TextTab

/**
 * Gives each tab that the mediator makes for a page the builder's tab view.
 */
class TabBuilderConfiguration(private val builder: TextTab.TabBuilder) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.customView = builder.createTabView(tab, position)
    }
}
