package com.rennedex.works.ptt

import androidx.lifecycle.SavedStateHandle

import com.google.common.collect.G_2
import com.rennedex.works.feature.admin.legalnotice.api.LegalNoticeApi
import com.rennedex.works.feature.admin.legalnotice.api.LegalNoticeApiClient
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.ptt.base.entry.EntryViewModel
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.url.StaticServerUrl
import app.adapter.NoticeEventHandler
import app.adapter.SelectorLauncherImpl
import app.adapter.SettingsProvider
import appcontext.ApplicationProvider
import app.channel.photo.ChannelPhotoUploader
import chatinput.ChannelHelper
import chatinput.ChatInputViewModel
import checks.CollectionChecks
import helper.ContextHelper
import J8.MyProfileManager
import app.paging.state.PagingStateHolder
import ptt.policy.AppPolicyManager
import rest.RestClientBuilder
import app.admincard.AccountPreferences
import server.ServerUrlResolver
import app.contact.state.StatusViewModel
import app.voice.VoicePlayerController
import app.voice.VoicePlayerStateHolder

/**
 * This holds one provider per view model index, 0 to 23. The 23 that are registered are exposed as
 * a string-keyed map through createViewModelFactories().
 */
class ViewModelFactories(
    val appComponent: PttComponent,
    activityComponent: ActivityComponentImpl,
    val savedStateHandle: SavedStateHandle
) : BaseViewComponent() {
    val adminMemberSettingProvider = ViewModelSwitchProvider<Any>(appComponent, this, 0)
    val appInfoProvider = ViewModelSwitchProvider<Any>(appComponent, this, 1)
    val contactDomainGroupSelectorProvider = ViewModelSwitchProvider<Any>(appComponent, this, 2)
    val contactSearchProvider = ViewModelSwitchProvider<Any>(appComponent, this, 3)
    val contactSelectionFetchProvider = ViewModelSwitchProvider<Any>(appComponent, this, 4)
    val contactsMiniProfileProvider = ViewModelSwitchProvider<Any>(appComponent, this, 5)
    val deviceSettingProvider = ViewModelSwitchProvider<Any>(appComponent, this, 6)
    val entryViewModelProvider = ViewModelSwitchProvider<Any>(appComponent, this, 7)
    val legalNoticeProvider = ViewModelSwitchProvider<Any>(appComponent, this, 8)
    val loginSettingProvider = ViewModelSwitchProvider<Any>(appComponent, this, 9)
    val mainBottomSheetProvider = ViewModelSwitchProvider<Any>(appComponent, this, 10)
    val mainSettingProvider = ViewModelSwitchProvider<Any>(appComponent, this, 11)
    val messageChannelSettingProvider = ViewModelSwitchProvider<Any>(appComponent, this, 12)
    /**
     * This is declared out of index order, but only the number matters. Index 14 is never
     * registered in the map below. It is reached only through ChannelHelper in case 13.
     */
    val channelHelperProvider = ViewModelSwitchProvider<Any>(appComponent, this, 14)
    val messageChannelProvider = ViewModelSwitchProvider<Any>(appComponent, this, 13)
    val messageChatRoomProvider = ViewModelSwitchProvider<Any>(appComponent, this, 15)
    val messageLongTapProvider = ViewModelSwitchProvider<Any>(appComponent, this, 16)
    val messageMemberProvider = ViewModelSwitchProvider<Any>(appComponent, this, 17)
    val myProfileProvider = ViewModelSwitchProvider<Any>(appComponent, this, 18)
    val noticeAlertProvider = ViewModelSwitchProvider<Any>(appComponent, this, 19)
    val photoViewerProvider = ViewModelSwitchProvider<Any>(appComponent, this, 20)
    val pttGesturePreviewProvider = ViewModelSwitchProvider<Any>(appComponent, this, 21)
    val pttGestureSettingProvider = ViewModelSwitchProvider<Any>(appComponent, this, 22)
    val pttTalkProvider = ViewModelSwitchProvider<Any>(appComponent, this, 23)

    override fun emptyKeys(): G_2<*, *> = G_2.e

    override fun createViewModelFactories(): dagger.internal.b_2<*> {
        // This count and the builder capacity below both match the 23 registrations that follow.
        // Update all three together when adding or removing a view model.
        CollectionChecks.checkNonnegative(23, "expectedSize")
        val builder = com.google.common.collect.p_2.a_2<String, ViewModelSwitchProvider<*>>(23)
        builder.b("sa.d", adminMemberSettingProvider)
        builder.b("xa.d", appInfoProvider)
        builder.b("C8.k", contactDomainGroupSelectorProvider)
        builder.b("E8.o", contactSearchProvider)
        builder.b("G8.d", contactSelectionFetchProvider)
        builder.b("K8.g", contactsMiniProfileProvider)
        builder.b("Z8.b", deviceSettingProvider)
        // This key is the full class name, unlike the short keys around it. Keys are used as
        // written, so renaming a class does not update its key.
        builder.b("com.rennedex.works.ptt.base.entry.EntryViewModel", entryViewModelProvider)
        builder.b("e8.b", legalNoticeProvider)
        builder.b("e9.b", loginSettingProvider)
        builder.b("ta.h", mainBottomSheetProvider)
        builder.b("wa.i", mainSettingProvider)
        builder.b("B9.j", messageChannelSettingProvider)
        builder.b("j9.m", messageChannelProvider)
        builder.b("r9.x", messageChatRoomProvider)
        builder.b("r9.F", messageLongTapProvider)
        builder.b("x9.u", messageMemberProvider)
        builder.b("J8.e", myProfileProvider)
        builder.b("I9.b", noticeAlertProvider)
        builder.b("N7.n", photoViewerProvider)
        builder.b("fa.a", pttGesturePreviewProvider)
        builder.b("fa.d", pttGestureSettingProvider)
        builder.b("ga.x", pttTalkProvider)
        val map = builder.a()
        return dagger.internal.b_2(map)
    }

    // The provider index selects which view model get() builds.
    class ViewModelSwitchProvider<T>(
        val appComponent: PttComponent,
        val factory: ViewModelFactories,
        val providerIndex: Int
    ) : dagger.internal.c_2<T> {
        /**
         * Every call builds a new view model and calls get() on its dependencies again. The `as T`
         * cast is unchecked, and every field uses T = Any, so a wrong index is not caught here.
         */
        override fun get(): T {
            // Valid indices are 0 to 23. Any other value throws AssertionError. Each index must
            // match the number passed to its provider field above. Swapping two numbers would
            // silently build the wrong view model under that key.
            return when (providerIndex) {
                0 -> {
                    // The cast throws ClassCastException if pttFeatureProvider returns something
                    // other than AppPolicyManager. Case 10 makes the same assumption.
                    val policyManager = appComponent.pttFeatureProvider.get() as AppPolicyManager
                    val context = factory.appComponent.applicationModule.a
                    androidx.collection.d_2.f(context)
                    sa.d_2(
                        policyManager,
                        AccountPreferences(context, factory.appComponent.createTalkConfig())
                    ) as T
                }
                1 -> xa.d_2(
                    appComponent.noticeManagerProvider.get(),
                    appComponent.appInstallCenterProvider.get()
                ) as T
                // Cases 2, 3 and 4 each get their own PagingStateHolder and StatusViewModel.
                // Paging state is never shared between these view models.
                2 -> C8.k_2(
                    PagingStateHolder(StatusViewModel()),
                    appComponent.contactsApiProvider.get() as ContactsApiClient
                ) as T
                3 -> E8.o_2(
                    PagingStateHolder(StatusViewModel())
                ) as T
                4 -> G8.d_2(
                    PagingStateHolder(StatusViewModel()),
                    appComponent.contactsApiProvider.get() as ContactsApiClient
                ) as T
                // This is the only case that reads savedStateHandle, so it is the only view model
                // here tied to the handle given to ViewModelFactories.
                5 -> K8.g_2(
                    factory.savedStateHandle,
                    appComponent.contactsApiProvider.get() as ContactsApiClient
                ) as T
                6 -> Z8.b_2(
                    appComponent.uiStateProvider.get()
                ) as T
                7 -> EntryViewModel(
                    appComponent.accountManagerProvider.get(),
                    appComponent.deviceInfoProvider.get(),
                    dagger.internal.a_2.a(appComponent.contactRepositoryProvider),
                    dagger.internal.a_2.a(appComponent.pttFeatureProvider)
                ) as T
                // A new REST client and API instance are built for every legal notice view model.
                // No client is shared between calls.
                8 -> {
                    val builder = RestClientBuilder()
                    val url = StaticServerUrl.STATIC
                    builder.baseUrl(ServerUrlResolver.resolve(url))
                    val api = builder.build().create(LegalNoticeApi::class.java) as LegalNoticeApi
                    // Legal notice responses are handled as ADMIN traffic. The channel photo
                    // uploader in case 12 uses CHAT.
                    val handler = factory.appComponent.apiResponseSupporterFactory()
                        .create(NetworkServiceType.ADMIN)
                    e8.b_2(
                        LegalNoticeApiClient(api, handler)
                    ) as T
                }
                9 -> e9.b_2(
                    appComponent.accountManagerProvider.get()
                ) as T
                // Several providers are cast to concrete types here: MyProfileManager,
                // MessageChannelRepository, PttEngine and AppPolicyManager. A binding that returns
                // a different type fails at creation time, not at compile time.
                10 -> ta.h_2(
                    appComponent.pttPreferenceProvider.get(),
                    ApplicationProvider.provideApplication(appComponent.applicationModule),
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
                    appComponent.pttFeatureProvider.get() as AppPolicyManager
                ) as T
                11 -> wa.i_2(
                    appComponent.noticeManagerProvider.get()
                ) as T
                // ChannelPhotoUploader and its MessageChannelApiClient are assembled freshly for
                // each call. Only the repository and channel client come from appComponent.
                12 -> B9.j_2(
                    ApplicationProvider.provideApplication(appComponent.applicationModule),
                    ChannelPhotoUploader(
                        MessageChannelApiClient(
                            factory.appComponent.createMessageChannelApi(),
                            factory.appComponent.apiResponseSupporterFactory()
                                .create(NetworkServiceType.CHAT)
                        ),
                        factory.appComponent.createCloudApiClient(),
                        factory.appComponent.createTalkConfig()
                    ),
                    appComponent.channelRepositoryProvider.get() as MessageChannelRepository,
                    appComponent.createChannelApiClient()
                ) as T
                13 -> j9.m_2(
                    ApplicationProvider.provideApplication(appComponent.applicationModule),
                    ChannelHelper(factory.channelHelperProvider),
                    appComponent.chatEngineProvider.get(),
                    PttComponent.createPttEngineAdapter(appComponent),
                    SettingsProvider(
                        dagger.internal.a_2.a(appComponent.pttFeatureProvider)
                    ),
                    appComponent.channelRepositoryProvider.get() as MessageChannelRepository
                ) as T
                // This is reachable only via channelHelperProvider, because index 14 has no map
                // entry.
                14 -> ChatInputViewModel() as T
                // All dependencies are resolved before the constructor call. A failure in any
                // provider prevents the view model from being created.
                15 -> {
                    val application = ApplicationProvider.provideApplication(appComponent.applicationModule)
                    val chatEngine = appComponent.chatEngineProvider.get()
                    val pttEngineAdapter = PttComponent.createPttEngineAdapter(appComponent)
                    val config = factory.appComponent.createTalkConfig()
                    // Each chat room gets a new VoicePlayerStateHolder, so playback state stays
                    // local to that view model's controller.
                    val stateHolder = VoicePlayerStateHolder()
                    val context = factory.appComponent.applicationModule.a
                    androidx.collection.d_2.f(context)
                    r9.x_2(
                        application,
                        chatEngine,
                        pttEngineAdapter,
                        VoicePlayerController(config, stateHolder, ContextHelper(context)),
                        SelectorLauncherImpl()
                    ) as T
                }
                16 -> app.chat.input.F_2(
                    ApplicationProvider.provideApplication(appComponent.applicationModule)
                ) as T
                17 -> x9.u_2(
                    appComponent.chatEngineProvider.get(),
                    PttComponent.createPttEngineAdapter(appComponent)
                ) as T
                // This reuses contactRepositoryProvider as a MyProfileManager, as case 10 does.
                // The repository binding must keep satisfying that type.
                18 -> J8.e_2(
                    appComponent.contactRepositoryProvider.get() as MyProfileManager
                ) as T
                19 -> I9.b_2(
                    appComponent.noticeManagerProvider.get()
                ) as T
                20 -> N7.n_2() as T
                21 -> fa.a_2(
                    appComponent.pttPreferenceProvider.get()
                ) as T
                22 -> fa.d_2(
                    appComponent.pttPreferenceProvider.get()
                ) as T
                // The application, preferences, user list, engine and option provider are all
                // resolved at construction. Later changes to those bindings do not reach an
                // existing instance.
                23 -> ga.x_2(
                    ApplicationProvider.provideApplication(appComponent.applicationModule),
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
        companion object {
            const val initialIndex = 0
        }

        /**
         * Reading any of these lateinit fields before it is assigned throws
         * UninitializedPropertyAccessException.
         */
        internal lateinit var com_rennedex_works_core_commonui_image_PhotoViewerViewModel2: N7.n_2
        internal lateinit var com_rennedex_works_feature_admin_legalnotice_ui_LegalNoticeViewModel2: e8.b_2
        internal lateinit var com_rennedex_works_feature_contact_ui_commonselector_domaingroup_ContactDomainGroupSelectorViewModel2: C8.k_2
        internal lateinit var com_rennedex_works_feature_contact_ui_commonselector_search_ContactSearchViewModel2: E8.o_2
        internal lateinit var com_rennedex_works_feature_contact_ui_commonselector_selection_ContactSelectionFetchViewModel2: G8.d_2
        internal lateinit var com_rennedex_works_feature_contact_ui_myprofile_MyProfileViewModel2: J8.e_2
        internal lateinit var com_rennedex_works_feature_contact_ui_profilelayer_ContactsMiniProfileViewModel2: K8.g_2
        internal lateinit var com_rennedex_works_feature_device_ui_DeviceSettingViewModel2: Z8.b_2
        internal lateinit var com_rennedex_works_feature_login_setting_LoginSettingViewModel2: e9.b_2
        internal lateinit var com_rennedex_works_feature_message_channel_ui_MessageChannelViewModel2: j9.m_2
        internal lateinit var com_rennedex_works_feature_message_chat_ui_MessageChatRoomViewModel2: r9.x_2
        internal lateinit var com_rennedex_works_feature_message_chat_ui_MessageLongTapViewModel2: app.chat.input.F_2
        internal lateinit var com_rennedex_works_feature_message_member_ui_MessageMemberViewModel2: x9.u_2
        internal lateinit var com_rennedex_works_feature_message_setting_ui_MessageChannelSettingViewModel2: B9.j_2
        internal lateinit var com_rennedex_works_feature_notice_ui_NoticeAlertViewModel2: I9.b_2
        internal lateinit var com_rennedex_works_feature_ptt_ui_setting_PttGesturePreviewViewModel2: fa.a_2
        internal lateinit var com_rennedex_works_feature_ptt_ui_setting_PttGestureSettingViewModel2: fa.d_2
        internal lateinit var com_rennedex_works_feature_ptt_ui_talk_PttTalkViewModel2: ga.x_2
        internal lateinit var com_rennedex_works_ptt_base_entry_EntryViewModel2: EntryViewModel
        internal lateinit var com_rennedex_works_ptt_base_main_admin_AdminMemberSettingViewModel2: sa.d_2
        internal lateinit var com_rennedex_works_ptt_base_main_bottomsheet_MainBottomSheetViewModel2: ta.h_2
        internal lateinit var com_rennedex_works_ptt_base_main_setting_MainSettingViewModel2: wa.i_2
        internal lateinit var com_rennedex_works_ptt_base_main_setting_appinfo_AppInfoViewModel2: xa.d_2
    }
}
