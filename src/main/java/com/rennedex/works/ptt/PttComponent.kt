package com.rennedex.works.ptt

import account.AccountManager
import accountstore.AccountPreference
import app.admin.command.RefreshDomainOptionsCommand
import admindi.AdminHeaderProvider
import admindi.AdminModule
import admindi.AdminUrlProvider
import apiclient.ApiBuilder
import apidi.ApiModule
import apierror.ApiErrorHandler
import appdi.AuthModule
import appdi.UserModule
import appinstall.AppInstallCenter
import authuser.AuthUserComponentManager
import authuser.AuthUserEntryPoint
import cache.AppCache
import channel.ChannelSyncManager
import chatengine.ChatAttachmentManager
import chat.ChatEngine
import chatengine.ChatProcessor
import chatevent.ChatEventHandler
import chatformat.MessageFormatter
import chatmapper.MessageMapper
import chatroom.ChatRoomApiClient
import app.chat.repository.ChatRoomRepository
import chatstore.ChatRoomStore
import com.google.common.collect.G_2
import com.google.common.collect.H_2
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder
import com.rennedex.works.feature.admin.command.logout.LogoutCommand
import com.rennedex.works.feature.admin.mobileInfo.api.MobileInfoApiClient
import com.rennedex.works.feature.admin.remoteconfig.RemoteConfig
import com.rennedex.works.feature.admin.remoteconfig.RemoteConfigHandler
import com.rennedex.works.feature.contact.api.ContactsApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelApi
import com.rennedex.works.feature.message.channel.api.MessageChannelApiClient
import com.rennedex.works.feature.message.channel.api.MessageChannelRepository
import com.rennedex.works.feature.message.chat.api.MessageChatRoomApi
import com.rennedex.works.feature.message.chat.api.cloud.CloudApiClient
import com.rennedex.works.feature.message.chat.engine.data.message.ChatMessageManager
import com.rennedex.works.feature.message.chat.engine.data.sender.ChatSenderManager
import com.rennedex.works.feature.notice.preference.NoticePreference
import com.rennedex.works.feature.ptt.PttEngine
import com.rennedex.works.ptt.base.entry.EntryStartupManager
import com.rennedex.works.ptt.core.commondata.log.NetworkServiceType
import com.rennedex.works.ptt.core.network.connect.NetworkConnectivityManager
import com.rennedex.works.ptt.core.network.response.ApiResponseSupporter
import com.rennedex.works.ptt.feature.push.data.PushServerType
import com.rennedex.works.ptt.feature.push.device.api.DeviceApiClient
import com.rennedex.works.ptt.feature.push.service.PushServiceType
import commondi.CommonModule
import contactcustom.ContactCustomComponentManager
import contactcustom.ContactEntryPoint
import contactdata.ContactRepository
import contactdi.ContactModule
import contactprofile.ContactProfileManager
import customdi.ChatCustomModule
import customdi.PttCustomModule
import dagger.internal.c_2
import deviceinfo.DeviceInfo
import di.AccountInfoProvider
import deviceinfo.AppInfoProvider
import di.ChannelModule
import di.ChannelRefreshDelegate
import di.ChatAccountProvider
import di.ChatEngineBridge
import di.ChatModule
import di.ChatPolicyProvider
import di.NoticeAccountProvider
import di.PttAccountProvider
import di.PttEngineBridge
import di.PushAccountProvider
import di.SessionAccountProvider
import di.SessionModule
import di.StorageModule
import di.UiModule
import fcm.FcmPushServer
import appinit.AppInitializer
import installdi.AppInstallModule
import messagedi.RetrofitModule
import messagenotify.MessageNotifier
import mobileinfo.MobileInfoCollector
import mobileinfo.MobileInfoManager
import mobileinfostore.AppContextPreference
import networkstate.NetworkStateMonitor
import networkstate.PushTokenStore
import notice.manager.NoticeManager
import notificationdi.NotificationModule
import push.DeviceRegistrar
import push.PushManager
import push.PushMessageDispatcher
import app.push.device2.DeviceApiProvider
import pushdi.PushModule
import pushhandler.ApiPushHandler
import pushhandler.ServiceNotificationHandler
import pushservice.PushServiceLauncher
import pushstore.PushPreference
import pttcontrol.PttStateController
import pttcustom.PttCustomComponentManager
import pttcustom.PttEntryPoint
import pttdi.PttModule
import pttnotify.PttSessionNotifier
import pttoption.PttOption
import pttpolicy.PolicyManager
import pttpreference.PttPreference
import pttsession.PttSessionManager
import scoping.ScopedProviders
import session.AccountSessionManager
import settings.AppSettings
import uistate.UiStateStore

