package contacts;

/**
 * The signed-in user's contacts component (ContactApiModule): its API clients and profile manager;
 * ContactsComponentHolder builds a new one for each user.
 */
public interface ContactsServiceComponent {
    interface Builder {
        ContactsServiceComponent create();
    }
}
