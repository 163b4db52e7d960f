/*
 * Supplies UploadContext objects for dependency injection, resolving the four providers on each
 * get so every call yields a new UploadContext.
 */
package app.upload;

import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import javax.inject.Provider;

import java.util.concurrent.Executor;

public final class UploadContextFactory implements com.google.android.datatransport.runtime.dagger.internal.Factory {
    public final Provider<Executor> executorProvider;
    public final Provider<EventStore> eventStoreProvider;
    public final Provider<UploadListener> uploaderProvider;
    public final Provider<SynchronizationGuard> workSchedulerProvider;

    /**
     * Raw providers are stored in the typed fields unchecked; a provider of the wrong type shows
     * up only as a ClassCastException when get passes its value to UploadContext.
     */
    public UploadContextFactory(Provider executorProvider, Provider eventStoreProvider, Provider uploaderProvider, Provider workSchedulerProvider) {
        this.executorProvider = executorProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.uploaderProvider = uploaderProvider;
        this.workSchedulerProvider = workSchedulerProvider;
    }

    @Override
    public final Object get() {
        return new UploadContext(this.executorProvider.get(), this.eventStoreProvider.get(), this.uploaderProvider.get(), this.workSchedulerProvider.get());
    }
}
