/*
 * Builds a tab strip with a bottom separator line from a list of title-and-badge items. The
 * TabLayout is created in onFinishInflate, so it exists only once this view has been inflated from
 * XML. Callers add items with addItem, then call createBuilder and populate to fill the tabs and
 * attach the layout and separator to this view. TabSelectionListener styles each selection and
 * then calls the function set with setOnClick.
 */
package com.rennedex.works.core.commonui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.rennedex.works.core.commonui.R
import app.measure.DensityUtils
import searchbar.TabBuilderConfiguration

/**
 * 탭 아이템을 나타내며 문자열과 알림이 표시되는 뷰를 텍스트로 보여준다.
 */

class TextTab(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    /**
     * Read by TabSelectionListener after it restyles a selected tab.
     */
    internal var onClickItem : ((TabLayout.Tab) -> Unit)? = null
    /**
     * When non-null, populate lets TabLayoutMediator create the tabs instead of building them from
     * items.
     */
    private var viewPager: ViewPager2? = null
    lateinit var layout: TabLayout
    var items: MutableList<TextTabItem> = mutableListOf()

    val selectedIndex: Int
        /**
         * TabLayout reports -1 here when no tab is selected.
         */
        get () = layout.selectedTabPosition

    override fun onFinishInflate() {
        super.onFinishInflate()

        layout = LayoutInflater.from(context).inflate(R.layout.text_tab_layout, this@TextTab, false) as TabLayout

    }

    /**
     * title과 배지 상태를 나타낸다.
     */
    data class TextTabItem(var title: String, val isBadged: Boolean)

    inner class TabBuilder(private val context: Context) {
        fun populate() {
            // Registered before any tab is added, so the selection of the first tab also gets its
            // selected style.
            this@TextTab.layout.addOnTabSelectedListener(TabSelectionListener(this@TextTab))

            val pager = viewPager
            if (pager != null) {
                TabLayoutMediator(layout, pager, TabBuilderConfiguration(this)).attach()
            } else {
                items.forEachIndexed { index, it ->
                    this@TextTab.layout.newTab().let { tab ->
                        tab.customView = createTabView(tab, index)
                        // Only the first tab added is selected, because tabCount is 0 only for
                        // that one.
                        this@TextTab.layout.addTab(tab, this@TextTab.layout.tabCount == 0)
                    }
                }
            }

            // 하단 구분선 추가
            val bottomSeparator = View(context).apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    DensityUtils.dpToPx(0.5f, context).toInt(),
                    Gravity.BOTTOM
                )

                setBackgroundColor(context.getColor(R.color.tab_separator))
            }
            // The separator is added before the TabLayout, so the TabLayout is drawn over it in
            // this FrameLayout.
            this@TextTab.addView(bottomSeparator)

            this@TextTab.addView(this@TextTab.layout)
        }
        /**
         * Inflates one tab view for items[position], so position must be a valid index into items.
         * The badge is only ever made visible, so it keeps the layout's own visibility when
         * isBadged is false.
         */
        fun createTabView(tab: TabLayout.Tab, position: Int): View {
            val userProfileTab = LayoutInflater.from(context).inflate(R.layout.text_tab_item_layout, tab.view, false)
            (userProfileTab.findViewById(R.id.text_tab_item) as TextView).text = items[position].title
            // Tab의 isBadged에 따라 NotificationBadge를 visible로 한다.
            if (items[position].isBadged) {
                (userProfileTab.findViewById(R.id.tab_notification_badge) as ImageView).visibility = VISIBLE
            }
            return userProfileTab
        }
    }

    // TabBuilder 클래스를 생성한다. 이 때, Builder 내부에서는 items를 이용한다.
    fun createBuilder(): TabBuilder {
        viewPager = null

        return TabBuilder(context)
    }

    fun addItem(item: TextTabItem) {
        items.add(item)
    }

    fun setOnClick(function: (TabLayout.Tab) -> Unit)
    {
        onClickItem = function
    }
}
