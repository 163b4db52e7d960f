package androidx.databinding;

/**
 * The app's data-binding component, which the data-binding compiler writes for each app: this app
 * binds no adapters that need an instance, so it has no members.
 */
public interface DataBindingComponent {
}
