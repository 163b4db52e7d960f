/*
 * Reads the value in the shared holder as a CountryCode and passes it to the fragment's
 * updateCountryLocale.
 */
package app.login.ui

import com.belmevik.core.ui.support.model.CountryCode
import com.belmevik.workslogin.ui.login.step1.LoginStep1Fragment
import kotlin.jvm.internal.Ref

class CountryCodeCallback(private val fragment: LoginStep1Fragment, private val holder: Ref.ObjectRef<Any?>) : Function0<Unit> {
    override fun invoke() {
        // Throws if element is null or not a CountryCode.
        val countryCode = holder.element as CountryCode
        fragment.updateCountryLocale(countryCode)
    }
}
