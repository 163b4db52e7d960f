/*
 * HiltBaseFragment casts its generated component to this and calls inject once.
 */
package contact.search;

public interface FragmentInjector {
    void inject(ContactSearchFragment contactSearchFragment);
}
