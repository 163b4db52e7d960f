package app.fragment

import androidx.fragment.app.FragmentManager

/**
 * Makes a [FragmentTransactor] over one fragment manager.
 */
class FragmentTransactorBuilder(private val fragmentManager: FragmentManager?) {
    fun build(): FragmentTransactor = FragmentTransactor(fragmentManager)
}
