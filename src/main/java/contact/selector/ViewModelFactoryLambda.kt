/*
 * A factory that builds a new ContactSearchFragment on each call; FACTORY is one shared instance
 * of it.
 */
package contact.selector

import contact.search.ContactSearchFragment

class ViewModelFactoryLambda : () -> ContactSearchFragment {
    override fun invoke(): ContactSearchFragment = ContactSearchFragment()

    companion object {
        val FACTORY = ViewModelFactoryLambda()
    }
}
