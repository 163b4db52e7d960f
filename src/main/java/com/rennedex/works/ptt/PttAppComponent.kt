/*
 * Serves as the dependency container for one activity, built from the application-wide
 * PttComponent, an ActivityComponentImpl and the Activity itself. Its inject methods fill fields
 * of specific activities when they are called. Three activity-bound objects come from
 * PttSwitchingProvider wrapped in DoubleCheck, so each is created on the first get() and then
 * reused for the life of this component instance. Most other injected objects, such as network
 * state binders and selector launchers, are created fresh on every injection. The view model key
 * map and a ProviderBinding are handed to Hilt's default view model factory, which decides from
 * them which view models it may create.
 */
package com.rennedex.works.ptt

import android.app.Activity
import android.content.Context
import app.adapter.ChannelSettingLauncher
import app.adapter.NoticeEventHandler
import app.adapter.SelectorLauncherImpl
import app.admincard.AdminCardViewModel
import app.appinfo.AppInfoViewModel
import app.chat.input.MessageChatRoomViewModel
import app.chat.input.MessageLongTapMenuViewModel
import app.chat.members.MessageMemberViewModel
import app.contact.ContactsMiniProfileViewModel
import app.contact2.MemberCountChecker
import app.contacts.ContactDomainGroupSelectorViewModel
import app.login2.LoginActivityLauncher
import app.photo.PhotoViewerViewModel
import app.profile.ProfileImageLoader
import audioroute.ui.AudioRouteViewModel
import account2.AccountViewModel
import contact.myprofile.MyProfileManager
import contact.myprofile.MyProfileViewModel
import contact.search.AutoPageViewModel
import contact.selection.SelecteeAdapter
import contact.selection.SelecteeListViewModel
import legalnotice.ui.LegalNoticeViewModel
import mainsetting.nav.RogerNoticeViewModel
import message.channel.compose.MessageChannelViewModel
import messagechannel.setting.MessageChannelSettingViewModel
import notice.compose.NoticeViewModel
import notice.menu.ActionMenuBinder
import ptt.bottomsheet.MainBottomSheetViewModel
import ptt.gesture.ui.PttGestureSettingViewModel
import ptt.gesture.ui.PttGestureTypeViewModel
import ptt.talk.ui.PttTalkController
import com.google.common.collect.ImmutableMap
import com.rennedex.works.core.commonui.image.PhotoViewerActivity
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.contact.presentation.commonselector.ContactSelectorStateFactory
import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity
import com.rennedex.works.feature.message.member.MessageMemberActivity
import com.rennedex.works.feature.message.setting.MessageChannelSettingActivity
import com.rennedex.works.ptt.base.entry.EntryActivity
import com.rennedex.works.ptt.base.entry.EntryViewModel
import com.rennedex.works.ptt.base.main.MainActivity
import com.rennedex.works.ptt.base.main.setting.appinfo.AppInfoActivity
import com.rennedex.works.ptt.core.webview.WebViewLoadUrlActivity
import dagger.internal.DoubleCheck
import dagger.internal.LazyClassKeyMap
import dagger.internal.Provider
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext
import dagger.internal.Preconditions

