package app.upload;

import inject.ChannelRepositoryProvider;
import module.UploadListenerProvider;
import scheduling.WorkScheduler;
import store.EventStore;

import java.util.concurrent.Executor;

/**
 * Provider that creates a new UploadContext on every get() call. Constructor parameters follow the
 * same order as UploadContext's fields.
 */
public final class UploadContextFactory implements com.google.android.datatransport.runtime.dagger.internal.b_2 {
    public final ChannelRepositoryProvider<Executor> executorProvider;
    public final ChannelRepositoryProvider<EventStore> eventStoreProvider;
    public final ChannelRepositoryProvider<UploadListener> uploaderProvider;
    public final ChannelRepositoryProvider<WorkScheduler> workSchedulerProvider;

    public UploadContextFactory(ChannelRepositoryProvider executorProvider, ChannelRepositoryProvider eventStoreProvider, UploadListenerProvider uploaderProvider, ChannelRepositoryProvider workSchedulerProvider) {
        this.executorProvider = executorProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.uploaderProvider = uploaderProvider;
        this.workSchedulerProvider = workSchedulerProvider;
    }

    @Override
    public final Object get() {
        // Every call re-resolves all four providers. Whether two contexts share an executor,
        // store, uploader or scheduler depends on how those providers are scoped.
        return new UploadContext(this.executorProvider.get(), this.eventStoreProvider.get(), this.uploaderProvider.get(), this.workSchedulerProvider.get());
    }
}
