package app.upload;

import android.content.Context;

import app.factory.ClientFactory;
import app.factory.Clock;
import app.factory.ListenerFactory;

import inject.ChannelRepositoryProvider;
import module.UploadListenerProvider;
import schema.SchemaManager;
import scheduling.WorkScheduler;
import store.ConfigStore;
import store.EventStore;

import java.util.concurrent.Executor;

/**
 * Dagger-style provider that builds an UploadRunner from nine dependencies. Seven are injected;
 * the uptime and wall clocks are fixed inside the constructor.
 */
public final class SchedulerFactory implements com.google.android.datatransport.runtime.dagger.internal.b_2 {
    public final ChannelRepositoryProvider<Context> contextProvider;
    public final ChannelRepositoryProvider<SchemaManager> schemaManagerProvider;
    public final ChannelRepositoryProvider<EventStore> eventStoreProvider;
    public final ChannelRepositoryProvider<UploadListener> uploaderProvider;
    public final ChannelRepositoryProvider<Executor> executorProvider;
    public final ChannelRepositoryProvider<WorkScheduler> workSchedulerProvider;
    public final ChannelRepositoryProvider<Clock> uptimeClockProvider;
    public final ChannelRepositoryProvider<Clock> wallClockProvider;
    public final ChannelRepositoryProvider<ConfigStore> configProvider;

    /**
     * The clock providers are not parameters. They come from the ClientFactory and ListenerFactory
     * singleton holders, so every runner built here uses those same two clock providers.
     */
    public SchedulerFactory(ChannelRepositoryProvider contextProvider, ChannelRepositoryProvider schemaManagerProvider, ChannelRepositoryProvider eventStoreProvider, UploadListenerProvider uploaderProvider, ChannelRepositoryProvider executorProvider, ChannelRepositoryProvider workSchedulerProvider, ChannelRepositoryProvider configProvider) {
        ClientFactory uptimeClockFactory = ClientFactory.InstanceHolder.instance;
        ListenerFactory wallClockFactory = ListenerFactory.InstanceHolder.instance;
        this.contextProvider = contextProvider;
        this.schemaManagerProvider = schemaManagerProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.uploaderProvider = uploaderProvider;
        this.executorProvider = executorProvider;
        this.workSchedulerProvider = workSchedulerProvider;
        this.uptimeClockProvider = uptimeClockFactory;
        this.wallClockProvider = wallClockFactory;
        this.configProvider = configProvider;
    }

    @Override
    public final Object get() {
        // Builds a new UploadRunner on each call. Arguments must follow UploadRunner's constructor
        // order. Both clocks have type Clock, so swapping uptime and wall clock would still
        // compile.
        return new UploadRunner(this.contextProvider.get(), this.schemaManagerProvider.get(), this.eventStoreProvider.get(), this.uploaderProvider.get(), this.executorProvider.get(), this.workSchedulerProvider.get(), this.uptimeClockProvider.get(), this.wallClockProvider.get(), this.configProvider.get());
    }
}
