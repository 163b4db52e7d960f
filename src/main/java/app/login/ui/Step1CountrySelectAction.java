/*
 * Callback that captures a step 1 fragment and a country code so that the fragment's locale update
 * can be run later by whoever holds the function.
 */
package app.login.ui;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

import com.belmevik.core.ui.support.model.CountryCode;
import com.belmevik.workslogin.ui.login.step1.LoginStep1Fragment;

public final class Step1CountrySelectAction implements Function0<Unit> {
    /**
     * Both references are held until the action is invoked, so the fragment stays reachable for as
     * long as the action does.
     */
    public final LoginStep1Fragment fragment;
    public final CountryCode countryCode;

    public Step1CountrySelectAction(LoginStep1Fragment loginStep1Fragment, CountryCode countryCode) {
        this.fragment = loginStep1Fragment;
        this.countryCode = countryCode;
    }

    /**
     * Defers the locale update for the captured country until invoked, and always returns
     * Unit.INSTANCE.
     */
    @Override
    public final Unit invoke() {
        this.fragment.updateCountryLocale(this.countryCode);
        return Unit.INSTANCE;
    }
}
