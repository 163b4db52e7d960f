package app.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.fragment.state.StateFragmentFactory
import contact.selector.ViewModelFactoryLambda

class FragmentTransactor(private val fragmentManager: FragmentManager?) {

    class Placeholder {
    }

    private var customAnimations: Placeholder? = null
    var addToBackStack: Boolean = false


    /**
     * When fragmentManager is null nothing happens and the supplier is never invoked. Otherwise
     * its result must be a Fragment, or the cast throws ClassCastException.
     */
    fun addFragment(containerViewId: Int, fragmentTag: String, supplier: () -> Any?) {
        val transaction = fragmentManager?.beginTransaction()

        transaction?.add(containerViewId, supplier.invoke() as Fragment, fragmentTag)

        if (addToBackStack) {
            // Commit immediately; this is not allowed once the transaction is on the back stack
            transaction?.commitNowAllowingStateLoss()
        } else {
            transaction?.commitAllowingStateLoss()
        }
    }

    /**
     * Adds only when no fragment with this tag is found. A null fragmentManager also passes the
     * check, and addFragment then does nothing.
     */
    fun addFragmentIfAbsent(fragmentTag: String, supplier: ViewModelFactoryLambda) {
        if (fragmentManager?.findFragmentByTag(fragmentTag) == null) {
            addFragment(R.id.content_main,fragmentTag,supplier)
        }
    }

    fun addFragmentOnceByTag(supplier: StateFragmentFactory) {
        if (fragmentManager?.findFragmentByTag("q8.g") != null) {
            //alreay added
            return
        }
        addFragment(0,"q8.g",supplier)
    }
}
