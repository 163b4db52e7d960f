package app.fragment.state

import androidx.fragment.app.Fragment

/**
 * A fragment without a view that keeps values by key for the screen that adds it; it is retained
 * across configuration changes, so the values outlive a recreated screen.
 */
class StateFragment : Fragment(), ValueStore {
    private val values = mutableMapOf<String, Any?>()

    init {
        @Suppress("DEPRECATION")
        retainInstance = true
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: String): T = values[key] as T

    override fun store(value: Any?, key: String) {
        values[key] = value
    }

    companion object {
        /** The tag that FragmentTransactor.addFragmentOnceByTag adds it under. */
        const val TAG = "q8.g"
    }
}

/**
 * Makes the state fragment for FragmentTransactor.addFragmentOnceByTag.
 */
object StateFragmentFactory : () -> StateFragment {
    override fun invoke(): StateFragment = StateFragment()
}
