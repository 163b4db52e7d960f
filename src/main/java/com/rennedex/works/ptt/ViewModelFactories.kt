/*
 * Supplies view model instances to Hilt by mapping each view model's class name to a provider that
 * builds it on demand. getHiltViewModelMap registers string keys against the
 * ViewModelSwitchProvider fields, and each of those fields is created with a fixed integer index.
 * When a caller looks up a class and calls get() on its provider, that index picks the matching
 * `when` branch. The branch then builds the view model from dependencies taken from the shared
 * PttComponent. The constructor's SavedStateHandle is kept on the factory, and providers read it
 * through their back-reference to the factory. ViewModelCache holds late-initialized fields typed
 * for the registered view models.
 */
package com.rennedex.works.ptt

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

import com.google.common.collect.ImmutableMap
import com.rennedex.works.feature.admin.legalnotice.api.LegalNoticeApi
import com.rennedex.works.feature.admin.legalnotice.api.LegalNoticeApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.ptt.base.entry.EntryViewModel
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.url.StaticServerUrl
import account2.AccountViewModel
import app.adapter.NoticeEventHandler
import app.adapter.SelectorLauncherImpl
import app.adapter.SettingsProvider
import app.admincard.AdminCardViewModel
import app.appinfo.AppInfoViewModel
import app.channel.photo.ChannelPhotoUploader
import app.chat.input.MessageChatRoomViewModel
import app.chat.input.MessageLongTapMenuViewModel
import app.chat.members.MessageMemberViewModel
import app.chat.restrict.ChatRoomRestrictManager as ChatInputViewModel
import app.contact.ContactsMiniProfileViewModel
import app.contacts.ContactDomainGroupSelectorViewModel
import app.network.client.HttpClientFactory
import app.photo.PhotoViewerViewModel
import audio.AudioHelper as ContextHelper
import audioroute.ui.AudioRouteViewModel
import contact.myprofile.MyProfileManager
import contact.myprofile.MyProfileViewModel
import contact.search.AutoPageViewModel
import contact.selection.SelecteeListViewModel
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory.provideApplication
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext
import dagger.internal.DoubleCheck
import dagger.internal.LazyClassKeyMap
import dagger.internal.Preconditions
import legalnotice.ui.LegalNoticeViewModel
import mainsetting.nav.RogerNoticeViewModel
import message.channel.compose.ChannelRestrictManager as ChannelHelper
import message.channel.compose.MessageChannelViewModel
import messagechannel.setting.MessageChannelSettingViewModel
import notice.compose.NoticeViewModel
import app.paging.state.PagingStateHolder
import ptt.bottomsheet.MainBottomSheetViewModel
import ptt.gesture.ui.PttGestureSettingViewModel
import ptt.gesture.ui.PttGestureTypeViewModel
import ptt.policy.AppPolicyManager
import ptt.talk.ui.PttTalkController
import app.admincard.AccountPreferences
import server.ServerUrlResolver
import app.contact.state.StatusViewModel
import app.voice.VoicePlayerController
import app.voice.VoicePlayerStateHolder

/**
 * Only appComponent and savedStateHandle are kept as properties, so providers can reach them later
 * through their factory reference; activityComponent is not stored. The SavedStateHandle belongs
 * to this factory instance, so every view model built here that takes one receives this same
 * handle.
 */
