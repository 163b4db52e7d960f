/*
 * A search input view that wraps an inflated layout holding a keyword editor, cancel, add, exit
 * and attendee-selection buttons, and a row of filter tabs. XML attributes style these views when
 * the bar is built. Editor events are exposed as cold callbackFlows: each one registers a listener
 * when collection starts and removes it when collection ends. getKeywordStream builds the
 * debounced keyword flow that callers consume. While the bar is attached, collectors on the
 * keyword stream and on cancelSignal show or hide buttons; their jobs are kept in attachJobs and
 * cancelled on detach.
 */
package com.rennedex.works.core.commonui.widget

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.widget.doAfterTextChanged
import app.commonui.R
import app.util2.KeyboardHelper
import app.util3.findLifecycleOwner as findLifecycleScope
import app.util3.toVisibility
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.time.debounce
import ui.notification.SearchBarBinding
import java.time.Duration

/**
 * Built from XML only. With null attrs no styling runs, and debounceMillis stays 0.
 */
class SearchBar(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {

    /**
     * Inflated without attaching to this view; init then adds its root as a child.
     */
    val binding = SearchBarBinding.inflate(LayoutInflater.from(context), this, false)
    private val searchKeywordEditor: EditText = binding.searchBarKeywordEditor
    /**
     * Created with no replay and no buffer, so an emit with no active collector is dropped, and a
     * later collector never sees it.
     */
    private val _cancelSignal = MutableSharedFlow<Boolean>()
    val cancelSignal: SharedFlow<Boolean> = _cancelSignal.asSharedFlow()

    /**
     * Zero means no add icon was given; onAttachedToWindow wires up the add button only when this
     * is non-zero and addButtonEnabled is true.
     */
    private var addButtonResourceId: Int = 0

    var addButtonEnabled: Boolean = false
        private set
    private var exitButtonEnabled: Boolean = false
    var filterTypes: List<SearchBarFilterType>? = null
    /**
     * Stays 0 when the bar is built without attrs; with attrs but no debounceTime it becomes 500.
     */
    private var debounceMillis: Int = 0
    /**
     * Holds the jobs launched in onAttachedToWindow; onDetachedFromWindow cancels and clears them,
     * so a later re-attach does not stack duplicate collectors.
     */
    private val attachJobs = mutableListOf<Job>()

    interface OnAttendeeSelectionClickListener
    interface OnTextChangedListener
    init {
        addView(binding.root)

        // Each attribute below is read with a default (Int.MAX_VALUE, 0 or null) that means "not
        // given", and in that case the view keeps its layout value.
        if (attrs != null) {
            val attributes = context.obtainStyledAttributes(attrs, R.styleable.search_bar, 0, 0)
            try {
                // Set search bar editor TextSize, TextColor, HintTextColor.
                val searchKeywordEditorTextSize = attributes
                    .getDimensionPixelSize(R.styleable.search_bar_textSize, Int.MAX_VALUE)
                // getDimensionPixelSize has already converted the value to pixels, so it is
                // applied as px; 16dp on a 2.0-density screen arrives as 32 and is set as 32 px.
                if (searchKeywordEditorTextSize != Int.MAX_VALUE) {
                    searchKeywordEditor.setTextSize(TypedValue.COMPLEX_UNIT_PX, searchKeywordEditorTextSize.toFloat())
                }

                val searchKeywordEditorTextColor = attributes
                    .getColor(R.styleable.search_bar_textColor, Int.MAX_VALUE)
                if (searchKeywordEditorTextColor != Int.MAX_VALUE) {
                    searchKeywordEditor.setTextColor(searchKeywordEditorTextColor)
                }

                val searchKeywordEditorHintTextColor = attributes
                    .getColor(R.styleable.search_bar_hintTextColor, Int.MAX_VALUE)
                if (searchKeywordEditorHintTextColor != Int.MAX_VALUE) {
                    searchKeywordEditor.setHintTextColor(searchKeywordEditorHintTextColor)
                }

                val searchKeywordEditorHint = attributes.getString(R.styleable.search_bar_hint)
                if (searchKeywordEditorHint != null) {
                    searchKeywordEditor.hint = searchKeywordEditorHint
                }

                val searchKeywordEditorMaxLength = attributes.getInt(R.styleable.search_bar_keywordMaxLength, Int.MAX_VALUE)
                if (searchKeywordEditorMaxLength != Int.MAX_VALUE) {
                    // Replaces any filters from the layout with a single length cap; a
                    // keywordMaxLength of 20 rejects the 21st character.
                    searchKeywordEditor.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(searchKeywordEditorMaxLength))
                }

                // Set search bar icon resource.
                val searchBarIconResourceId = attributes.getResourceId(R.styleable.search_bar_searchIcon, 0)
                if (searchBarIconResourceId != 0) {
                    val drawable = ContextCompat.getDrawable(context, searchBarIconResourceId)
                    if (drawable != null) {
                        binding.searchBarIcon.setImageDrawable(drawable)
                    }
                }

                // Set cancel button resource.
                val cancelButtonResourceId = attributes.getResourceId(R.styleable.search_bar_cancelIcon, 0)
                if (cancelButtonResourceId != 0) {
                    val drawable = ContextCompat.getDrawable(context, cancelButtonResourceId)
                    if (drawable != null) {
                        binding.searchBarCancelButton.setImageDrawable(drawable)
                    }
                }

                // Decide whether to display the add button.
                addButtonEnabled = attributes.getBoolean(R.styleable.search_bar_addButton, false)

                // Set add button resource.
                addButtonResourceId = attributes.getResourceId(R.styleable.search_bar_addIcon, 0)
                if (addButtonResourceId != 0) {
                    val drawable = ContextCompat.getDrawable(context, addButtonResourceId)
                    if (drawable != null) {
                        binding.searchBarAddButton.setImageDrawable(drawable)
                    }
                }

                // Set attendee selection button resource.
                val attendeeSelectionButtonResourceId = attributes.getResourceId(R.styleable.search_bar_attendeeSelection, 0)
                if (attendeeSelectionButtonResourceId != 0) {
                    val drawable = ContextCompat.getDrawable(context, attendeeSelectionButtonResourceId)
                    if (drawable != null) {
                        binding.searchBarAttendeeSelectionButton.setImageDrawable(drawable)

                        // The tint is applied only after the icon has loaded, because it targets
                        // the button's current drawable.
                        val attendeeSelectionButtonTintColors = attributes.getColorStateList(R.styleable.search_bar_attendeeSelectionTintColor)
                        if (attendeeSelectionButtonTintColors != null) {
                            DrawableCompat.setTintList(binding.searchBarAttendeeSelectionButton.drawable, attendeeSelectionButtonTintColors)
                        }
                    }
                }

                // Decide whether to display the exit button.
                exitButtonEnabled = attributes.getBoolean(R.styleable.search_bar_exitButtonEnabled, false)

                // Set exit button.
                if (exitButtonEnabled) {
                    // The exit label and color are read only when the exit button is enabled; the
                    // color comes from the same textColor attribute as the editor's.
                    val exitButtonLabel = attributes.getString(R.styleable.search_bar_exitButtonLabel)
                    if (exitButtonLabel != null) {
                        binding.searchBarExitButton.text = exitButtonLabel
                    }

                    val searchBarExitButtonTextColor = attributes
                        .getColor(R.styleable.search_bar_textColor, Int.MAX_VALUE)
                    if (searchBarExitButtonTextColor != Int.MAX_VALUE) {
                        binding.searchBarExitButton.setTextColor(searchBarExitButtonTextColor)
                    }
                }

                // Set debounce time.
                debounceMillis = attributes.getInt(R.styleable.search_bar_debounceTime, Int.MAX_VALUE)
                // Int.MAX_VALUE marks an absent attribute, so the 500 ms default applies.
                if (debounceMillis == Int.MAX_VALUE) {
                    debounceMillis = DEFAULT_DEBOUNCE_TIME_MILLIS
                }
            } finally {
                // A TypedArray must be recycled even if a lookup throws, hence the finally block.
                attributes.recycle()
            }
        }
    }

    // Pairs of editor action id and current query.
    var editorActionStream: Flow<Pair<Int, String>> = callbackFlow {
        // The editor holds a single action listener, so collecting this flow installs it and
        // awaitClose clears it; returning false leaves the action's default handling to the
        // editor.
        searchKeywordEditor.setOnEditorActionListener { _, actionId, _ ->
            trySend(Pair(actionId, query))
            false
        }
        awaitClose { searchKeywordEditor.setOnEditorActionListener(null) }
    }
        private set

    /**
     * Each focus change also shows or hides the filter tabs, so that syncing happens only while
     * this flow is being collected.
     */
    var focusStream: Flow<Boolean> = callbackFlow {
        searchKeywordEditor.setOnFocusChangeListener { _, hasFocus ->
            setFilterTabVisibility(hasFocus)
            trySend(hasFocus)
        }
        awaitClose { searchKeywordEditor.onFocusChangeListener = null }
    }
        private set

    /**
     * Cold source of the raw text after each edit. Every collector installs its own TextWatcher
     * and removes it in awaitClose, so getKeywordStream and the attach collectors each hold a
     * separate watcher.
     */
    private var keywordStream: Flow<String>? = callbackFlow {
        // A null Editable is sent as an empty string.
        val watcher = searchKeywordEditor.doAfterTextChanged { trySend(it?.toString().orEmpty()) }
        awaitClose { searchKeywordEditor.removeTextChangedListener(watcher) }
    }

    /**
     * Tab positions map by index onto filterTypes; a selection past the end of the list, or any
     * selection while filterTypes is null, sends nothing.
     */
    var filterChangeStream: Flow<SearchBarFilterType> = callbackFlow {
        val listener = object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                filterTypes?.getOrNull(tab.position)?.let { trySend(it) }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        }
        binding.searchBarTextTab.layout.addOnTabSelectedListener(listener)
        awaitClose { binding.searchBarTextTab.layout.removeOnTabSelectedListener(listener) }
    }
        private set

    /** The keyword stream before debouncing; null once the bar has none. */
    val keywordStreamOf: Flow<String>?
        get() = keywordStream

    /**
     * Returns the editor text, or an empty string when isKeywordEmpty reports no characters.
     */
    val query: String
        get() = if (isKeywordEmpty()) "" else searchKeywordEditor.text.toString()

    val text: String
        get() = searchKeywordEditor.text.toString()

    /**
     * Each call builds a new flow that collects keywordStream twice through merge. Example at 500
     * ms: the user types "ab" and clears it within the window. The empty filter sends "" at once,
     * and the debounced "" that follows 500 ms later is dropped by distinctUntilChanged. A null
     * keywordStream gives a flow that completes with no values, and an upstream failure ends the
     * flow with a final "".
     */
    fun getKeywordStream(): Flow<String> {
        // Typed keywords are debounced, a cleared keyword passes through at once.
        val debouncedKeywordStream = keywordStream?.debounce(Duration.ofMillis(debounceMillis.toLong())) ?: flowOf()
        val emptyKeywordStream = keywordStream?.filter { it.isEmpty() } ?: flowOf()
        return merge(debouncedKeywordStream, emptyKeywordStream)
            .distinctUntilChanged()
            .catch { emit("") }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // Sets the starting state of the cancel button from the current text, because
        // keywordStream reports only later edits.
        binding.searchBarCancelButton.setVisibility(
            if (searchKeywordEditor.text == null || searchKeywordEditor.text.length == 0)
                GONE
            else
                VISIBLE
        )

        // Clearing the text fires the watcher with "", and the collector below then hides the
        // cancel button.
        binding.searchBarCancelButton.setOnClickListener {
            searchKeywordEditor.setText("")
            KeyboardHelper.showKeyboard(searchKeywordEditor)
        }

        // Collectors launched on attach are cancelled on detach.
        attachJobs += findLifecycleScope().launch {
            keywordStream?.collect {
                binding.searchBarCancelButton.visibility = if (it.isEmpty()) GONE else VISIBLE
            }
        }

        // Brings the exit button back if the editor already has focus when the bar is attached.
        if (exitButtonEnabled && searchKeywordEditor.hasFocus()) {
            binding.searchBarExitButton.visibility = View.VISIBLE
        }

        binding.searchBarExitButton.setOnClickListener {
            handleBackPress()
            KeyboardHelper.hideKeyboard(searchKeywordEditor)
        }

        // With the option enabled and an icon given, the add button follows the keyword: it shows
        // for non-empty text and hides again on each cancelSignal emission.
        if (addButtonEnabled && addButtonResourceId != 0) {
            keywordStream?.let { keywordStream ->
                attachJobs += findLifecycleScope().launch {
                    keywordStream.collect {
                        binding.searchBarAddButton.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                    }
                }
            }
            attachJobs += findLifecycleScope().launch {
                cancelSignal.collect {
                    binding.searchBarAddButton.visibility = View.GONE
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancels every job launched on attach and empties the list, so the next attach starts a
        // fresh set.
        attachJobs.forEach { it.cancel() }
        attachJobs.clear()
        super.onDetachedFromWindow()
    }

    /**
     * Focus leaves the editor and the exit button hides first. Then cancelSignal fires from a
     * coroutine, because emit suspends; collectors such as the add-button one react to it.
     */
    fun handleBackPress() {
        clearFocus()
        binding.searchBarExitButton.visibility = GONE
        findLifecycleScope().launch {
            _cancelSignal.emit(true)
        }
    }

    /**
     * The editor is the child that holds focus, so it is cleared first; super then clears this
     * layout's own focus.
     */
    override fun clearFocus() {
        searchKeywordEditor.clearFocus()
        super.clearFocus()
    }

    /**
     * Reports only the editor's focus and ignores the other children, such as the buttons.
     */
    override fun hasFocus(): Boolean {
        return searchKeywordEditor.hasFocus()
    }

    /**
     * Clearing the text also hides the cancel button through the keyword collector; the add button
     * is hidden directly here.
     */
    fun clearAndHideAddButton() {
        searchKeywordEditor.setText("")
        binding.searchBarAddButton.visibility = View.GONE
    }

    fun setText(keyword: String) {
        searchKeywordEditor.setText(keyword)
        // Puts the cursor after the last character; for "abc" the cursor lands at 3.
        searchKeywordEditor.setSelection(searchKeywordEditor.length())
    }

    fun setVisibleAttendeeSelectionButton(isVisible: Boolean) {
        binding.searchBarAttendeeSelectionButton.visibility = if (isVisible) VISIBLE else GONE
    }

    fun setOnClickAttendeeSelectionButtonListener(listener: OnAttendeeSelectionClickListener) {
        binding.searchBarAttendeeSelectionButton.visibility = VISIBLE
        binding.searchBarAttendeeSelectionButton.setOnClickListener {}
    }

    fun setOnTextChangedListener(listener: OnTextChangedListener) {
        findLifecycleScope().launch {
            getKeywordStream().collectLatest { }
        }
    }

    fun setHint(resId: Int) {
        searchKeywordEditor.setHint(resId)
    }

    fun selectFilterType(type: SearchBarFilterType?) {
        val textTab = binding.searchBarTextTab
        val builder = textTab.createBuilder()

        // Adds one tab item per filter type, titled from its string resource and added unselected.
        filterTypes?.forEach { filterType ->
            val title = context.getString(filterType.title)
            val item = TextTab.TextTabItem(title, false)

            textTab.addItem(item)
        }

        builder.populate()

        // A null type selects SearchBarFilterType.ALL. If that type is missing from filterTypes,
        // or filterTypes is null, the index is -1, getTabAt returns null, and no tab is selected.
        val selectedIndex = this.filterTypes?.indexOf(type ?: SearchBarFilterType.ALL) ?: -1
        val tab = binding.searchBarTextTab.layout.getTabAt(selectedIndex) ?: return
        tab.select()
    }

    fun isKeywordEmpty(): Boolean {
        val keywordText = searchKeywordEditor.text
        // Whitespace counts as content, so " " is not empty.
        return keywordText.isEmpty()
    }

    private fun setFilterTabVisibility(visible: Boolean) {
        // The tabs show only when filterTypes is set and visible is true; gaining focus while
        // filterTypes is null keeps them hidden.
        binding.searchBarTextTab.visibility = (filterTypes != null && visible).toVisibility()
    }

    companion object {

        /**
         * Used when the debounceTime attribute is absent.
         */
        private const val DEFAULT_DEBOUNCE_TIME_MILLIS = 500

        /**
         * Static accessors that reach the bar's binding, private streams, editor and
         * tab-visibility setter for callers that hold only a SearchBar reference.
         */
        fun getBinding(searchBar: SearchBar): SearchBarBinding = searchBar.binding

        fun getKeywordStreamOf(searchBar: SearchBar): Flow<String>? = searchBar.keywordStream

        fun getSearchKeywordEditorOf(searchBar: SearchBar): EditText = searchBar.searchKeywordEditor

        fun updateFilterTabVisibility(searchBar: SearchBar, visible: Boolean) = searchBar.setFilterTabVisibility(visible)
    }
}
