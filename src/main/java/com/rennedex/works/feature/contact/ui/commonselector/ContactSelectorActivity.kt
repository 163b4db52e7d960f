/*
 * Hosts a recipient selector screen: a toolbar, a one-page pager with the group browser, a search
 * fragment and a list of chosen selectees held by the injected SelecteeAdapter. Picks arrive
 * through addSelectee, which updates the adapter and then calls refreshOkMenu so the ok menu shows
 * the current count. The chosen list comes back on recreation from the saved Bundle, or on first
 * start from selectorConfig. refreshOkMenu does nothing until onCreateOptionsMenu has stored the
 * ok item, and onPrepareOptionsMenu binds the same state when the menu is shown. Outcomes go to
 * the caller through setResult followed by finish.
 */
package com.rennedex.works.feature.contact.ui.commonselector

import selector.ContactResultHandler
import selector.DeviceHandler
import selector.LoginFailedEvent
import selector.MenuClickListener
import selector.NavigationClickListener
import contact.selector.SearchBarInitCoroutine
import selector.SelecteeBundleReader
import contact.selector.SelecteeEventObserverCoroutine
import contact.selector.SelecteeLayoutCoroutine
import contact.selector.SelecteeSelectedHandler
import selector.SelectionChangeListener
import contact.selector.SelectorComposeLambda
import contact.selector.ViewModelFactoryLambda
import selector.WebviewNavigationBarBinding

import result.SelectionResultListener

import logging.LoggerFactory
import logging.Logger

import app.contact2.MemberCountChecker
import app.fragment.FragmentTransactorBuilder
import contact.selector.ContactSelectionCallback
import domaingroup.ContactDomainGroupSelectorFragment
import contact.search.ContactSearchFragment
import contact.selection.SelecteeAdapter
import notice.menu.ActionMenuBinder

import com.rennedex.works.ptt.core.commonui.toolbar.ToolbarNavigationButtonType
import com.rennedex.works.core.commonui.widget.SearchBar
import com.rennedex.works.feature.contact.R
import com.rennedex.works.feature.contact.data.Selectee
import com.rennedex.works.feature.contact.databinding.ContactSelectorBinding
import com.rennedex.works.feature.contact.presentation.commonselector.ContactSelectorServiceType
import com.rennedex.works.feature.contact.presentation.commonselector.ContactSelectorStateFactory

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope

import com.rennedex.works.core.commonui.network.UiNetworkStateBinder
import javax.inject.Inject

import kotlinx.coroutines.launch

/**
 * 하나의 Activity에서 Adapter의 계산값을 기준으로 수신자 선택기를 관리한다.
 */