class ViewModelFactories(
    val appComponent: PttComponent,
    activityComponent: ActivityComponentImpl,
    val savedStateHandle: SavedStateHandle
) : BaseViewComponent() {
    /**
     * Each provider gets its own index, and that index alone decides what get() builds. Index 0
     * yields AdminCardViewModel, and the indices run up to 23 for PttTalkController. Two fields
     * with the same index would build the same view model, and an index with no branch fails only
     * when get() is called.
     */
    val adminMemberSettingProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 0)
    val appInfoProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 1)
    val contactDomainGroupSelectorProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 2)
    val contactSearchProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 3)
    val contactSelectionFetchProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 4)
    val contactsMiniProfileProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 5)
    val deviceSettingProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 6)
    val entryViewModelProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 7)
    val legalNoticeProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 8)
    val loginSettingProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 9)
    val mainBottomSheetProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 10)
    val mainSettingProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 11)
    val messageChannelSettingProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 12)
    /**
     * Declared before index 13, but declaration order has no effect, because only the index number
     * is matched in get(). This provider has no entry in getHiltViewModelMap, so a class lookup
     * through that map never reaches it.
     */
    val channelHelperProvider = ViewModelSwitchProvider<ChatInputViewModel>(appComponent, this, 14)
    /**
     * Index 13 builds MessageChannelViewModel, and this provider is registered under the
     * "message.channel.compose.MessageChannelViewModel" key.
     */
    val messageChannelProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 13)
    val messageChatRoomProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 15)
    val messageLongTapProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 16)
    val messageMemberProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 17)
    val myProfileProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 18)
    val noticeAlertProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 19)
    val photoViewerProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 20)
    val pttGesturePreviewProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 21)
    val pttGestureSettingProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 22)
    val pttTalkProvider = ViewModelSwitchProvider<ViewModel>(appComponent, this, 23)

    /**
     * Returns an empty map, so no view model registered here is built through an assisted factory.
     * Every registered view model goes through the plain provider map below.
     */
    override fun getHiltViewModelAssistedMap(): Map<Class<*>, Any> = ImmutableMap.of()

    /**
     * Each provider is stored as a javax.inject.Provider, so Hilt calls get() on it to obtain a
     * view model. No instance is created while this map is being built.
     */
    override fun getHiltViewModelMap(): Map<Class<*>, javax.inject.Provider<ViewModel>> {
        // The builder capacity matches the 23 registrations that follow. Update both together
        // when adding or removing a view model.
        val builder = ImmutableMap.builderWithExpectedSize<String, javax.inject.Provider<ViewModel>>(23)
        // As an example, looking up AppInfoViewModel resolves to the key
        // "app.appinfo.AppInfoViewModel". That key leads to appInfoProvider, whose index 1 selects
        // the AppInfoViewModel branch. The ImmutableMap builder rejects the same key being put
        // twice when build() is called.
        builder.put("app.admincard.AdminCardViewModel", adminMemberSettingProvider)
        builder.put("app.appinfo.AppInfoViewModel", appInfoProvider)
        builder.put("app.contacts.ContactDomainGroupSelectorViewModel", contactDomainGroupSelectorProvider)
        builder.put("contact.search.AutoPageViewModel", contactSearchProvider)
        builder.put("contact.selection.SelecteeListViewModel", contactSelectionFetchProvider)
        builder.put("app.contact.ContactsMiniProfileViewModel", contactsMiniProfileProvider)
        builder.put("audioroute.ui.AudioRouteViewModel", deviceSettingProvider)
        builder.put("com.rennedex.works.ptt.base.entry.EntryViewModel", entryViewModelProvider)
        builder.put("legalnotice.ui.LegalNoticeViewModel", legalNoticeProvider)
        builder.put("account2.AccountViewModel", loginSettingProvider)
        builder.put("ptt.bottomsheet.MainBottomSheetViewModel", mainBottomSheetProvider)
        builder.put("mainsetting.nav.RogerNoticeViewModel", mainSettingProvider)
        builder.put("messagechannel.setting.MessageChannelSettingViewModel", messageChannelSettingProvider)
        builder.put("message.channel.compose.MessageChannelViewModel", messageChannelProvider)
        builder.put("app.chat.input.MessageChatRoomViewModel", messageChatRoomProvider)
        builder.put("app.chat.input.MessageLongTapMenuViewModel", messageLongTapProvider)
        builder.put("app.chat.members.MessageMemberViewModel", messageMemberProvider)
        builder.put("contact.myprofile.MyProfileViewModel", myProfileProvider)
        builder.put("notice.compose.NoticeViewModel", noticeAlertProvider)
        builder.put("app.photo.PhotoViewerViewModel", photoViewerProvider)
        builder.put("ptt.gesture.ui.PttGestureTypeViewModel", pttGesturePreviewProvider)
        builder.put("ptt.gesture.ui.PttGestureSettingViewModel", pttGestureSettingProvider)
        builder.put("ptt.talk.ui.PttTalkController", pttTalkProvider)
        // Keys are the view models' class names, resolved lazily to their classes.
        return LazyClassKeyMap.of(builder.build())
    }

    // The provider index selects which view model get() builds.
    class ViewModelSwitchProvider<T>(
        val appComponent: PttComponent,
        val factory: ViewModelFactories,
        val providerIndex: Int
    ) : dagger.internal.Provider<T> {
        /**
         * Builds a new object on every call, because nothing is cached here. The result is cast to
         * T without a check, so a provider typed to something other than what its branch builds
         * would only fail where the value is used.
         */
        override fun get(): T {
            // Any index outside 0 to 23, such as 24, reaches the else branch and throws an
            // AssertionError that carries the index.
            return when (providerIndex) {
                0 -> {
                    val policyManager = appComponent.policyManagerProvider.get() as AppPolicyManager
                    // Takes the application Context from the application module of the factory's
                    // component. Both this and appComponent are read from the same object, because
                    // each provider is constructed with the factory's appComponent.
                    val context = provideContext(factory.appComponent.applicationModule)
                    // Throws a NullPointerException if the module returned null, so
                    // AccountPreferences never receives a null context.
                    Preconditions.checkNotNullFromProvides(context)
                    AdminCardViewModel(
                        policyManager,
                        AccountPreferences(context, factory.appComponent.chatAccountProvider())
                    ) as T
                }
                1 -> AppInfoViewModel(
                    appComponent.noticeManagerProvider.get(),
                    appComponent.appInstallCenterProvider.get()
                ) as T
                // Each paging branch (2, 3 and 4) creates a fresh PagingStateHolder wrapping a new
                // StatusViewModel, so paging state is never shared between these view models.
                2 -> ContactDomainGroupSelectorViewModel(
                    PagingStateHolder(StatusViewModel()),
                    appComponent.contactsApiProvider.get()
                ) as T
                3 -> AutoPageViewModel(
                    PagingStateHolder(StatusViewModel())
                ) as T
                4 -> SelecteeListViewModel(
                    PagingStateHolder(StatusViewModel()),
                    appComponent.contactsApiProvider.get()
                ) as T
                // Branch 5 is the only branch that reads the factory's SavedStateHandle. The
                // profile view model therefore depends on the arguments stored in that handle.
                5 -> ContactsMiniProfileViewModel(
                    factory.savedStateHandle,
                    appComponent.contactsApiProvider.get()
                ) as T
                6 -> AudioRouteViewModel(
                    appComponent.uiStateProvider.get()
                ) as T
                // The contact repository and policy manager are wrapped with DoubleCheck.lazy.
                // Each is fetched from its provider only on its first get(), and that result is
                // reused by the same Lazy afterwards. The account manager and device info, by
                // contrast, are fetched right away.
                7 -> EntryViewModel(
                    appComponent.accountManagerProvider.get(),
                    appComponent.deviceInfoProvider.get(),
                    DoubleCheck.lazy(appComponent.contactRepositoryProvider),
                    DoubleCheck.lazy(appComponent.policyManagerProvider)
                ) as T
                // Builds a new HTTP client every time this view model is requested. Its base URL
                // comes from resolving StaticServerUrl.STATIC through ServerUrlResolver.
                8 -> {
                    val builder = HttpClientFactory()
                    val url = StaticServerUrl.STATIC
                    builder.setBaseUrl(ServerUrlResolver.resolveUrl(url))
                    // The client produces the LegalNoticeApi implementation. The legal notice
                    // client pairs it with a response handler configured for the same service
                    // type.
                    val api = builder.build().create(LegalNoticeApi::class.java) as LegalNoticeApi
                    // NetworkServiceType.ADMIN is passed both to the factory call and to
                    // createHandler, so the handler is built for admin responses.
                    val handler = factory.appComponent.apiResponseSupporterFactory(NetworkServiceType.ADMIN)
                        .createHandler(NetworkServiceType.ADMIN)
                    LegalNoticeViewModel(
                        LegalNoticeApiClient(api, handler)
                    ) as T
                }
                9 -> AccountViewModel(
                    appComponent.accountManagerProvider.get()
                ) as T
                // Pulls thirteen dependencies from the component. noticeManagerProvider.get() is
                // called twice: once as a direct argument and once for the NoticeEventHandler.
                // Whether both calls return the same instance depends on that provider.
                10 -> MainBottomSheetViewModel(
                    appComponent.pttPreferenceProvider.get(),
                    provideApplication(appComponent.applicationModule),
                    appComponent.createPttRouter(),
                    PttComponent.createChatUserListProvider(appComponent),
                    appComponent.chatEngineProvider.get(),
                    appComponent.createChannelApiClient(),
                    appComponent.noticeManagerProvider.get(),
                    NoticeEventHandler(
                        appComponent.noticeManagerProvider.get()
                    ),
                    appComponent.contactRepositoryProvider.get() as MyProfileManager,
                    appComponent.channelRepositoryProvider.get() as MessageChannelRepository,
                    appComponent.pttEngineProvider.get() as PttEngine,
                    appComponent.policyManagerProvider.get() as AppPolicyManager
                ) as T
                11 -> RogerNoticeViewModel(
                    appComponent.noticeManagerProvider.get()
                ) as T
                // The photo uploader wraps a channel API client whose response handler is built
                // for NetworkServiceType.CHAT, together with a cloud API client and the chat
                // account from the component.
                12 -> MessageChannelSettingViewModel(
                    provideApplication(appComponent.applicationModule),
                    ChannelPhotoUploader(
                        MessageChannelApiClient(
                            factory.appComponent.messageChannelApi(),
                            factory.appComponent.apiResponseSupporterFactory(NetworkServiceType.CHAT)
                                .createHandler(NetworkServiceType.CHAT)
                        ),
                        factory.appComponent.cloudApiClient(),
                        factory.appComponent.chatAccountProvider()
                    ),
                    appComponent.channelRepositoryProvider.get() as MessageChannelRepository,
                    appComponent.createChannelApiClient()
                ) as T
                // The ChannelHelper is created new for each view model, while the chat engine and
                // the channel repository come from component providers.
                13 -> MessageChannelViewModel(
                    provideApplication(appComponent.applicationModule),
                    ChannelHelper(),
                    appComponent.chatEngineProvider.get(),
                    PttComponent.pttEngineBridge(appComponent),
                    SettingsProvider(
                        DoubleCheck.lazy(appComponent.policyManagerProvider)
                    ),
                    appComponent.channelRepositoryProvider.get() as MessageChannelRepository
                ) as T
                // Builds the aliased ChatInputViewModel with no dependencies. Only
                // channelHelperProvider uses this branch.
                14 -> ChatInputViewModel() as T
                // Collects the dependencies first so the context can be checked for null before
                // the voice player controller is built around it.
                15 -> {
                    val application = provideApplication(appComponent.applicationModule)
                    val chatEngine = appComponent.chatEngineProvider.get()
                    val pttEngineAdapter = PttComponent.pttEngineBridge(appComponent)
                    val config = factory.appComponent.chatAccountProvider()
                    val stateHolder = VoicePlayerStateHolder()
                    val context = provideContext(factory.appComponent.applicationModule)
                    // A null context here throws a NullPointerException before ContextHelper or
                    // VoicePlayerController is created.
                    Preconditions.checkNotNullFromProvides(context)
                    MessageChatRoomViewModel(
                        application,
                        chatEngine,
                        pttEngineAdapter,
                        VoicePlayerController(config, stateHolder, ContextHelper(context)),
                        SelectorLauncherImpl()
                    ) as T
                }
                16 -> MessageLongTapMenuViewModel(
                    provideApplication(appComponent.applicationModule)
                ) as T
                17 -> MessageMemberViewModel(
                    appComponent.chatEngineProvider.get(),
                    PttComponent.pttEngineBridge(appComponent)
                ) as T
                18 -> MyProfileViewModel(
                    appComponent.contactRepositoryProvider.get() as MyProfileManager
                ) as T
                19 -> NoticeViewModel(
                    appComponent.noticeManagerProvider.get()
                ) as T
                // Branch 20 builds PhotoViewerViewModel with no dependencies.
                20 -> PhotoViewerViewModel() as T
                21 -> PttGestureTypeViewModel(
                    appComponent.pttPreferenceProvider.get()
                ) as T
                22 -> PttGestureSettingViewModel(
                    appComponent.pttPreferenceProvider.get()
                ) as T
                // Branches 21, 22 and 23 all read pttPreferenceProvider. The PTT engine is cast to
                // PttEngine before it is passed to PttTalkController.
                23 -> PttTalkController(
                    provideApplication(appComponent.applicationModule),
                    appComponent.pttPreferenceProvider.get(),
                    PttComponent.createChatUserListProvider(appComponent),
                    appComponent.pttEngineProvider.get() as PttEngine,
                    appComponent.pttOptionProvider.get()
                ) as T
                else -> throw AssertionError(providerIndex)
            }
        }
    }

    // One field per view model type registered in the factory map.
    class ViewModelCache {
        /**
         * A constant set to 0.
         */
        companion object {
            const val initialIndex = 0
        }

        /**
         * These are lateinit fields: reading one before it is assigned throws an
         * UninitializedPropertyAccessException. The field names are left exactly as they stand.
         */
        internal lateinit var com_rennedex_works_core_commonui_image_PhotoViewerViewModel2: PhotoViewerViewModel
        internal lateinit var com_rennedex_works_feature_admin_legalnotice_ui_LegalNoticeViewModel2: LegalNoticeViewModel
        internal lateinit var com_rennedex_works_feature_contact_ui_commonselector_domaingroup_ContactDomainGroupSelectorViewModel2: ContactDomainGroupSelectorViewModel
        internal lateinit var com_rennedex_works_feature_contact_ui_commonselector_search_ContactSearchViewModel2: AutoPageViewModel
        internal lateinit var com_rennedex_works_feature_contact_ui_commonselector_selection_ContactSelectionFetchViewModel2: SelecteeListViewModel
        internal lateinit var com_rennedex_works_feature_contact_ui_myprofile_MyProfileViewModel2: MyProfileViewModel
        internal lateinit var com_rennedex_works_feature_contact_ui_profilelayer_ContactsMiniProfileViewModel2: ContactsMiniProfileViewModel
        internal lateinit var com_rennedex_works_feature_device_ui_DeviceSettingViewModel2: AudioRouteViewModel
        internal lateinit var com_rennedex_works_feature_login_setting_LoginSettingViewModel2: AccountViewModel
        internal lateinit var com_rennedex_works_feature_message_channel_ui_MessageChannelViewModel2: MessageChannelViewModel
        internal lateinit var com_rennedex_works_feature_message_chat_ui_MessageChatRoomViewModel2: MessageChatRoomViewModel
        internal lateinit var com_rennedex_works_feature_message_chat_ui_MessageLongTapViewModel2: MessageLongTapMenuViewModel
        internal lateinit var com_rennedex_works_feature_message_member_ui_MessageMemberViewModel2: MessageMemberViewModel
        internal lateinit var com_rennedex_works_feature_message_setting_ui_MessageChannelSettingViewModel2: MessageChannelSettingViewModel
        internal lateinit var com_rennedex_works_feature_notice_ui_NoticeAlertViewModel2: NoticeViewModel
        internal lateinit var com_rennedex_works_feature_ptt_ui_setting_PttGesturePreviewViewModel2: PttGestureTypeViewModel
        internal lateinit var com_rennedex_works_feature_ptt_ui_setting_PttGestureSettingViewModel2: PttGestureSettingViewModel
        internal lateinit var com_rennedex_works_feature_ptt_ui_talk_PttTalkViewModel2: PttTalkController
        internal lateinit var com_rennedex_works_ptt_base_entry_EntryViewModel2: EntryViewModel
        internal lateinit var com_rennedex_works_ptt_base_main_admin_AdminMemberSettingViewModel2: AdminCardViewModel
        internal lateinit var com_rennedex_works_ptt_base_main_bottomsheet_MainBottomSheetViewModel2: MainBottomSheetViewModel
        internal lateinit var com_rennedex_works_ptt_base_main_setting_MainSettingViewModel2: RogerNoticeViewModel
        internal lateinit var com_rennedex_works_ptt_base_main_setting_appinfo_AppInfoViewModel2: AppInfoViewModel
    }
}
