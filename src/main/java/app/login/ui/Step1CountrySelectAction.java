package app.login.ui;

import functions.NoArgFunction;

import lang.UnitValue;

import com.belmevik.core.ui.support.model.CountryCode;
import com.belmevik.workslogin.ui.login.step1.LoginStep1Fragment;

public final class Step1CountrySelectAction implements NoArgFunction {
    public final LoginStep1Fragment fragment;
    public final CountryCode countryCode;

    public Step1CountrySelectAction(LoginStep1Fragment loginStep1Fragment, CountryCode countryCode) {
        this.fragment = loginStep1Fragment;
        this.countryCode = countryCode;
    }

    /**
     * Defers the locale update for the captured country until invoked, and always returns
     * UnitValue.INSTANCE.
     */
    @Override
    public final Object invoke() {
        LoginStep1Fragment.updateCountryLocale(this.fragment, this.countryCode);
        return UnitValue.INSTANCE;
    }
}
