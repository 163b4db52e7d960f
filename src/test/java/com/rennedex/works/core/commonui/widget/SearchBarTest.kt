/*
 * Builds SearchBar in code and checks it. The cancel button appears with text and clears it, and
 * XML attributes set the hint, maximum length and exit label. The theme is looked up by name and
 * applied before the views are created, since the bar's Material widgets expect a Material theme.
 * The first test idles the main looper after each change so that posted updates, such as button
 * visibility, have run before the checks.
 */
package com.rennedex.works.core.commonui.widget

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.commonui.R
import androidx.appcompat.app.AppCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchBarTest {
    @Test
    fun cancelButtonFollowsTheTextAndClearsIt() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        val activity = controller.get()
        // setTheme must come before setup, which runs onCreate and creates the activity's views.
        activity.setTheme(activity.resources.getIdentifier("Theme.MaterialComponents.Light", "style", activity.packageName))
        controller.setup()
        val searchBar = SearchBar(activity, null)
        activity.setContentView(searchBar)
        shadowOf(Looper.getMainLooper()).idle()
        val cancel = searchBar.findViewById<View>(R.id.search_bar_cancel_button)
        val editor = searchBar.findViewById<EditText>(R.id.search_bar_keyword_editor)
        // With no text, the cancel button starts hidden.
        assertEquals(View.GONE, cancel.visibility)

        searchBar.setText("abc")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, cancel.visibility)
        assertEquals("abc", searchBar.query)
        // setText leaves the cursor after the last of the three characters.
        assertEquals(3, editor.selectionStart)

        cancel.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("", searchBar.query)
        // Clearing empties both the query and the keyword check, and hides the button again.
        assertTrue(searchBar.isKeywordEmpty())
        assertEquals(View.GONE, cancel.visibility)
    }

    @Test
    fun attributesSetHintMaxLengthAndExitLabel() {
        // This test never calls setup; the themed activity is enough to construct the bar with
        // attributes.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        activity.setTheme(activity.resources.getIdentifier("Theme.MaterialComponents.Light", "style", activity.packageName))
        // The attribute set supplies values as XML inflation would, so the constructor reads them
        // the same way.
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.hint, "Find")
            .addAttribute(R.attr.keywordMaxLength, "3")
            .addAttribute(R.attr.exitButtonEnabled, "true")
            .addAttribute(R.attr.exitButtonLabel, "Close")
            .build()
        val searchBar = SearchBar(activity, attrs)
        val editor = searchBar.findViewById<EditText>(R.id.search_bar_keyword_editor)

        // Six characters against a maximum of three leaves only the first three.
        searchBar.setText("abcdef")
        assertEquals("Find", editor.hint.toString())
        assertEquals("abc", searchBar.text)
        assertEquals("Close", searchBar.findViewById<android.widget.TextView>(R.id.search_bar_exit_button).text.toString())
    }
}
