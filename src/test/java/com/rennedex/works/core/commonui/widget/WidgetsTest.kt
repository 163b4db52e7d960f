/*
 * Checks common widgets built in code with a Material-themed context. It covers TextTab's tabs,
 * badges, selection callback and colours, and TextViewButton's pressed and disabled feedback. It
 * also covers the core TextViewButton's state drawable built from one background colour, and
 * ShrinkableLayout's measuring. Each test constructs the view directly, changes its state or runs
 * a measure pass, and reads results from child views or drawables.
 */
package com.rennedex.works.core.commonui.widget

import android.app.Application
import android.view.View
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import org.robolectric.RuntimeEnvironment
import com.google.android.material.tabs.TabLayout
import com.rennedex.works.core.commonui.R
import com.rennedex.works.core.commonui.layout.ShrinkableLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.belmevik.core.ui.widget.view.TextViewButton as CoreTextViewButton

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WidgetsTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Material views built with this context resolve their theme attributes from the theme looked
     * up by name.
     */
    private val context = ContextThemeWrapper(
        app, app.resources.getIdentifier("Theme.MaterialComponents.Light", "style", app.packageName),
    )

    @Test
    fun textTabBuildsBadgedTabsAndReportsSelection() {
        val textTab = TextTab(context, null)
        // Inflated layouts call onFinishInflate; built in code, the test makes that call.
        TextTab::class.java.getDeclaredMethod("onFinishInflate").apply { isAccessible = true }.invoke(textTab)
        textTab.addItem(TextTab.TextTabItem("All", false))
        // The true flag on this item turns its badge on, as checked below.
        textTab.addItem(TextTab.TextTabItem("Groups", true))
        var clicked: TabLayout.Tab? = null
        textTab.setOnClick { clicked = it }
        // populate() turns the items added above into tabs on the layout.
        textTab.createBuilder().populate()

        assertEquals(2, textTab.layout.tabCount)
        val second = textTab.layout.getTabAt(1)!!
        assertEquals("Groups", second.customView!!.findViewById<TextView>(R.id.text_tab_item).text)
        assertEquals(View.VISIBLE, second.customView!!.findViewById<View>(R.id.tab_notification_badge).visibility)
        assertEquals(View.GONE, textTab.layout.getTabAt(0)!!.customView!!.findViewById<View>(R.id.tab_notification_badge).visibility)

        // Selecting a tab fires the click callback and recolours both tabs.
        second.select()
        assertSame(second, clicked)
        assertEquals(1, textTab.selectedIndex)
        // The selected tab's text uses text_primary and the other uses text_tertiary.
        assertEquals(context.getColor(R.color.text_primary), second.customView!!.findViewById<TextView>(R.id.text_tab_item).currentTextColor)
        assertEquals(context.getColor(R.color.text_tertiary), textTab.layout.getTabAt(0)!!.customView!!.findViewById<TextView>(R.id.text_tab_item).currentTextColor)
    }

    @Test
    fun textViewButtonDimsWhenPressedAndIconsWhenDisabled() {
        val button = TextViewButton(context, null)
        button.setTextColor(0xFF112233.toInt())
        val icon = android.graphics.drawable.GradientDrawable()
        button.setCompoundDrawablesRelative(icon, null, null, null)

        button.isPressed = true
        // ushr 24 extracts the alpha byte: pressing cuts full alpha (255) to 128, and releasing
        // restores the original colour.
        assertEquals(128, button.currentTextColor ushr 24)
        button.isPressed = false
        assertEquals(0xFF112233.toInt(), button.currentTextColor)

        button.isEnabled = false
        // Disabling sets the icon's alpha to 102 of 255, about 40 percent; enabling restores 255.
        assertEquals(102, icon.alpha)
        button.isEnabled = true
        assertEquals(255, icon.alpha)

        // Without press feedback a press leaves the colours alone.
        button.pressFeedbackEnabled = false
        button.isPressed = true
        assertEquals(0xFF112233.toInt(), button.currentTextColor)
    }

    @Test
    fun coreTextViewButtonFillsItsStatesFromTheBackgroundColour() {
        // Only a background colour is given; the button builds its state drawable from it.
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.background, "#FF336699").build()
        val button = CoreTextViewButton(context, attrs)
        val background = button.background
        button.isEnabled = false
        // The drawable state is copied by hand so that current reflects the new enabled state
        // without a draw pass.
        background.state = button.drawableState
        // When disabled, the fill has alpha 102; when enabled, it is the full background colour.
        assertEquals(102, (background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor ushr 24)
        button.isEnabled = true
        background.state = button.drawableState
        assertEquals(0xFF336699.toInt(), (background.current as android.graphics.drawable.GradientDrawable).color!!.defaultColor)
    }

    @Test
    fun shrinkableLayoutShrinksOnlyMarkedChildrenToFit() {
        val layout = ShrinkableLayout(context, null)
        val fixed = View(context)
        val shrinkable = View(context)
        // A fixed 60 by 20 child that is not marked shrinkable.
        layout.addView(fixed, ShrinkableLayout.LayoutParams().apply { width = 60; height = 20 })
        val attrs = Robolectric.buildAttributeSet().addAttribute(android.R.attr.layout_width, "200px")
            .addAttribute(android.R.attr.layout_height, "20px").addAttribute(R.attr.shrinkable, "true").build()
        // This child's params come from attributes that make it 200 pixels wide and mark it
        // shrinkable.
        layout.addView(shrinkable, ShrinkableLayout.LayoutParams(context, attrs))
        val exactly = { size: Int -> View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY) }

        // At 150 wide, the fixed child keeps its 60 and the shrinkable child's 200 is cut to the
        // 90 left. It is then placed right after the fixed child, at x = 60.
        layout.measure(exactly(150), exactly(20))
        layout.layout(0, 0, 150, 20)
        assertEquals(60, fixed.measuredWidth)
        assertEquals(90, shrinkable.measuredWidth)
        assertEquals(60, shrinkable.left)

        // With room to spare nothing shrinks.
        layout.measure(exactly(400), exactly(20))
        // At 400, the 60 + 200 fit, so the shrinkable child keeps its full 200.
        assertEquals(200, shrinkable.measuredWidth)
    }
}
