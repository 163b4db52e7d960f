/*
 * The selector's base screen casts its component to this and calls it once.
 */
package selector;

import com.rennedex.works.feature.contact.ui.commonselector.ContactSelectorActivity;

/** Injects the contact selector (PttAppComponent). */
public interface ContactSelectorInjector {
    void injectContactSelectorActivity(ContactSelectorActivity activity);
}
