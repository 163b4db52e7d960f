package dagger.hilt.android.internal.lifecycle;

/** Hilt's entry point for view models of a navigation entry (hiltViewModel()), open to tests' components. */
public interface ActivityCreator extends HiltViewModelFactory.ActivityCreatorEntryPoint {
}