class PttAppComponent(
    val applicationComponent: PttComponent,
    val activityModule: ActivityComponentImpl,
    val activity: Activity,
) : BaseServiceComponent() {

    /**
     * Kept under its own name so fragmentComponentBuilder can pass this instance to each
     * DependencyBundle it creates.
     */
    val selfComponent: PttAppComponent = this

    /**
     * Cached per component instance. The first get() builds a SelecteeAdapter through
     * PttSwitchingProvider id 0, and later calls, such as each ContactSelectorActivity injection,
     * reuse that adapter.
     */
    val selecteeAdapterProvider: Provider<SelecteeAdapter> =
        DoubleCheck.provider(PttSwitchingProvider<SelecteeAdapter>(applicationComponent, this, 0))

    /**
     * Id 1 gives a ContactSelectorStateFactory tied to this component's activity, created once and
     * then reused.
     */
    val commonSelectorPresenterProvider: Provider<ContactSelectorStateFactory> =
        DoubleCheck.provider(PttSwitchingProvider<ContactSelectorStateFactory>(applicationComponent, this, 1))

    /**
     * Id 2 gives one LoginActivityLauncher per component, which EntryActivity and MainActivity
     * share when both are injected through this instance.
     */
    val loginLauncherProvider: Provider<LoginActivityLauncher> =
        DoubleCheck.provider(PttSwitchingProvider<LoginActivityLauncher>(applicationComponent, this, 2))

    /**
     * Returns a new DependencyBundle on every call, carrying the application component, the
     * activity module and this component.
     */
    override fun fragmentComponentBuilder(): DependencyBundle {
        return DependencyBundle(applicationComponent, activityModule, selfComponent)
    }

    /**
     * Also creates a new ProviderBinding on every call; getHiltInternalFactoryFactory builds its
     * own binding rather than calling this.
     */
    override fun getViewModelComponentBuilder(): ProviderBinding {
        return ProviderBinding(applicationComponent, activityModule)
    }

    // Keys are the view model class names, resolved lazily
    override fun getViewModelKeys(): Map<Class<*>, Boolean> {
        // A new map is built on each call. The expected size of 23 equals the number of entries
        // below. Keys are plain strings, so a view model that is renamed or moved needs its string
        // changed here. A duplicate string makes build() throw IllegalArgumentException.
        return LazyClassKeyMap.of(
            ImmutableMap.builderWithExpectedSize<String, Boolean>(23)
                .put("app.admincard.AdminCardViewModel", true)
                .put("app.appinfo.AppInfoViewModel", true)
                .put("app.contacts.ContactDomainGroupSelectorViewModel", true)
                .put("contact.search.AutoPageViewModel", true)
                .put("contact.selection.SelecteeListViewModel", true)
                .put("app.contact.ContactsMiniProfileViewModel", true)
                .put("audioroute.ui.AudioRouteViewModel", true)
                .put("com.rennedex.works.ptt.base.entry.EntryViewModel", true)
                .put("legalnotice.ui.LegalNoticeViewModel", true)
                .put("account2.AccountViewModel", true)
                .put("ptt.bottomsheet.MainBottomSheetViewModel", true)
                .put("mainsetting.nav.RogerNoticeViewModel", true)
                .put("messagechannel.setting.MessageChannelSettingViewModel", true)
                .put("message.channel.compose.MessageChannelViewModel", true)
                .put("app.chat.input.MessageChatRoomViewModel", true)
                .put("app.chat.input.MessageLongTapMenuViewModel", true)
                .put("app.chat.members.MessageMemberViewModel", true)
                .put("contact.myprofile.MyProfileViewModel", true)
                .put("notice.compose.NoticeViewModel", true)
                .put("app.photo.PhotoViewerViewModel", true)
                .put("ptt.gesture.ui.PttGestureTypeViewModel", true)
                .put("ptt.gesture.ui.PttGestureSettingViewModel", true)
                .put("ptt.talk.ui.PttTalkController", true)
                .build(),
        )
    }

    /**
     * Each helper writes a different field of the activity, so their order does not change the
     * result. The network binder is a new instance made for this activity.
     */
    override fun injectContactSelectorActivity(activity: ContactSelectorActivity) {
        activity.networkStateBinder = injectUiNetworkCondition()
        injectActionMenuBinder(activity)
        injectTalkerAdapter(activity)
        injectContactsSelectChecker(activity)
        injectContactsSelectDelegate(activity)
        injectDemandProvider(activity)
    }

    override fun injectActivity(activity: WebViewLoadUrlActivity) {
        activity.networkStateBinder = injectUiNetworkCondition()
    }

    override fun injectPhotoViewerActivity(activity: PhotoViewerActivity) {
        activity.uiNetworkStateBinder = injectUiNetworkCondition()
    }

    /**
     * The adapter comes from the cached provider, so every ContactSelectorActivity injected by
     * this component gets the same SelecteeAdapter instance.
     */
    private fun injectTalkerAdapter(activity: ContactSelectorActivity) {
        activity.selecteeAdapter = selecteeAdapterProvider.get()
    }

    /**
     * A new ChannelSettingLauncher is made on each injection, wrapping whatever
     * createChannelApiClient() returns at that moment.
     */
    private fun injectContactsSelectDelegate(activity: ContactSelectorActivity) {
        activity.contactsSelectDelegate =
            ChannelSettingLauncher(applicationComponent.createChannelApiClient())
    }

    /**
     * Passes this.activity, the Activity this component was built with, rather than the parameter.
     * The contacts API provider's value is cast to ContactsApiClient, so that provider must yield
     * this type or the cast throws ClassCastException.
     */
    private fun injectContactsSelectChecker(activity: ContactSelectorActivity) {
        activity.contactsSelectChecker = MemberCountChecker(
            this.activity,
            applicationComponent.createAccountSession(),
            applicationComponent.contactsApiProvider.get() as ContactsApiClient,
        )
    }

    private fun injectDemandProvider(activity: ContactSelectorActivity) {
        activity.demandProvider = commonSelectorPresenterProvider.get()
    }

    /**
     * ActionMenuBinder is assigned directly rather than constructed, so every injected activity
     * gets the same reference.
     */
    private fun injectActionMenuBinder(activity: ContactSelectorActivity) {
        activity.okMenuDelegate = ActionMenuBinder
    }

    override fun injectMessageChannelSettingActivity(activity: MessageChannelSettingActivity) {
        activity.uiNetworkStateBinder = injectUiNetworkCondition()
    }

    override fun injectMessageMemberActivity(activity: MessageMemberActivity) {
        activity.uiNetworkStateBinder = injectUiNetworkCondition()
        injectSelectableLauncherImpl(activity)
    }

    /**
     * A new SelectorLauncherImpl is created for each injection and is not cached.
     */
    private fun injectSelectableLauncherImpl(activity: MessageMemberActivity) {
        activity.memberSelectableLauncher = SelectorLauncherImpl()
    }

    /**
     * Each step fills a distinct field. The login launcher is cached per component, the device
     * service manager stays lazy and the notice handler is new on each call.
     */
    override fun injectEntryActivity(activity: EntryActivity) {
        injectLoginLauncher(activity)
        injectDeviceServiceManager(activity)
        injectNoticeEventHandler(activity)
    }

    private fun injectDeviceServiceManager(activity: EntryActivity) {
        // Wrapped in a lazy, so the device service starter is not built until the activity first
        // calls get(), and the result is then cached.
        activity.deviceServiceManager = DoubleCheck.lazy(applicationComponent.appSettingsProvider)
    }

    private fun injectLoginLauncher(activity: EntryActivity) {
        activity.loginActivityLauncher = loginLauncherProvider.get()
    }

    /**
     * A new NoticeEventHandler is built on each injection around the value noticeManagerProvider
     * returns.
     */
    private fun injectNoticeEventHandler(activity: EntryActivity) {
        activity.noticeAlertListener =
            NoticeEventHandler(applicationComponent.noticeManagerProvider.get())
    }

    override fun injectAppInfoActivity(activity: AppInfoActivity) {
        activity.uiNetworkStateBinder = injectUiNetworkCondition()
    }

    override fun injectMainActivity(activity: MainActivity) {
        activity.uiNetworkStateBinder = injectUiNetworkCondition()
        // Unlike EntryActivity, MainActivity resolves the device service starter eagerly at
        // injection time.
        activity.deviceServiceManager = applicationComponent.appSettingsProvider.get()
        // The value from contactRepositoryProvider is cast to MyProfileManager, so that provider
        // must yield a MyProfileManager or injection throws ClassCastException.
        activity.myProfileManager = applicationComponent.contactRepositoryProvider.get() as MyProfileManager
        activity.memberSelectableLauncher = SelectorLauncherImpl()
        // This is the same cached launcher EntryActivity receives when both activities are
        // injected through this component instance.
        activity.loginActivityLauncher = loginLauncherProvider.get()
    }

    /**
     * Gives Hilt the same keys as getViewModelKeys, rebuilt for this call, and a new
     * ProviderBinding. Hilt's factory resolves the view models it may create from these.
     */
    override fun getHiltInternalFactoryFactory(): DefaultViewModelFactories.InternalFactoryFactory {
        return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(
            getViewModelKeys(),
            ProviderBinding(
                applicationComponent,
                activityModule,
            ),
        )
    }

    /**
     * Public and not cached: each call builds a new binder from the network-state flow with
     * timeout and the dismiss state, so each injected activity gets its own binder.
     */
    fun injectUiNetworkCondition(): UiNetworkStateBinder {
        return UiNetworkStateBinder(
            applicationComponent.cacheProvider.get().getNetworkStateFlowWithTimeout(),
            applicationComponent.dismissStateProvider.get(),
        )
    }

    companion object {
        /**
         * Takes the application Context from the application module, and checkNotNullFromProvides
         * throws if it is null, so no ProfileImageLoader is built without a context. Each call
         * makes a new loader, but because selecteeAdapterProvider caches its result, id 0 calls
         * this only once per component.
         */
        @JvmStatic
        fun provideAppContextHelper(component: PttAppComponent): ProfileImageLoader {
            val context: Context = provideContext(component.applicationComponent.applicationModule)
            Preconditions.checkNotNullFromProvides(context)
            return ProfileImageLoader(context)
        }
    }

    /**
     * Maps ids to the three activity-bound objects: 0 is SelecteeAdapter, 1 is
     * ContactSelectorStateFactory and 2 is LoginActivityLauncher, and any other id throws
     * AssertionError. Ids 1 and 2 take componentImpl.activity, so their objects belong to that
     * activity. The cast to T is unchecked, so each id must keep its matching T in the fields
     * above.
     */
    class PttSwitchingProvider<T>(
        private val appComponent: PttComponent,
        private val componentImpl: PttAppComponent,
        private val providerId: Int,
    ) : Provider<T> {

        override fun get(): T {
            return when (providerId) {
                0 -> {
                    SelecteeAdapter(
                        provideAppContextHelper(
                            componentImpl,
                        ),
                    ) as T
                }
                1 -> ContactSelectorStateFactory(
                    componentImpl.activity,
                    appComponent.createAccountSession(),
                ) as T
                2 -> LoginActivityLauncher(componentImpl.activity) as T
                else -> throw AssertionError(providerId)
            }
        }
    }

    /**
     * Holds one nullable slot per view model type, all starting as null, so any reader must handle
     * a slot that has not been set.
     */
    class ViewModelHolder {
        var photoViewerViewModel: PhotoViewerViewModel? = null
        var legalNoticeViewModel: LegalNoticeViewModel? = null
        var contactDomainGroupSelectorViewModel: ContactDomainGroupSelectorViewModel? = null
        var autoPageViewModel: AutoPageViewModel? = null
        internal var selecteeListViewModel: SelecteeListViewModel? = null
        var myProfileViewModel: MyProfileViewModel? = null
        var contactsMiniProfileViewModel: ContactsMiniProfileViewModel? = null
        var audioRouteViewModel: AudioRouteViewModel? = null
        var accountViewModel: AccountViewModel? = null
        var messageChannelViewModel: MessageChannelViewModel? = null
        var chatRoomViewModel: MessageChatRoomViewModel? = null
        var messageLongTapMenuViewModel: MessageLongTapMenuViewModel? = null
        var messageMemberViewModel: MessageMemberViewModel? = null
        var messageChannelSettingViewModel: MessageChannelSettingViewModel? = null
        var noticeViewModel: NoticeViewModel? = null
        var pttGestureTypeViewModel: PttGestureTypeViewModel? = null
        var pttGestureSettingViewModel: PttGestureSettingViewModel? = null
        var pttTalkController: PttTalkController? = null
        var entryViewModel: EntryViewModel? = null
        var adminCardViewModel: AdminCardViewModel? = null
        var mainBottomSheetViewModel: MainBottomSheetViewModel? = null
        var rogerNoticeViewModel: RogerNoticeViewModel? = null
        var appInfoViewModel: AppInfoViewModel? = null
    }
}
