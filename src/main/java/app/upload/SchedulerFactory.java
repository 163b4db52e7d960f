/*
 * Supplies transport-runtime Uploader objects for dependency injection. get resolves all nine
 * providers afresh on each call, so any provider that itself returns new objects gives each
 * Uploader its own dependencies.
 */
package app.upload;

import android.content.Context;

import app.factory.ClientFactory;
import app.factory.ListenerFactory;

import com.google.android.datatransport.runtime.backends.BackendRegistry;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.ClientHealthMetricsStore;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.datatransport.runtime.time.Clock;
import javax.inject.Provider;

import java.util.concurrent.Executor;

/**
 * Dagger-style provider that builds transport-runtime's Uploader from nine dependencies. Seven are
 * injected; the uptime and wall clocks are fixed inside the constructor.
 */
public final class SchedulerFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    public final Provider<Context> contextProvider;
    /**
     * Supplies the BackendRegistry. By type, uploaderProvider supplies the WorkScheduler,
     * workSchedulerProvider supplies the SynchronizationGuard and configProvider supplies the
     * ClientHealthMetricsStore.
     */
    public final Provider<BackendRegistry> schemaManagerProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<WorkScheduler> uploaderProvider;
    public final Provider<Executor> executorProvider;
    public final Provider<SynchronizationGuard> workSchedulerProvider;
    public final Provider<Clock> uptimeClockProvider;
    public final Provider<Clock> wallClockProvider;
    public final Provider<ClientHealthMetricsStore> configProvider;

    /**
     * Parameters follow field order with the two clocks left out, and configProvider comes last.
     * Raw Provider types are stored in the typed fields unchecked, so a provider of the wrong type
     * fails only with a ClassCastException when get hands its value to Uploader.
     */
    public SchedulerFactory(Provider contextProvider, Provider schemaManagerProvider, Provider eventStoreProvider, Provider uploaderProvider, Provider executorProvider, Provider workSchedulerProvider, Provider configProvider) {
        // The singleton instances of ClientFactory and ListenerFactory are assigned to the
        // Provider<Clock> fields, so both must be usable as clock providers.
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
        // Builds a new Uploader on each call. Arguments follow Uploader's constructor order, which
        // takes the wall clock before the uptime clock.
        return new Uploader(this.contextProvider.get(), this.schemaManagerProvider.get(), this.eventStoreProvider.get(), this.uploaderProvider.get(), this.executorProvider.get(), this.workSchedulerProvider.get(), this.wallClockProvider.get(), this.uptimeClockProvider.get(), this.configProvider.get());
    }
}
