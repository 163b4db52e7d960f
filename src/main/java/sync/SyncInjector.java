package sync;

import com.rennedex.works.feature.ptt.service.PttService;

/** Injects the PTT service (PttServiceSubcomponent). */
public interface SyncInjector {
    void injectPttService(PttService service);
}
