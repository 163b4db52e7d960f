/*
 * Callback that passes its argument, cast to Integer, to the fragment's static applyStrokeColor
 * and returns that result; a non-Integer argument throws ClassCastException.
 */
package app.login.ui;

import functions.ArgFunction;

import com.belmevik.workslogin.ui.login.step1.LoginStep1Fragment;

public final class Step1ResultHandler implements ArgFunction {
    public final LoginStep1Fragment fragment;

    public Step1ResultHandler(LoginStep1Fragment loginStep1Fragment) {
        this.fragment = loginStep1Fragment;
    }

    @Override
    public final Object invoke(Object obj) {
        return LoginStep1Fragment.applyStrokeColor(this.fragment, (Integer) obj);
    }
}
