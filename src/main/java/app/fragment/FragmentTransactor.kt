package app.fragment

import androidx.fragment.app.M_2
import androidx.fragment.app.a_2
import androidx.fragment.app.s_2
import app.fragment.state.StateFragmentFactory
import contact.selector.ViewModelFactoryLambda

class FragmentTransactor(private val fragmentManager: M_2?) {

    class Placeholder {
    }

    private var customAnimations: Placeholder? = null
    var addToBackStack: Boolean = false


    /**
     * When fragmentManager is null nothing happens and the supplier is never invoked. Otherwise
     * its result must be an s_2, or the cast throws ClassCastException.
     */
    fun addFragment(containerViewId: Int, fragmentTag: String, supplier: () -> Any?) {
        val transaction = if (fragmentManager != null) a_2(fragmentManager) else null

        transaction?.d(containerViewId, supplier.invoke() as s_2, fragmentTag, 1)

        if (addToBackStack) {
            if (transaction != null) {
                // Commit immediately; this is not allowed once the transaction is on the back stack
                if (transaction.g) {
                    throw IllegalStateException("This transaction is already being added to the back stack")
                }
                transaction.h = false
                transaction.p.B(transaction, true)
            }
        } else {
            transaction?.g(true)
        }
    }

    /**
     * Adds only when no fragment with this tag is found. A null fragmentManager also passes the
     * check, and addFragment then does nothing.
     */
    fun addFragmentIfAbsent(fragmentTag: String, supplier: ViewModelFactoryLambda) {
        if (fragmentManager?.F(fragmentTag) == null) {
            addFragment(R.id.content_main,fragmentTag,supplier)
        }
    }

    fun addFragmentOnceByTag(supplier: StateFragmentFactory) {
        if (fragmentManager?.F("q8.g") != null) {
            //alreay added
            return
        }
        addFragment(0,"q8.g",supplier)
    }
}