class ContactSelectorActivity :
    WebviewNavigationBarBinding(),
    SelectionResultListener, DeviceHandler {

    companion object {
        private val log: Logger = LoggerFactory.getLogger("ContactSelectorActivity")

        // the key for passing the value back to the caller activity
        const val RESULT_KEY_SELECTED_ALL = "resultKeySelectedAll"
        /**
         * Keys written in onSaveInstanceState and read back in onCreate, so both sides must use
         * the same strings.
         */
        private const val STATE_KEY_SELECTEE_LIST = "selecteeList"
        private const val STATE_KEY_SEARCH_VIEW_VISIBLE = "searchViewVisible"
    }

    /**
     * Set in onCreate and cleared in onDestroy; every use goes through safe calls, so calls made
     * after destroy do nothing.
     */
    internal var binding: ContactSelectorBinding? = null

    /**
     * Null before onCreate and after onDestroy, because it reads through binding.
     */
    val searchBar: SearchBar?
        get() = binding?.searchBar

    private val log = LoggerFactory.getLogger("Contacts")

    @Inject
    lateinit var demandProvider: ContactSelectorStateFactory

    @Inject
    lateinit var okMenuDelegate: ActionMenuBinder

    @Inject
    lateinit var contactsSelectChecker: MemberCountChecker

    @Inject
    lateinit var selecteeAdapter: SelecteeAdapter

    @Inject
    lateinit var networkStateBinder: UiNetworkStateBinder

    @JvmField
    var contactsSelectDelegate: ContactSelectionCallback? = null

    /**
     * Captured in onCreateOptionsMenu; while it is null, refreshOkMenu returns without work.
     */
    private var menuItem: MenuItem? = null

    /**
     * Registered as a property initializer, so it runs while the activity is constructed, before
     * it starts, as registerForActivityResult requires.
     */
    val activityLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        ContactResultHandler(this@ContactSelectorActivity)
    )
    
    /**
     * Each read calls createState() again, and a null state throws NullPointerException through
     * the !! operator.
     */
    val selectorConfig
        get() = demandProvider.createState()!!

    /**
     * Compose state, so anything reading it recomposes when showAlertDialog sets it to true.
     */
    internal var isShowingAlertDialog by mutableStateOf(false)

    private val menuClickListener: View.OnClickListener = MenuClickListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.contact_selector)
        val customTitle = selectorConfig.customTitle
        // A null or empty customTitle falls to the else branch.
        when (customTitle?.isNotEmpty() == true) {
            true -> {
                binding?.toolbar?.title = selectorConfig.customTitle
            }
            else -> {
                val titleResId = ContactSelectorServiceType.CONTACT_ADD_PUBLIC_MEMBER.titleResourceId
                // Zero is never a valid resource id, so a missing title leaves the toolbar title
                // unchanged.
                titleResId.takeIf { it != 0 }?.let { binding?.toolbar?.setTitle(it) }
            }
        }
        //취소 버튼 아이콘 X로 변경
        binding?.toolbar?.apply {
            // The discard icon is tinted before the toolbar becomes the action bar.
            navigationIcon = AppCompatResources.getDrawable(context, ToolbarNavigationButtonType.TYPE_DISCARD.iconRes)?.apply {
                setTint(context.getColor(R.color.f_60a245))
            }
        }
        // Makes the toolbar the action bar, so onCreateOptionsMenu inflates the ok menu into it.
        setSupportActionBar(binding?.toolbar)

        //취소 버튼 이벤트 구현
        binding?.toolbar?.setNavigationOnClickListener(NavigationClickListener(this@ContactSelectorActivity))
        // 담당자 선택기 Pager 설정
        binding?.viewPager?.adapter = SelectorPagerAdapter()
        //탭 설정
        binding?.textTab?.visibility = View.GONE
        //이벤트 처리에 따른 코루틴
        lifecycleScope.launch { LoginFailedEvent(this@ContactSelectorActivity).invoke() }
        //검색창 설정
        lifecycleScope.launch { SearchBarInitCoroutine(this@ContactSelectorActivity).invoke() }
        FragmentTransactorBuilder(supportFragmentManager).build()
            .addFragmentIfAbsent(ContactSearchFragment.TAG, ViewModelFactoryLambda.FACTORY)
        //수신자 목록 설정
        binding?.selecteeLayoutView?.selecteeList?.setHasFixedSize(true)
        binding?.selecteeLayoutView?.selecteeList?.apply {
            adapter = selecteeAdapter.apply {
                // Taps on a chosen selectee in the list are routed to SelecteeSelectedHandler.
                setOnSelecteeClickListener(SelecteeSelectedHandler(this@ContactSelectorActivity))
            }
        }
        //체커
        lifecycle.addObserver(contactsSelectChecker)
        // The checker observes this lifecycle and reports changes through SelectionChangeListener.
        contactsSelectChecker.setListener(SelectionChangeListener(this@ContactSelectorActivity))
        //이벤트 받기 설정
        lifecycleScope.launch { SelecteeEventObserverCoroutine(this@ContactSelectorActivity).invoke() }
        //배경색
        val selectorBackgroundColor = resources.getColor(R.color.f_ff35384b, null)
        window.navigationBarColor = selectorBackgroundColor
        //recreate가 되는 경우의 처리
        savedInstanceState?.let {
            // From TIRAMISU on, SelecteeBundleReader reads the list; older versions use the
            // deprecated untyped getter with the same key.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                SelecteeBundleReader.read(it)
                    ?.let { selectees -> selecteeAdapter.addAll(selectees) }
            } else {
                @Suppress("DEPRECATION") it.getParcelableArrayList<Selectee>(STATE_KEY_SELECTEE_LIST)
                    ?.let { selectees -> selecteeAdapter.addAll(selectees) }
            }
            // getBoolean returns false when the key is missing, so the search container then stays
            // hidden.
            binding?.searchViewContainer?.visibility =
                if (it.getBoolean(STATE_KEY_SEARCH_VIEW_VISIBLE)) View.VISIBLE else View.GONE
            // When the bundle is present, the let block ends in refreshOkMenu's Unit result, which
            // is not null, so the Elvis branch below runs only on a first start with no saved
            // state.
            refreshOkMenu()
        } ?: selectorConfig.selectedSelecteeList.let {
            // An empty preselected list leaves the adapter and the menu untouched.
            if (it.isNotEmpty()) {
                selecteeAdapter.addAll(it)
                refreshOkMenu()
            }
        }

        selectorConfig.searchWorksAtServiceTypes.isEmpty()
    }

    /**
     * Pager 구조 설정
     */
    inner class SelectorPagerAdapter: FragmentStateAdapter(this@ContactSelectorActivity) {
        /**
         * A single page, so the pager never swipes to another fragment.
         */
        override fun getItemCount(): Int = 1

        /** The one page browses the organisation's units and people. */
        override fun createFragment(position: Int): Fragment = ContactDomainGroupSelectorFragment()
    }


    /**
     * ok 메뉴 상태를 갱신한다
     */
    fun refreshOkMenu() {
        // The local copy lets the null check smart-cast the mutable property.
        val menuItem = menuItem
        if (menuItem == null) return
        val count = selecteeAdapter.itemCount
        // The layout coroutine gets the count taken before launch, not a later value.
        lifecycleScope.launch { SelecteeLayoutCoroutine(count, this@ContactSelectorActivity).invoke() }
        okMenuDelegate.bindCountAction(
            menuItem, resources, selecteeAdapter.itemCount, menuClickListener,
            selectorConfig.isSelectAllEnabled, selectorConfig.isSingleSelect
        )
    }

    /**
     * 수신자를 추가한다. 이미 선택된 수신자이면 메뉴만 갱신한다.
     */
    internal fun addSelectee(selectee: Selectee) {
        // With select-all enabled, every current selectee is removed before the new one is
        // handled.
        if (selectorConfig.isSelectAllEnabled) {
            for (selected in selecteeAdapter.selectees) {
                selecteeAdapter.remove(selected)
            }
        }
        val key = selectee.uniqueKey
        // A key with no equal to 0 skips the duplicate check and is always added. Otherwise a
        // match needs the same contactsType and no. For example, if (A, 5) is already chosen,
        // adding (A, 5) only refreshes the menu, while (B, 5) is added.
        if (key.no != 0L) {
            val alreadySelected = selecteeAdapter.selectees.firstOrNull {
                key.contactsType == it.uniqueKey.contactsType && key.no == it.uniqueKey.no
            }
            if (alreadySelected != null && selecteeAdapter.indexOf(alreadySelected) >= 0) {
                refreshOkMenu()
                return
            }
        }
        selecteeAdapter.add(selectee)
        // After an add, itemCount is at least 1, so the target index is never negative.
        binding?.selecteeLayoutView?.selecteeList?.smoothScrollToPosition(selecteeAdapter.itemCount - 1)
        refreshOkMenu()
    }

    /**
     * 알림 다이얼로그를 표시한다
     */
    internal fun showAlertDialog(message: String = getString(R.string.contact_selector_alert_message, "200")) {
        // The flag is raised before the content is set, so Compose readers see it together with
        // the dialog.
        isShowingAlertDialog = true
        binding?.alertComposeView?.setContent {
            SelectorComposeLambda(this, message, null).invoke()
        }
    }


    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.multi_selection_menu, menu)
        // The stored item lets refreshOkMenu rebind the menu later without waiting for a new
        // prepare pass.
        menuItem = menu.findItem(R.id.ok_menu)
        return true
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Returning false when the ok item is missing tells the framework not to show the menu.
        val item = menu.findItem(R.id.ok_menu) ?: return false
        okMenuDelegate.bindCountAction(
            item,
            resources, selecteeAdapter.itemCount, menuClickListener,
            selectorConfig.isSelectAllEnabled, selectorConfig.isSingleSelect
        )
        return true
    }


    /**
     * A live view of the adapter's list, not a snapshot.
     */
    override val selectedSelectees: List<Selectee>
        get() = selecteeAdapter.selectees

    override fun onSelectionConfirmed() {
        // RESULT_OK is set without a data Intent before finishing.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun onJoinFailed(errorCode: Int) {
        // The error code travels to the caller under a string key in a new Intent.
        setResult(
            Activity.RESULT_CANCELED,
            Intent().putExtra("JOIN_ERROR_CODE_INTENT_KEY", errorCode)
        )
        finish()
    }

    override fun onBackPressed() {
        // The search bar handles back first and consumes it; otherwise super.onBackPressed() runs.
        if (binding?.searchBar?.hasFocus() == true) {
            binding?.searchBar?.handleBackPress()
            return
        }
        super.onBackPressed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // putParcelableArrayList needs an ArrayList, so the adapter's list is copied into one.
        outState.putParcelableArrayList(
            STATE_KEY_SELECTEE_LIST,
            ArrayList(selecteeAdapter.selectees)
        )
        // Saved as "visible" only when the search keyword is not empty; a null binding or search
        // bar saves false.
        outState.putBoolean(
            STATE_KEY_SEARCH_VIEW_VISIBLE,
            binding?.searchBar?.isKeywordEmpty()?.not() ?: false
        )
    }

    override fun finish() {
        super.finish()
        // Called after super.finish() so the exit uses the stay and slide-down animations.
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }

    override fun onDestroy() {
        // The binding is dropped before super.onDestroy(), so later safe calls on it do nothing.
        binding = null
        super.onDestroy()
    }
}
