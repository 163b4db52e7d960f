package navigation;

import com.rennedex.works.ptt.base.entry.EntryActivity;

/**
 * The activity component injects EntryActivity through this.
 */
public interface NavigationInjector {
    void injectEntryActivity(EntryActivity activity);
}
