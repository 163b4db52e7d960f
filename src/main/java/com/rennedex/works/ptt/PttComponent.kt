/*
 * Builds and wires the app-wide object graph with Dagger and Hilt. Each provider field is
 * registered under an id, and that id picks one branch of SwitchingProvider.get, which builds the
 * object from other providers and the application context. inject gives PttApplication its
 * AppInitializer, which pulls in StartupTaskRunner, EntryInitializer and EntryStartupManager.
 * Chat, PTT session, push and notice services are wrapped in DoubleCheck.lazy inside
 * EntryStartupManager's branch, so they are built on first use. Objects owned by the auth-user,
 * contacts and PTT sub-components are fetched from their component managers through Hilt entry
 * points, while the helper methods build fresh adapters, API clients and error handlers over the
 * shared account manager on each call.
 */
package com.rennedex.works.ptt

import api.provider.AccessLogApiProvider as AdminHeaderProvider
import api.provider.StatApiProvider as AdminUrlProvider
import app.adapter.AuthSessionAdapter as AccountInfoProvider
import app.adapter.ChannelSyncAdapter
import app.adapter.ProfileDetailsAdapter as NoticeAccountProvider
import app.adapter.PttEngineAdapter
import app.adapter.SettingsProvider as ChatPolicyProvider
import app.adapter.UserCredentials as ChatAccountProvider
import app.adapter.UserSessionAdapter
import app.admin.command.RefreshDomainOptionsCommand
import app.audio.AudioRouteManager
import app.chat.ack.ChatMessageAckSender
import app.chat.repository.ChatRoomRemoteApi
import app.chat.repository.ChatRoomRepository
import app.chat.restrict.ChatRoomRestrictManager
import app.device.DeviceServiceStarter as AppSettings
import app.lifecycle2.ActivityResumeCallbacks as EntryInitializer
import app.lifecycle2.AppLifecycleObserver as StartupTaskRunner
import app.login2.ActiveAccountManager as AccountManager
import app.network.NetworkStateReceiver as AppCache
import app.network.client.HttpClientFactory
import app.notice.navigation.NoticeIntentLauncher as AppInstallCenter
import app.notification.NotificationHelper
import app.prefs.PreferencesCache as AppContextPreference
import app.push.device.DeviceController as PushManager
import app.push.device.DeviceRequestFactory
import app.push.device.DeviceSupport as DeviceRegistrar
import app.push.device2.DeviceApiProvider
import app.push.preference.PushPreferenceStore as PushPreference
import appinit.AppInitializer
import di.ChannelRefreshDelegate
import di.PushAccountProvider
import prefs.AccountPreferences as AccountPreference
import apierror.ApiErrorHandler
import auth.chat.ChatSessionManager as ChatEventHandler
import chat.ChatEngine
import chat.ChatFileUploader
import chat.MessageController as ChatProcessor
import chatmqtt.ChatMqttRouter as ChatRoomStore
import com.google.common.collect.ImmutableMap
import com.google.common.collect.ImmutableSet
import com.rennedex.works.core.commonui.network.UiNetworkStateBinder
import com.rennedex.works.feature.admin.command.logout.LogoutCommand
import com.rennedex.works.feature.admin.mobileInfo.api.MobileInfoApiClient
import com.rennedex.works.feature.admin.remoteconfig.RemoteConfig
import com.rennedex.works.feature.admin.remoteconfig.RemoteConfigDispatcher as RemoteConfigHandler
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
import contact.ContactProfileController as ContactProfileManager
import contact.myprofile.MyProfileManager
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder
import dagger.hilt.android.internal.builders.ServiceComponentBuilder
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory.provideContext
import dagger.internal.DoubleCheck
import dagger.internal.Preconditions
import dagger.internal.Provider
import dagger.internal.SingleCheck
import dagger.hilt.EntryPoints
import messaging.push.FcmPushTokenStore as FcmPushServer
import mobileinfo.MobileInfoChecker as MobileInfoCollector
import mobileinfo.MobileInfoSender as MobileInfoManager
import mqtt.connection.MqttInitializer as NetworkStateMonitor
import mqtt.connection.MqttManager as PushTokenStore
import message.component.MessageComponent as AuthUserEntryPoint
import message.component.MessageComponentHolder as AuthUserComponentManager
import notice.manager.NoticeManager
import ptt.PttInitializer as PttSessionManager
import ptt.device.DefaultDeviceActionListener as PttStateController
import ptt.policy.AppPolicyManager as PolicyManager
import ptt.ringtone.PttRingtoneManager as PttOption
import ptt.service.PttServiceController
import push.PushInitializer as PushServiceLauncher
import pushhandler.ApiPushHandler
import pushhandler.ServiceNotificationHandler
import pushservice.PushServiceHandler
import app.contacts2.ContactsComponentHolder as ContactCustomComponentManager
import app.contacts2.ContactsComponent as ContactEntryPoint
import scoping.ScopedProviders
import settings.ptt.GestureSettingsStore as PttPreference
import talk.TalkComponent as PttEntryPoint
import talk.TalkComponentHolder as PttCustomComponentManager
import com.rennedex.works.ptt.CacheProviderFactory as ContactComponentBuilder
import com.rennedex.works.ptt.ReceiverProviderFactory as PttComponentBuilder
import com.rennedex.works.ptt.ServiceProviderFactory as AuthUserComponentBuilder
import app.audio.AudioRouteManager as UiStateStore
import deviceinfo.DeviceInfo
import app.messagechannel.MessageChannelCache as MessageNotifier
import app.adapter.ConnectionCredentials
import app.adapter.ChatUserListProvider
import app.adapter.CookieAuthAdapter as PttAccountProvider
import app.channel.join.MessageChannelJoiner
import com.rennedex.works.feature.message.chat.api.cloud.CloudUploadResponseHandler