// Application-wide dependency graph; every binding is created through SwitchingProvider.
class PttComponent(
    adminModule: AdminModule,
    userModule: UserModule,
    applicationModule: Pb.a_2,
    contactModule: ContactModule,
    commonModule: CommonModule,
    sessionModule: SessionModule,
    apiModule: ApiModule,
    channelModule: ChannelModule,
    appInstallModule: AppInstallModule,
    authModule: AuthModule,
    retrofitModule: RetrofitModule,
    chatModule: ChatModule,
    storageModule: StorageModule,
    uiModule: UiModule,
    pttCustomModule: PttCustomModule,
    chatCustomModule: ChatCustomModule,
    pttModule: PttModule,
    pushModule: PushModule,
    notificationModule: NotificationModule
) : BaseAppComponent() {

    override fun a(): ContainerWrapper {
        return ContainerWrapper(componentImpl)
    }

    override fun inject(application: PttApplication) {
        // This get() triggers the AppInitializer chain (id 0 → 1, 13, 14 and their dependencies),
        // so it is the point where most application-level objects are first built.
        application.appInitializer = appInitializerProvider.get()
    }

    override fun c(): H_2<*> {
        return H_2.p
    }

    override fun d(): ContainerHolder {
        return ContainerHolder(componentImpl)
    }

    val applicationModule: Pb.a_2

    val storageModule: StorageModule

    val userModule: UserModule

    val adminModule: AdminModule

    val uiModule: UiModule

    val appInstallModule: AppInstallModule

    val authModule: AuthModule

    val chatModule: ChatModule

    val retrofitModule: RetrofitModule

    val pttModule: PttModule

    val contactModule: ContactModule

    val pttCustomModule: PttCustomModule

    val pushModule: PushModule

    val notificationModule: NotificationModule

    val commonModule: CommonModule

    val sessionModule: SessionModule

    val chatCustomModule: ChatCustomModule

    val apiModule: ApiModule

    val channelModule: ChannelModule

    val componentImpl: PttComponent = this

    val accountManagerProvider: c_2<AccountManager>

    val cacheProvider: c_2<AppCache>

    val pushTokenProvider: c_2<PushTokenStore>

    val appContextProvider: c_2<AppContextPreference>

    val mobileInfoManagerProvider: SwitchingProvider<MobileInfoManager>

    val noticePreferenceProvider: c_2<NoticePreference>

    val appInstallCenterProvider: c_2<AppInstallCenter>

    val noticeManagerProvider: c_2<NoticeManager>

    val authUserComponentBuilderProvider: SwitchingProvider<AuthUserComponentBuilder>

    val authUserComponentManagerProvider: c_2<AuthUserComponentManager>

    val channelRepositoryProvider: SwitchingProvider<MessageChannelRepository>

    val startupTaskRunnerProvider: c_2<StartupTaskRunner>

    val chatRoomProvider: c_2<ChatRoomStore>

    val contactComponentBuilderProvider: SwitchingProvider<ContactComponentBuilder>

    val contactCustomComponentManagerProvider: c_2<ContactCustomComponentManager>

    val contactRepositoryProvider: SwitchingProvider<ContactRepository>

    val pttComponentBuilderProvider: SwitchingProvider<PttComponentBuilder>

    val pttCustomComponentManagerProvider: c_2<PttCustomComponentManager>

    val pttEngineProvider: SwitchingProvider<PttEngine>

    val policyManagerProvider: SwitchingProvider<PolicyManager>

    val chatProcessorProvider: SwitchingProvider<ChatProcessor>

    val chatEngineProvider: c_2<ChatEngine>

    val chatEventProvider: c_2<ChatEventHandler>

    val contactProfileProvider: c_2<ContactProfileManager>

    val pttSessionProvider: c_2<PttSessionManager>

    val networkConnectivityProvider: c_2<NetworkConnectivityManager>

    val networkStateProvider: c_2<NetworkStateMonitor>

    val appSettingsProvider: c_2<AppSettings>

    val pushServiceProvider: c_2<PushServiceLauncher>

    val entryStartupManagerProvider: c_2<EntryStartupManager>

    val entryInitializerProvider: c_2<EntryInitializer>

    val appInitializerProvider: c_2<AppInitializer>

    val messageNotifierProvider: c_2<MessageNotifier>

    val contactsApiClientProvider: SwitchingProvider<ContactsApiClient>

    val dismissStateProvider: c_2<UiNetworkStateBinder.DismissState.Store>

    val uiStateProvider: c_2<UiStateStore>

    val deviceInfoProvider: c_2<DeviceInfo>

    val pttPreferenceProvider: c_2<PttPreference>

    val pttOptionProvider: c_2<PttOption>

    init {
        this.applicationModule = applicationModule
        this.storageModule = storageModule
        this.userModule = userModule
        this.adminModule = adminModule
        this.uiModule = uiModule
        this.appInstallModule = appInstallModule
        this.authModule = authModule
        this.chatModule = chatModule
        this.retrofitModule = retrofitModule
        this.pttModule = pttModule
        this.contactModule = contactModule
        this.pttCustomModule = pttCustomModule
        this.pushModule = pushModule
        this.notificationModule = notificationModule
        this.commonModule = commonModule
        this.sessionModule = sessionModule
        this.chatCustomModule = chatCustomModule
        this.apiModule = apiModule
        this.channelModule = channelModule
        // `this` is handed to every provider while construction is still running. No get() may run
        // before init finishes, because a provider reading a field assigned further down would see
        // null even though the field is declared non-null.
        accountManagerProvider = ScopedProviders.create(this, 2)
        cacheProvider = ScopedProviders.create(this, 3)
        pushTokenProvider = ScopedProviders.create(this, 4)
        appContextProvider = ScopedProviders.create(this, 6)
        mobileInfoManagerProvider = SwitchingProvider(this, 5)
        noticePreferenceProvider = ScopedProviders.create(this, 8)
        // Wrap in a single-check provider unless the source already caches its value.
        var appInstallCenterSource: c_2<AppInstallCenter> = SwitchingProvider(this, 9)
        // A source that already matches either of these two types is kept as it is, so it is never
        // wrapped twice.
        if (appInstallCenterSource !is dagger.internal.d_2<*> && appInstallCenterSource !is dagger.internal.a_2<*>) {
            val singleCheck = dagger.internal.d_2<AppInstallCenter>()
            singleCheck.b = dagger.internal.d_2.c
            singleCheck.a = appInstallCenterSource
            appInstallCenterSource = singleCheck
        }
        // This is the only binding wrapped inline rather than through ScopedProviders.create.
        appInstallCenterProvider = appInstallCenterSource
        noticeManagerProvider = ScopedProviders.create(this, 7)
        authUserComponentBuilderProvider = SwitchingProvider(this, 12)
        authUserComponentManagerProvider = ScopedProviders.create(this, 11)
        channelRepositoryProvider = SwitchingProvider(this, 10)
        startupTaskRunnerProvider = ScopedProviders.create(this, 1)
        chatRoomProvider = ScopedProviders.create(this, 17)
        contactComponentBuilderProvider = SwitchingProvider(this, 21)
        contactCustomComponentManagerProvider = ScopedProviders.create(this, 20)
        contactRepositoryProvider = SwitchingProvider(this, 19)
        pttComponentBuilderProvider = SwitchingProvider(this, 24)
        pttCustomComponentManagerProvider = ScopedProviders.create(this, 23)
        pttEngineProvider = SwitchingProvider(this, 22)
        policyManagerProvider = SwitchingProvider(this, 25)
        chatProcessorProvider = SwitchingProvider(this, 18)
        chatEngineProvider = ScopedProviders.create(this, 16)
        chatEventProvider = ScopedProviders.create(this, 15)
        contactProfileProvider = ScopedProviders.create(this, 26)
        pttSessionProvider = ScopedProviders.create(this, 27)
        networkConnectivityProvider = ScopedProviders.create(this, 29)
        networkStateProvider = ScopedProviders.create(this, 28)
        appSettingsProvider = ScopedProviders.create(this, 30)
        pushServiceProvider = ScopedProviders.create(this, 31)
        entryStartupManagerProvider = ScopedProviders.create(this, 14)
        entryInitializerProvider = ScopedProviders.create(this, 13)
        // Registered under id 0, so the first get() from inject() builds AppInitializer. That
        // pulls ids 1, 13 and 14, which in turn reach most of the graph: account, push, notice,
        // chat, contact and PTT bindings.
        appInitializerProvider = ScopedProviders.create(this, 0)
        messageNotifierProvider = ScopedProviders.create(this, 32)
        contactsApiClientProvider = SwitchingProvider(this, 33)
        dismissStateProvider = ScopedProviders.create(this, 34)
        uiStateProvider = ScopedProviders.create(this, 35)
        deviceInfoProvider = ScopedProviders.create(this, 36)
        pttPreferenceProvider = ScopedProviders.create(this, 37)
        pttOptionProvider = ScopedProviders.create(this, 38)
    }

    fun accountInfoProvider(): AccountInfoProvider {
        val accountManager = accountManagerProvider.get()
        return AccountInfoProvider(accountManager)
    }

    fun apiResponseSupporterFactory(): ApiResponseSupporter.Factory {
        return ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), apiErrorHandler())
    }

    fun chatRoomApiClient(): ChatRoomApiClient {
        // apiConfig() is read when this method runs. Each call builds a new API object with the
        // "talk" service and "client" scope.
        val chatAccount = chatAccountProvider()
        val builder = ApiBuilder()
        builder.service("talk")
        builder.scope("client")
        builder.config(chatAccount.apiConfig())
        val api = builder.build().create(MessageChatRoomApi::class.java)
        return ChatRoomApiClient(api)
    }

    /**
     * The same applicationModule context is read twice: once for AccountSessionManager and once
     * for AppInfoProvider.
     */
    fun accountSessionManager(): AccountSessionManager {
        val context = applicationModule.a
        androidx.collection.d_2.f(context)
        val accountInfo = accountInfoProvider()
        val appContext = applicationModule.a
        androidx.collection.d_2.f(appContext)
        val appInfo = AppInfoProvider(appContext)
        return AccountSessionManager(context, accountInfo, appInfo)
    }

    fun sessionAccountProvider(): SessionAccountProvider {
        val accountManager = accountManagerProvider.get()
        return SessionAccountProvider(accountManager)
    }

    fun pttStateController(): PttStateController {
        val pttEngine = dagger.internal.a_2.a(pttEngineProvider)
        val pttPreference = dagger.internal.a_2.a(pttPreferenceProvider)
        return PttStateController(pttEngine, pttPreference)
    }

    fun deviceApiClient(): DeviceApiClient {
        val pushAccount = pushAccountProvider()
        val deviceApi = DeviceApiProvider(pushAccount)
        // Push device calls are handled under the PUSH service type. Each call also builds a new
        // ApiErrorHandler through apiResponseSupporterFactory().
        val handler = apiResponseSupporterFactory().create(NetworkServiceType.PUSH)
        return DeviceApiClient(deviceApi, handler)
    }

    fun pushServiceHandlers(): G_2<PushServiceType, Any> {
        // Slots alternate key then value: API at 0 with its handler at 1, SERVICE_NOTIFICATION at
        // 2 with its handler at 3. The 2 passed to G_2.j on return equals the number of pairs.
        val handlers = arrayOfNulls<Any>(4)
        val apiType = PushServiceType.API
        handlers[0] = apiType
        val configAccountInfo = accountInfoProvider()
        // The same key-then-value layout as the handler array: LOGOUT at 0, REFRESH_DOMAIN_OPTIONS
        // at 2, each command in the slot after its key.
        val commands = arrayOfNulls<Any>(4)
        val logoutConfig = RemoteConfig.LOGOUT
        commands[0] = logoutConfig
        val logoutAccountInfo = accountInfoProvider()
        // The logout command and the notification handler each get their own
        // AccountSessionManager, built by separate accountSessionManager() calls.
        val logoutSessionManager = accountSessionManager()
        val logoutCommand = LogoutCommand(logoutAccountInfo, logoutSessionManager)
        commands[1] = logoutCommand
        val refreshConfig = RemoteConfig.REFRESH_DOMAIN_OPTIONS
        commands[2] = refreshConfig
        // Both the refresh command and the notification handler call channelRepositoryProvider, so
        // each resolves the repository independently.
        val refreshChannelRepository = dagger.internal.a_2.a(channelRepositoryProvider)
        val refreshDelegate = ChannelRefreshDelegate(refreshChannelRepository)
        val refreshCommand = RefreshDomainOptionsCommand(refreshDelegate)
        commands[3] = refreshCommand
        v.h_2.b(logoutConfig, logoutCommand)
        v.h_2.b(refreshConfig, refreshCommand)
        val commandMap: G_2<RemoteConfig, Any> = G_2.j(2, commands, null)
        val remoteConfigHandler = RemoteConfigHandler(configAccountInfo, commandMap)
        val apiHandler = ApiPushHandler(remoteConfigHandler)
        handlers[1] = apiHandler
        val notificationType = PushServiceType.SERVICE_NOTIFICATION
        handlers[2] = notificationType
        val channelRepository = dagger.internal.a_2.a(channelRepositoryProvider)
        val chatEngine = dagger.internal.a_2.a(chatEngineProvider)
        val notificationSessionManager = accountSessionManager()
        val notificationHandler = ServiceNotificationHandler(channelRepository, chatEngine, notificationSessionManager)
        handlers[3] = notificationHandler
        v.h_2.b(apiType, apiHandler)
        v.h_2.b(notificationType, notificationHandler)
        return G_2.j(2, handlers, null)
    }

    fun chatAccountProvider(): ChatAccountProvider {
        val accountManager = accountManagerProvider.get()
        return ChatAccountProvider(accountManager)
    }

    fun cloudApiClient(): CloudApiClient {
        // The cloud client comes from the auth-user component on every call; nothing is kept
        // between calls.
        val manager = authUserComponentManagerProvider.get()
        val client = (N.c_2.e(
            manager,
            AuthUserEntryPoint::class.java
        ) as AuthUserEntryPoint).cloudApiClient()
        androidx.collection.d_2.f(client)
        return client
    }

    /**
     * This uses the same "talk" service and "client" scope as chatRoomApiClient(), but creates
     * MessageChannelApi instead of MessageChatRoomApi.
     */
    fun messageChannelApi(): MessageChannelApi {
        val chatAccount = chatAccountProvider()
        val builder = ApiBuilder()
        builder.service("talk")
        builder.scope("client")
        builder.config(chatAccount.apiConfig())
        return builder.build().create(MessageChannelApi::class.java)
    }

    /**
     * Unlike StartupTaskRunner, this resolves the channel repository immediately. Calling it
     * therefore goes through the auth-user component manager right away.
     */
    fun channelSyncManager(): ChannelSyncManager {
        val api = messageChannelApi()
        val factory = apiResponseSupporterFactory()
        val handler = factory.create(NetworkServiceType.CHAT)
        val client = MessageChannelApiClient(api, handler)
        val chatEngine = chatEngineProvider.get()
        val repository = channelRepositoryProvider.get()
        return ChannelSyncManager(client, chatEngine, repository)
    }

    fun pttAccountProvider(): PttAccountProvider {
        val accountManager = accountManagerProvider.get()
        // Building a PttAccountProvider resolves the contact repository (id 19), which goes
        // through the contact component manager.
        val contactRepository = contactRepositoryProvider.get()
        return PttAccountProvider(accountManager, contactRepository)
    }

    fun pttSessionNotifier(): PttSessionNotifier {
        val context = applicationModule.a
        androidx.collection.d_2.f(context)
        val pttAccount = pttAccountProvider()
        return PttSessionNotifier(context, pttAccount)
    }

    fun pushAccountProvider(): PushAccountProvider {
        val accountManager = accountManagerProvider.get()
        return PushAccountProvider(accountManager)
    }

    fun pushPreference(): PushPreference {
        val context = applicationModule.a
        androidx.collection.d_2.f(context)
        val pushAccount = pushAccountProvider()
        return PushPreference(context, pushAccount)
    }

    /**
     * Every call builds a new AccountSessionManager, so each ApiErrorHandler (one per
     * apiResponseSupporterFactory() call) has its own.
     */
    fun apiErrorHandler(): ApiErrorHandler {
        val accountManager = accountManagerProvider.get()
        val sessionManager = accountSessionManager()
        return ApiErrorHandler(accountManager, sessionManager)
    }

    // Builds the binding registered under [id] each time get() is called.
    class SwitchingProvider<T> : c_2<T> {

        val component: PttComponent

        val id: Int

        constructor(component: PttComponent, id: Int) {
            this.component = component
            this.id = id
        }

        /**
         * Ids without a branch end in an AssertionError that carries the id, so a provider created
         * with an unregistered id fails on its first get(), not at construction.
         */
        override fun get(): T {
            return when (id) {
                0 -> {
                    val startupTaskRunner = component.startupTaskRunnerProvider.get()
                    val entryInitializer = component.entryInitializerProvider.get()
                    val entryStartupManager = component.entryStartupManagerProvider.get()
                    return AppInitializer(startupTaskRunner, entryInitializer, entryStartupManager) as T
                }

                1 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    val accountManager = component.accountManagerProvider.get()
                    val cache = component.cacheProvider.get()
                    val pushTokenStore = dagger.internal.a_2.a(component.pushTokenProvider)
                    val mobileInfoManager = dagger.internal.a_2.a(component.mobileInfoManagerProvider)
                    val noticeManager = dagger.internal.a_2.a(component.noticeManagerProvider)
                    // The repository is passed as a provider, not resolved here. Id 10 goes
                    // through the auth-user component manager, so that lookup is put off until
                    // StartupTaskRunner asks for it.
                    val channelRepository = component.channelRepositoryProvider
                    return StartupTaskRunner(
                        context,
                        accountManager,
                        cache,
                        pushTokenStore,
                        mobileInfoManager,
                        noticeManager,
                        channelRepository
                    ) as T
                }

                2 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    val preferenceContext = component.applicationModule.a
                    androidx.collection.d_2.f(preferenceContext)
                    val preference = AccountPreference(preferenceContext)
                    return AccountManager(context, preference) as T
                }

                3 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return AppCache(context) as T
                }

                4 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return PushTokenStore(context) as T
                }

                5 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    // Four separate AccountInfoProvider objects are built in this branch. They
                    // share only what accountManagerProvider.get() returns.
                    val accountInfo = component.accountInfoProvider()
                    val appContextPreference = component.appContextProvider.get()
                    val collectorContext = component.applicationModule.a
                    androidx.collection.d_2.f(collectorContext)
                    val collectorAccountInfo = component.accountInfoProvider()
                    val collector = MobileInfoCollector(collectorContext, collectorAccountInfo)
                    val urlAccountInfo = component.accountInfoProvider()
                    val urlProvider = AdminUrlProvider(urlAccountInfo)
                    val headerAccountInfo = component.accountInfoProvider()
                    val headerProvider = AdminHeaderProvider(headerAccountInfo)
                    // Errors from the mobile-info client are handled under the ADMIN service type.
                    // Push uses PUSH and channel sync uses CHAT.
                    val factory = component.apiResponseSupporterFactory()
                    val handler = factory.create(NetworkServiceType.ADMIN)
                    val client = MobileInfoApiClient(urlProvider, headerProvider, handler)
                    return MobileInfoManager(context, accountInfo, appContextPreference, collector, client) as T
                }

                6 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return AppContextPreference(context) as T
                }

                7 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    val accountManager = component.accountManagerProvider.get()
                    val noticeAccount = NoticeAccountProvider(accountManager)
                    val preference = component.noticePreferenceProvider.get()
                    // NoticeManager (id 7) depends on AppInstallCenter (id 9), and both depend on
                    // NoticePreference (id 8). Reordering the provider fields in init is harmless
                    // only as long as init itself calls no get().
                    val appInstallCenter = component.appInstallCenterProvider.get()
                    return NoticeManager(context, noticeAccount, preference, appInstallCenter) as T
                }

                8 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return NoticePreference(context) as T
                }

                9 -> {
                    val preference = component.noticePreferenceProvider.get()
                    return AppInstallCenter(preference) as T
                }

                10 -> {
                    val manager = component.authUserComponentManagerProvider.get()
                    // The result is cast to AuthUserEntryPoint; if the manager's component does
                    // not implement it, this throws ClassCastException. The same pattern is used
                    // for ids 19, 22, 25 and 33.
                    val repository = (N.c_2.e(
                        manager,
                        AuthUserEntryPoint::class.java
                    ) as AuthUserEntryPoint).messageChannelRepository()
                    androidx.collection.d_2.f(repository)
                    return repository as T
                }

                11 -> {
                    // The manager receives the builder provider (id 12), not a builder. Each get()
                    // on it constructs a new AuthUserComponentBuilder bound to this component.
                    return AuthUserComponentManager(
                        component.authUserComponentBuilderProvider
                    ) as T
                }

                12 -> {
                    return AuthUserComponentBuilder(component) as T
                }

                13 -> {
                    // EntryInitializer and AppInitializer (id 0) both call
                    // entryStartupManagerProvider.get(). They share one EntryStartupManager only
                    // if that provider keeps its value.
                    return EntryInitializer(
                        component.entryStartupManagerProvider.get()
                    ) as T
                }

                14 -> {
                    val accountManager = component.accountManagerProvider.get()
                    val chatEvent = dagger.internal.a_2.a(component.chatEventProvider)
                    val contactProfile = dagger.internal.a_2.a(component.contactProfileProvider)
                    val pttSession = dagger.internal.a_2.a(component.pttSessionProvider)
                    val networkState = dagger.internal.a_2.a(component.networkStateProvider)
                    val appSettings = dagger.internal.a_2.a(component.appSettingsProvider)
                    val mobileInfoManager = dagger.internal.a_2.a(component.mobileInfoManagerProvider)
                    val noticeManager = dagger.internal.a_2.a(component.noticeManagerProvider)
                    val pushService = dagger.internal.a_2.a(component.pushServiceProvider)
                    return EntryStartupManager(
                        accountManager,
                        chatEvent,
                        contactProfile,
                        pttSession,
                        networkState,
                        appSettings,
                        mobileInfoManager,
                        noticeManager,
                        pushService
                    ) as T
                }

                15 -> {
                    val manager = component.authUserComponentManagerProvider.get()
                    val chatEngine = component.chatEngineProvider.get()
                    return ChatEventHandler(manager, chatEngine) as T
                }

                16 -> {
                    val chatRoomStore = component.chatRoomProvider.get()
                    // ChatEngine receives the ChatProcessor provider, not an instance. Building
                    // ChatProcessor (id 18) pulls the channel repository, cloud client, PTT engine
                    // bridge and policy manager, and that work runs only when ChatEngine calls
                    // get().
                    return ChatEngine(chatRoomStore, component.chatProcessorProvider) as T
                }

                17 -> {
                    return ChatRoomStore(
                        component.pushTokenProvider.get()
                    ) as T
                }

                18 -> {
                    // chatAccountProvider() and chatRoomApiClient() are each called twice.
                    // ChatProcessor and ChatRoomRepository get different ChatAccountProvider
                    // objects, and ChatRoomRepository and ChatAttachmentManager get different API
                    // clients.
                    val chatAccount = component.chatAccountProvider()
                    val repository = component.channelRepositoryProvider.get()
                    val chatRoomStore = component.chatRoomProvider.get()
                    val repositoryAccount = component.chatAccountProvider()
                    val roomApiClient = component.chatRoomApiClient()
                    val chatRoomRepository = ChatRoomRepository(repositoryAccount, roomApiClient)
                    val senderManager = ChatSenderManager()
                    val messageManager = ChatMessageManager()
                    val formatter = MessageFormatter()
                    val mapper = MessageMapper()
                    val attachmentApiClient = component.chatRoomApiClient()
                    val cloudClient = component.cloudApiClient()
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    val attachmentManager = ChatAttachmentManager(attachmentApiClient, cloudClient, context)
                    // This reaches the PTT custom component through pttEngineProvider (id 22), so
                    // building ChatProcessor also resolves the PTT engine.
                    val pttEngineBridge = PttComponent.pttEngineBridge(component)
                    val policyManager = dagger.internal.a_2.a(component.policyManagerProvider)
                    val policyProvider = ChatPolicyProvider(policyManager)
                    return ChatProcessor(
                        chatAccount,
                        repository,
                        chatRoomStore,
                        chatRoomRepository,
                        senderManager,
                        messageManager,
                        formatter,
                        mapper,
                        attachmentManager,
                        pttEngineBridge,
                        policyProvider
                    ) as T
                }

                19 -> {
                    // Contact bindings (ids 19, 26, 33) all go through the same
                    // ContactCustomComponentManager provider (id 20).
                    val manager = component.contactCustomComponentManagerProvider.get()
                    val repository = (N.c_2.e(
                        manager,
                        ContactEntryPoint::class.java
                    ) as ContactEntryPoint).contactRepository()
                    androidx.collection.d_2.f(repository)
                    return repository as T
                }

                20 -> {
                    return ContactCustomComponentManager(
                        component.contactComponentBuilderProvider
                    ) as T
                }

                21 -> {
                    return ContactComponentBuilder(component) as T
                }

                22 -> {
                    val manager = component.pttCustomComponentManagerProvider.get()
                    val engine = (N.c_2.e(
                        manager,
                        PttEntryPoint::class.java
                    ) as PttEntryPoint).pttEngine()
                    androidx.collection.d_2.f(engine)
                    return engine as T
                }

                23 -> {
                    return PttCustomComponentManager(
                        component.pttComponentBuilderProvider
                    ) as T
                }

                24 -> {
                    return PttComponentBuilder(component) as T
                }

                25 -> {
                    val manager = component.pttCustomComponentManagerProvider.get()
                    val policyManager = (N.c_2.e(
                        manager,
                        PttEntryPoint::class.java
                    ) as PttEntryPoint).policyManager()
                    androidx.collection.d_2.f(policyManager)
                    return policyManager as T
                }

                26 -> {
                    val manager = component.contactCustomComponentManagerProvider.get()
                    val repository = component.contactRepositoryProvider.get()
                    // ContactProfileManager receives both the contact component manager and a
                    // repository already resolved through it (id 19).
                    return ContactProfileManager(manager, repository) as T
                }

                27 -> {
                    val manager = component.pttCustomComponentManagerProvider.get()
                    val notifier = component.pttSessionNotifier()
                    // PttSessionManager and PttEngineBridge each build their own
                    // PttSessionNotifier through pttSessionNotifier().
                    return PttSessionManager(manager, notifier) as T
                }

                28 -> {
                    val pushTokenStore = component.pushTokenProvider.get()
                    val connectivityManager = component.networkConnectivityProvider.get()
                    return NetworkStateMonitor(pushTokenStore, connectivityManager) as T
                }

                29 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return NetworkConnectivityManager(context) as T
                }

                30 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return AppSettings(context) as T
                }

                31 -> {
                    // Slots alternate key then value: FCM at slot 0, its server at slot 1. The 1
                    // passed to G_2.j equals the number of pairs, so one pair needs 2 slots.
                    val servers = arrayOfNulls<Any>(2)
                    val serverType = PushServerType.FCM
                    servers[0] = serverType
                    val fcmPreference = component.pushPreference()
                    val fcmServer = FcmPushServer(fcmPreference)
                    servers[1] = fcmServer
                    v.h_2.b(serverType, fcmServer)
                    val serverMap: G_2<PushServerType, Any> = G_2.j(1, servers, null)
                    // pushPreference() is called three times in this branch: once for
                    // FcmPushServer, once for PushManager, once for DeviceRegistrar. Each is a new
                    // PushPreference over the same application context.
                    val pushPreference = component.pushPreference()
                    val pushAccount = component.pushAccountProvider()
                    val deviceApiClient = component.deviceApiClient()
                    // A new handler map, with new handlers, is built every time this branch runs.
                    val handlers = component.pushServiceHandlers()
                    val dispatcherAccount = component.pushAccountProvider()
                    val dispatcher = PushMessageDispatcher(handlers, dispatcherAccount)
                    val registrarPreference = component.pushPreference()
                    // pushAccount, built above for the registrar, is a different
                    // PushAccountProvider object from dispatcherAccount; both wrap the account
                    // manager.
                    val registrar = DeviceRegistrar(pushAccount, deviceApiClient, dispatcher, registrarPreference)
                    val pushManager = PushManager(serverMap, pushPreference, registrar)
                    return PushServiceLauncher(pushManager) as T
                }

                32 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    val chatAccount = component.chatAccountProvider()
                    return MessageNotifier(context, chatAccount) as T
                }

                33 -> {
                    val manager = component.contactCustomComponentManagerProvider.get()
                    val client = (N.c_2.e(
                        manager,
                        ContactEntryPoint::class.java
                    ) as ContactEntryPoint).contactsApiClient()
                    androidx.collection.d_2.f(client)
                    return client as T
                }

                34 -> {
                    return UiNetworkStateBinder.DismissState.Store() as T
                }

                35 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return UiStateStore(context) as T
                }

                36 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return DeviceInfo(context) as T
                }

                37 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return PttPreference(context) as T
                }

                38 -> {
                    val context = component.applicationModule.a
                    androidx.collection.d_2.f(context)
                    return PttOption(context) as T
                }

                else -> throw AssertionError(id)
            }
        }
    }

    companion object {
        @JvmStatic
        fun chatEngineBridge(component: PttComponent): ChatEngineBridge {
            val chatEngine = component.chatEngineProvider.get()
            return ChatEngineBridge(chatEngine)
        }

        @JvmStatic
        fun pttEngineBridge(component: PttComponent): PttEngineBridge {
            val notifier = component.pttSessionNotifier()
            val engine = component.pttEngineProvider.get()
            return PttEngineBridge(engine, notifier)
        }
    }
}
