package contactlist;

import domaingroup.ContactDomainGroupSelectorFragment;

/** Injects the contact selector's organisation list (ContactsSubcomponent). */
public interface ContactListInjector {
    void injectMainList(ContactDomainGroupSelectorFragment fragment);
}