// Application-wide dependency graph; every binding is created through SwitchingProvider.
class PttComponent(
    val applicationModule: ApplicationContextModule,
) : BaseAppComponent() {

    /**
     * Returns a new ContainerWrapper over this component on every call; nothing is cached here.
     */
    override fun retainedComponentBuilder(): ActivityRetainedComponentBuilder {
        return ContainerWrapper(componentImpl)
    }

    /**
     * Assigning appInitializer resolves id 0, which in turn resolves ids 1, 13 and 14, so this
     * call is where the startup chain is first built.
     */
    override fun inject(application: PttApplication) {
        application.appInitializer = appInitializerProvider.get()
    }

    /**
     * Returns an empty immutable set, so this component supplies no value for Hilt's fragment
     * getContext option.
     */
    override fun getDisableFragmentGetContextFix(): Set<Boolean> {
        return ImmutableSet.of()
    }

    /**
     * Returns a new ContainerHolder over this component on every call, as retainedComponentBuilder
     * does with its wrapper.
     */
    override fun serviceComponentBuilder(): ServiceComponentBuilder {
        return ContainerHolder(componentImpl)
    }

    /**
     * Points back at this instance; the container builders are handed it so they reach the same
     * providers as this graph.
     */
    val componentImpl: PttComponent = this

    /**
     * Resolved by branch 2; accountInfoProvider, chatAccountProvider, pushAccountProvider,
     * createAccountSession, pttBridge and talkClient all wrap or read whatever this provider
     * returns.
     */
    val accountManagerProvider: Provider<AccountManager>

    val cacheProvider: Provider<AppCache>

    val pushTokenProvider: Provider<PushTokenStore>

    val appContextProvider: Provider<AppContextPreference>

    /**
     * A bare SwitchingProvider, so every get() runs branch 5 again and builds a new
     * MobileInfoManager; branches 1 and 14 each wrap it in their own DoubleCheck.lazy, and each
     * such Lazy keeps the instance it first builds.
     */
    val mobileInfoManagerProvider: SwitchingProvider<MobileInfoManager>

    val noticePreferenceProvider: Provider<NoticePreference>

    val appInstallCenterProvider: Provider<AppInstallCenter>

    val noticeManagerProvider: Provider<NoticeManager>

    /**
     * Every get() builds a new AuthUserComponentBuilder; branch 11 hands this provider, not a
     * builder, to AuthUserComponentManager.
     */
    val authUserComponentBuilderProvider: SwitchingProvider<AuthUserComponentBuilder>

    val authUserComponentManagerProvider: Provider<AuthUserComponentManager>

    /**
     * Every get() repeats branch 10's entry-point lookup in the auth-user component; branch 1
     * passes this provider itself to StartupTaskRunner, which resolves it at its own time.
     */
    val channelRepositoryProvider: SwitchingProvider<MessageChannelRepository>

    val startupTaskRunnerProvider: Provider<StartupTaskRunner>

    val chatRoomProvider: Provider<ChatRoomStore>

    val contactComponentBuilderProvider: SwitchingProvider<ContactComponentBuilder>

    val contactCustomComponentManagerProvider: Provider<ContactCustomComponentManager>

    val contactRepositoryProvider: SwitchingProvider<MyProfileManager>

    val pttComponentBuilderProvider: SwitchingProvider<PttComponentBuilder>

    val pttCustomComponentManagerProvider: Provider<PttCustomComponentManager>

    /**
     * Every get() repeats branch 22's lookup through the PTT custom component manager;
     * pttEngineBridge reads it at once, while pttStateController wraps it lazily.
     */
    val pttEngineProvider: SwitchingProvider<PttEngine>

    val policyManagerProvider: SwitchingProvider<PolicyManager>

    /**
     * Bare provider for branch 18; ChatEngine in branch 16 receives this provider itself, so
     * building the chat engine does not build the MessageController.
     */
    val chatProcessorProvider: SwitchingProvider<ChatProcessor>

    val chatEngineProvider: Provider<ChatEngine>

    val chatEventProvider: Provider<ChatEventHandler>

    val contactProfileProvider: Provider<ContactProfileManager>

    val pttSessionProvider: Provider<PttSessionManager>

    val networkConnectivityProvider: Provider<NetworkConnectivityManager>

    val networkStateProvider: Provider<NetworkStateMonitor>

    val appSettingsProvider: Provider<AppSettings>

    val pushServiceProvider: Provider<PushServiceLauncher>

    internal val entryStartupManagerProvider: Provider<EntryStartupManager>

    val entryInitializerProvider: Provider<EntryInitializer>

    val appInitializerProvider: Provider<AppInitializer>

    val messageNotifierProvider: Provider<MessageNotifier>

    val contactsApiProvider: SwitchingProvider<ContactsApiClient>

    val dismissStateProvider: Provider<UiNetworkStateBinder.DismissState.Store>

    val uiStateProvider: Provider<UiStateStore>

    val deviceInfoProvider: Provider<DeviceInfo>

    val pttPreferenceProvider: Provider<PttPreference>

    val pttOptionProvider: Provider<PttOption>

    /**
     * Each id from 0 to 38 is assigned to exactly one field, and it matches the SwitchingProvider
     * branch that builds that field's type. SwitchingProvider reads the component's fields only
     * inside get(), and its constructor reads none, so the order of these assignments does not
     * matter to it. An id that pointed at another branch would fail only at the `as T` cast where
     * the value is used.
     */
    init {
        accountManagerProvider = ScopedProviders.create(this, 2)
        cacheProvider = ScopedProviders.create(this, 3)
        pushTokenProvider = ScopedProviders.create(this, 4)
        appContextProvider = ScopedProviders.create(this, 6)
        mobileInfoManagerProvider = SwitchingProvider(this, 5)
        noticePreferenceProvider = ScopedProviders.create(this, 8)
        // SingleCheck keeps the first AppInstallCenter branch 9 builds and returns it afterwards;
        // unlike DoubleCheck it takes no lock, so concurrent first calls may each build one.
        appInstallCenterProvider = SingleCheck.provider(SwitchingProvider(this, 9))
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
        appInitializerProvider = ScopedProviders.create(this, 0)
        messageNotifierProvider = ScopedProviders.create(this, 32)
        contactsApiProvider = SwitchingProvider(this, 33)
        dismissStateProvider = ScopedProviders.create(this, 34)
        uiStateProvider = ScopedProviders.create(this, 35)
        deviceInfoProvider = ScopedProviders.create(this, 36)
        pttPreferenceProvider = ScopedProviders.create(this, 37)
        pttOptionProvider = ScopedProviders.create(this, 38)
    }

    /**
     * Builds a new AccountInfoProvider on every call over the shared account manager; branch 5
     * calls this four times, so each mobile-info piece holds its own wrapper.
     */
    fun accountInfoProvider(): AccountInfoProvider {
        val accountManager = accountManagerProvider.get()
        return AccountInfoProvider(accountManager)
    }

    /**
     * The factory holds a new ApiResponseSupporter.Provider and a new ApiErrorHandler of the given
     * type; callers then pass the same type again to createHandler, e.g. deviceApiClient passes
     * PUSH both times.
     */
    fun apiResponseSupporterFactory(type: NetworkServiceType): ApiResponseSupporter.Factory {
        return ApiResponseSupporter.Factory(ApiResponseSupporter.Provider(), apiErrorHandler(type))
    }

    /**
     * A client of the "talk" service on its "client" path, sending the signed-in account's
     * cookies; each call builds a new one.
     */
    fun talkClient(): HttpClientFactory {
        val builder = HttpClientFactory()
        builder.setAliceAlias("talk")
        builder.setBasePath("client")
        // The user id is read once, at this call, so a client keeps the id of whoever was signed
        // in when it was built.
        builder.setCookies(accountManagerProvider.get().userId)
        return builder
    }

    fun chatRoomApiClient(): ChatRoomRemoteApi {
        // Each call builds a new API object with the "talk" service and "client" scope.
        val api = talkClient().build().create(MessageChatRoomApi::class.java)
        return ChatRoomRemoteApi(api)
    }

    fun pttStateController(): PttStateController {
        // Both are DoubleCheck.lazy wrappers, so building the controller resolves neither the PTT
        // engine nor the preference; each is built on its first get() and then kept by that Lazy.
        val pttEngine = DoubleCheck.lazy(pttEngineProvider)
        val pttPreference = DoubleCheck.lazy(pttPreferenceProvider)
        return PttStateController(pttEngine, pttPreference)
    }

    fun deviceApiClient(): DeviceApiClient {
        // A new PushAccountProvider over the shared account manager feeds the device API provider.
        val pushAccount = pushAccountProvider()
        val deviceApi = DeviceApiProvider(pushAccount)
        // Push device calls are handled under the PUSH service type.
        val handler = apiResponseSupporterFactory(NetworkServiceType.PUSH).createHandler(NetworkServiceType.PUSH)
        return DeviceApiClient(deviceApi, handler)
    }

    fun pushServiceHandlers(): ImmutableMap<PushServiceType, PushServiceHandler> {
        // Two separate AccountInfoProvider wrappers are made here: this one for the remote-config
        // handler and another inside LogoutCommand.
        val configAccountInfo = accountInfoProvider()
        val logoutCommand = LogoutCommand(accountInfoProvider(), NotificationHelper(provideContext(applicationModule)))
        // Lazy, so the channel repository is looked up only when a refresh-domain-options command
        // first runs, and then kept by this Lazy.
        val refreshChannelRepository = DoubleCheck.lazy(channelRepositoryProvider)
        val refreshCommand = RefreshDomainOptionsCommand(ChannelRefreshDelegate(refreshChannelRepository))
        // RemoteConfig.LOGOUT maps to the logout command and REFRESH_DOMAIN_OPTIONS to the refresh
        // command; ImmutableMap.of keeps this order and throws IllegalArgumentException on a
        // repeated key.
        val remoteConfigHandler = RemoteConfigHandler(
            configAccountInfo,
            ImmutableMap.of(RemoteConfig.LOGOUT, logoutCommand, RemoteConfig.REFRESH_DOMAIN_OPTIONS, refreshCommand),
        )
        val apiHandler = ApiPushHandler(remoteConfigHandler)
        val notificationHelper = NotificationHelper(provideContext(applicationModule))
        // Unlike the remote-config path, this resolves the channel repository and the chat engine
        // right away, so building the handlers also builds the chat engine (branch 16), its
        // ChatRoomStore (17) and the push token store (4).
        val notificationHandler = ServiceNotificationHandler(channelRepositoryProvider.get(), chatEngineProvider.get(), notificationHelper)
        // Two handlers keyed by push service type: API goes to the remote-config path,
        // SERVICE_NOTIFICATION to the notification path.
        return ImmutableMap.of(PushServiceType.API, apiHandler, PushServiceType.SERVICE_NOTIFICATION, notificationHandler)
    }

    /**
     * A new wrapper on every call; branch 18 calls this twice, once for the controller and once
     * for its ChatRoomRepository.
     */
    fun chatAccountProvider(): ChatAccountProvider {
        val accountManager = accountManagerProvider.get()
        return ChatAccountProvider(accountManager)
    }

    /** The signed-in account as the contact selector reads it (user and domain numbers). */
    fun createAccountSession(): ConnectionCredentials {
        return ConnectionCredentials(accountManagerProvider.get())
    }

    /** The signed-in profile and the account's cookie, as the PTT engine's signaling sends them. */
    fun pttBridge(): PttAccountProvider {
        // Resolving contactRepositoryProvider runs branch 19, which reaches the contacts custom
        // component manager (branch 20) and so may create that component's builder.
        return PttAccountProvider(accountManagerProvider.get(), contactRepositoryProvider.get())
    }

    /** Joins channels through the "talk" API, the chat engine and the channel repository. */
    fun createChannelApiClient(): MessageChannelJoiner {
        // The client pairs the channel API from a fresh "talk" client with a handler built under
        // the CHAT service type.
        val client = MessageChannelApiClient(
            messageChannelApi(),
            apiResponseSupporterFactory(NetworkServiceType.CHAT).createHandler(NetworkServiceType.CHAT),
        )
        return MessageChannelJoiner(client, chatEngineProvider.get(), channelRepositoryProvider.get())
    }

    /** Starts, joins and leaves the PTT service for the signed-in profile. */
    fun createPttRouter(): PttServiceController {
        // Each call builds a new controller and a new pttBridge, which resolves both the account
        // manager and the contact repository.
        return PttServiceController(provideContext(applicationModule), pttBridge())
    }

    /** The cloud upload's error handling, under the CHAT service type. */
    fun networkEventLogger(): ApiErrorHandler {
        return apiErrorHandler(NetworkServiceType.CHAT)
    }

    fun cloudApiClient(): CloudApiClient {
        // EntryPoints.get asks the auth-user component manager for its component and casts it to
        // AuthUserEntryPoint, so the client belongs to that component, not to this graph.
        val manager = authUserComponentManagerProvider.get()
        val client = EntryPoints.get(manager, AuthUserEntryPoint::class.java).cloudApiClient
        // Dagger's check throws NullPointerException if the entry point returned null, so callers
        // never receive a null client.
        Preconditions.checkNotNullFromProvides(client)
        return client
    }

    fun messageChannelApi(): MessageChannelApi {
        // Same "talk" client setup as chatRoomApiClient, but creates the MessageChannelApi
        // interface and returns it unwrapped.
        return talkClient().build().create(MessageChannelApi::class.java)
    }

    fun pushAccountProvider(): PushAccountProvider {
        val accountManager = accountManagerProvider.get()
        return PushAccountProvider(accountManager)
    }

    fun pushPreference(): PushPreference {
        val context = provideContext(applicationModule)
        // Each call builds a new PushPreference with its own PushAccountProvider; branch 31 calls
        // this twice.
        Preconditions.checkNotNullFromProvides(context)
        val pushAccount = pushAccountProvider()
        return PushPreference(context, pushAccount)
    }

    /**
     * Every call builds a new handler for the given service type.
     */
    fun apiErrorHandler(type: NetworkServiceType): ApiErrorHandler {
        return ApiErrorHandler(type)
    }

    // Builds the binding registered under [id] each time get() is called.
    class SwitchingProvider<T> : Provider<T> {

        /**
         * The graph whose fields the branches read; they are read at get() time, so each call sees
         * the fields as they are then.
         */
        val component: PttComponent

        /**
         * Picks the branch in get(); ids 0 to 38 are handled, and any other id throws
         * AssertionError carrying that id.
         */
        val id: Int

        constructor(component: PttComponent, id: Int) {
            this.component = component
            this.id = id
        }

        /**
         * T is erased at runtime, so each `as T` cast goes unchecked here; the branch for id
         * decides the real type, and a mismatch with the field's declared type appears as
         * ClassCastException where the value is used.
         */
        override fun get(): T {
            return when (id) {
                // Resolves ids 1, 13 and 14 in that order; branch 13 itself asks
                // entryStartupManagerProvider, so that provider is called twice while this
                // initializer is built.
                0 -> {
                    val startupTaskRunner = component.startupTaskRunnerProvider.get()
                    val entryInitializer = component.entryInitializerProvider.get()
                    val entryStartupManager = component.entryStartupManagerProvider.get()
                    return AppInitializer(startupTaskRunner, entryInitializer, entryStartupManager) as T
                }

                1 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val accountManager = component.accountManagerProvider.get()
                    val cache = component.cacheProvider.get()
                    // Push token store, mobile-info manager and notice manager are wrapped lazily,
                    // so constructing StartupTaskRunner builds none of them.
                    val pushTokenStore = DoubleCheck.lazy(component.pushTokenProvider)
                    val mobileInfoManager = DoubleCheck.lazy(component.mobileInfoManagerProvider)
                    val noticeManager = DoubleCheck.lazy(component.noticeManagerProvider)
                    // Passed as the provider itself, not its value: each get() by the runner goes
                    // back through branch 10 to the auth-user component.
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
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // The context is fetched twice from the same module: the first for
                    // AccountManager, this one for its AccountPreference.
                    val preferenceContext = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(preferenceContext)
                    val preference = AccountPreference(preferenceContext)
                    return AccountManager(context, preference) as T
                }

                3 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return AppCache(context) as T
                }

                4 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return PushTokenStore(context) as T
                }

                5 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // Four AccountInfoProvider wrappers are built in this branch: for the manager,
                    // the collector, the URL provider and the header provider.
                    val accountInfo = component.accountInfoProvider()
                    val appContextPreference = component.appContextProvider.get()
                    val collectorContext = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(collectorContext)
                    val collectorAccountInfo = component.accountInfoProvider()
                    val collector = MobileInfoCollector(collectorContext, collectorAccountInfo)
                    val urlAccountInfo = component.accountInfoProvider()
                    val urlProvider = AdminUrlProvider(urlAccountInfo)
                    val headerAccountInfo = component.accountInfoProvider()
                    val headerProvider = AdminHeaderProvider(headerAccountInfo)
                    // Mobile-info calls use the ADMIN service type both for the factory's error
                    // handler and for the handler it creates.
                    val factory = component.apiResponseSupporterFactory(NetworkServiceType.ADMIN)
                    val handler = factory.createHandler(NetworkServiceType.ADMIN)
                    val client = MobileInfoApiClient(urlProvider, headerProvider, handler)
                    return MobileInfoManager(context, accountInfo, appContextPreference, collector, client) as T
                }

                6 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return AppContextPreference(context) as T
                }

                7 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val accountManager = component.accountManagerProvider.get()
                    val noticeAccount = NoticeAccountProvider(accountManager)
                    val preference = component.noticePreferenceProvider.get()
                    // Goes through the SingleCheck wrapper, which keeps the first AppInstallCenter
                    // it builds from branch 9.
                    val appInstallCenter = component.appInstallCenterProvider.get()
                    return NoticeManager(context, noticeAccount, preference, appInstallCenter) as T
                }

                8 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return NoticePreference(context) as T
                }

                9 -> {
                    // Built only from the notice preference of branch 8.
                    val preference = component.noticePreferenceProvider.get()
                    return AppInstallCenter(preference) as T
                }

                10 -> {
                    // The repository is owned by the auth-user component: EntryPoints.get asks the
                    // manager for that component, and the entry point hands back its
                    // MessageChannelRepository; a null result throws NullPointerException in the
                    // check below.
                    val manager = component.authUserComponentManagerProvider.get()
                    val repository = EntryPoints.get(
                        manager,
                        AuthUserEntryPoint::class.java
                    ).messageChannelRepository
                    Preconditions.checkNotNullFromProvides(repository)
                    return repository as T
                }

                11 -> {
                    // Receives the builder provider (id 12), not a builder, so every time the
                    // manager asks for a builder a new AuthUserComponentBuilder is made.
                    return AuthUserComponentManager(
                        component.authUserComponentBuilderProvider
                    ) as T
                }

                12 -> {
                    return AuthUserComponentBuilder(component) as T
                }

                13 -> {
                    // Depends only on the entry startup manager of branch 14.
                    return EntryInitializer(
                        component.entryStartupManagerProvider.get()
                    ) as T
                }

                14 -> {
                    // Only the account manager is resolved now; chat events, contact profile, PTT
                    // session, network state, app settings, mobile info, notices and push are all
                    // DoubleCheck.lazy, so each is built on its Lazy's first get().
                    val accountManager = component.accountManagerProvider.get()
                    val chatEvent = DoubleCheck.lazy(component.chatEventProvider)
                    val contactProfile = DoubleCheck.lazy(component.contactProfileProvider)
                    val pttSession = DoubleCheck.lazy(component.pttSessionProvider)
                    val networkState = DoubleCheck.lazy(component.networkStateProvider)
                    val appSettings = DoubleCheck.lazy(component.appSettingsProvider)
                    val mobileInfoManager = DoubleCheck.lazy(component.mobileInfoManagerProvider)
                    val noticeManager = DoubleCheck.lazy(component.noticeManagerProvider)
                    val pushService = DoubleCheck.lazy(component.pushServiceProvider)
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
                    // Resolving chatEngineProvider builds branch 16 and, through it, ChatRoomStore
                    // (17) and the push token store (4).
                    val manager = component.authUserComponentManagerProvider.get()
                    val chatEngine = component.chatEngineProvider.get()
                    return ChatEventHandler(manager, chatEngine) as T
                }

                16 -> {
                    val chatRoomStore = component.chatRoomProvider.get()
                    // The chat processor is passed as a provider, so the MessageController of
                    // branch 18, with its PTT and contacts links, is built only when ChatEngine
                    // asks for it.
                    return ChatEngine(chatRoomStore, component.chatProcessorProvider) as T
                }

                17 -> {
                    // Built only from the push token store of branch 4.
                    return ChatRoomStore(
                        component.pushTokenProvider.get()
                    ) as T
                }

                18 -> {
                    // The controller's account, repositories, uploader and the PTT engine's and
                    // policy's bridges, as MessageController takes them.
                    val chatAccount = component.chatAccountProvider()
                    // Fetched from the auth-user component through branch 10.
                    val repository = component.channelRepositoryProvider.get()
                    val chatRoomStore = component.chatRoomProvider.get()
                    // chatRoomApiClient is called twice: this client backs the ChatRoomRepository,
                    // and a second, separate one backs the uploader.
                    val roomApi = component.chatRoomApiClient()
                    val chatRoomRepository = ChatRoomRepository(component.chatAccountProvider(), roomApi)
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // cloudApiClient also comes from the auth-user component, so that component's
                    // manager is consulted here as well.
                    val uploader = ChatFileUploader(component.chatRoomApiClient(), component.cloudApiClient(), context)
                    // This reaches the PTT custom component through pttEngineProvider (id 22), so
                    // building the controller also resolves the PTT engine.
                    val pttEngineBridge = PttComponent.pttEngineBridge(component)
                    // Lazy over branch 25, so the PTT policy repository is fetched only when the
                    // chat policy provider first needs it.
                    val policyProvider = ChatPolicyProvider(DoubleCheck.lazy(component.policyManagerProvider))
                    // The sender, message, ack and restrict managers are new plain instances made
                    // for this controller alone.
                    return ChatProcessor(
                        chatAccount,
                        repository,
                        chatRoomStore,
                        chatRoomRepository,
                        ChatSenderManager(),
                        ChatMessageManager(),
                        ChatMessageAckSender(),
                        ChatRoomRestrictManager(),
                        uploader,
                        pttEngineBridge,
                        policyProvider
                    ) as T
                }

                19 -> {
                    // The contacts core comes from the contacts custom component; EntryPoints.get
                    // casts that component to ContactEntryPoint, and a null result throws in the
                    // check below.
                    val manager = component.contactCustomComponentManagerProvider.get()
                    val repository = EntryPoints.get(
                        manager,
                        ContactEntryPoint::class.java
                    ).getContactsCore()
                    Preconditions.checkNotNullFromProvides(repository)
                    return repository as T
                }

                20 -> {
                    // Like branch 11, takes the builder provider, so each builder request makes a
                    // new ContactComponentBuilder.
                    return ContactCustomComponentManager(
                        component.contactComponentBuilderProvider
                    ) as T
                }

                21 -> {
                    return ContactComponentBuilder(component) as T
                }

                22 -> {
                    // The PTT engine is owned by the PTT custom component; every get() of this
                    // branch repeats the entry-point lookup.
                    val manager = component.pttCustomComponentManagerProvider.get()
                    val engine = EntryPoints.get(
                        manager,
                        PttEntryPoint::class.java
                    ).pttEngine()
                    Preconditions.checkNotNullFromProvides(engine)
                    return engine as T
                }

                23 -> {
                    // Takes the builder provider (id 24), so each builder request makes a new
                    // PttComponentBuilder over this graph.
                    return PttCustomComponentManager(
                        component.pttComponentBuilderProvider
                    ) as T
                }

                24 -> {
                    return PttComponentBuilder(component) as T
                }

                25 -> {
                    // Same entry point as branch 22, here returning its policy repository instead
                    // of the engine.
                    val manager = component.pttCustomComponentManagerProvider.get()
                    val policyManager = EntryPoints.get(
                        manager,
                        PttEntryPoint::class.java
                    ).policyRepository()
                    Preconditions.checkNotNullFromProvides(policyManager)
                    return policyManager as T
                }

                26 -> {
                    val manager = component.contactCustomComponentManagerProvider.get()
                    // contactRepositoryProvider runs branch 19, which asks the same manager's
                    // component for its contacts core.
                    val repository = component.contactRepositoryProvider.get()
                    return ContactProfileManager(manager, repository) as T
                }

                27 -> {
                    val manager = component.pttCustomComponentManagerProvider.get()
                    // createPttRouter builds a new PttServiceController with a fresh pttBridge,
                    // which itself resolves the contact repository.
                    return PttSessionManager(manager, component.createPttRouter()) as T
                }

                28 -> {
                    // Pairs the push token store of branch 4 with the connectivity manager of
                    // branch 29.
                    val pushTokenStore = component.pushTokenProvider.get()
                    val connectivityManager = component.networkConnectivityProvider.get()
                    return NetworkStateMonitor(pushTokenStore, connectivityManager) as T
                }

                29 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return NetworkConnectivityManager(context) as T
                }

                30 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return AppSettings(context) as T
                }

                31 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    val accountManager = component.accountManagerProvider.get()
                    // pushPreference() is called twice in this branch: this instance goes to the
                    // FCM server and PushManager, and a second new one goes to DeviceRegistrar.
                    val pushPreference = component.pushPreference()
                    val fcmServer = FcmPushServer(pushPreference)
                    // Only FCM is registered, so the server map has exactly one entry.
                    val serverMap = ImmutableMap.of(PushServerType.FCM, fcmServer)
                    // pushServiceHandlers resolves the chat engine and the channel repository at
                    // once, so building the push launcher also builds the chat engine chain.
                    val requestFactory = DeviceRequestFactory(component.pushServiceHandlers(), accountManager)
                    // deviceApiClient makes a new client whose handler is typed PUSH.
                    val registrar = DeviceRegistrar(accountManager, component.deviceApiClient(), requestFactory, component.pushPreference())
                    val pushManager = PushManager(serverMap, pushPreference, registrar)
                    return PushServiceLauncher(pushManager) as T
                }

                32 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    // A new ChatAccountProvider over the shared account manager.
                    val chatAccount = component.chatAccountProvider()
                    return MessageNotifier(context, chatAccount) as T
                }

                33 -> {
                    // Same contacts entry point as branch 19, here returning the contacts API
                    // client.
                    val manager = component.contactCustomComponentManagerProvider.get()
                    val client = EntryPoints.get(
                        manager,
                        ContactEntryPoint::class.java
                    ).getContactsApiClient()
                    Preconditions.checkNotNullFromProvides(client)
                    return client as T
                }

                34 -> {
                    // Needs no context or other bindings.
                    return UiNetworkStateBinder.DismissState.Store() as T
                }

                35 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return UiStateStore(context) as T
                }

                36 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return DeviceInfo(context) as T
                }

                37 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return PttPreference(context) as T
                }

                38 -> {
                    val context = provideContext(component.applicationModule)
                    Preconditions.checkNotNullFromProvides(context)
                    return PttOption(context) as T
                }

                else -> throw AssertionError(id)
            }
        }
    }

    companion object {
        @JvmStatic
        fun pttEngineBridge(component: PttComponent): PttEngineAdapter {
            // Resolves branch 22, reaching the PTT custom component manager (23); createPttRouter
            // then adds a new PttServiceController over a fresh pttBridge.
            val engine = component.pttEngineProvider.get()
            return PttEngineAdapter(engine, component.createPttRouter())
        }

        /** The members of the chat engine's channels, as the PTT views and audio bridge list them. */
        @JvmStatic
        fun createChatUserListProvider(component: PttComponent): ChatUserListProvider {
            // Resolves the chat engine of branch 16 at call time; each call builds a new list
            // provider over it.
            return ChatUserListProvider(component.chatEngineProvider.get())
        }
    }
}
