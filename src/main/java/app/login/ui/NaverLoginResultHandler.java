package app.login.ui;

import lang.Outcome;
import lang.UnitValue;
import lang.ValuePair;

import functions.ArgFunction;

import android.os.Bundle;

import app.bundle.Bundles;
import app.login.flow.LoginBaseViewModel;

import com.belmevik.workslogin.model.LoginEvent;
import com.belmevik.workslogin.network.auth.model.SnsCode;

public final class NaverLoginResultHandler implements ArgFunction {
    public final LoginStep1ViewModel viewModel;

    public NaverLoginResultHandler(LoginStep1ViewModel loginStep1ViewModel) {
        this.viewModel = loginStep1ViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        String str;
        Object accessToken = ((Outcome) obj).unbox();
        LoginStep1ViewModel loginStep1ViewModel = this.viewModel;
        // A failed outcome, a null token and an empty token all post FailedNaverLogin. Only a
        // non-empty token navigates.
        if (accessToken instanceof Outcome.Failure) {
            str = null;
        } else {
            // Any success value must be a String, or this throws ClassCastException.
            str = (String) accessToken;
        }
        if (str != null && str.length() != 0) {
            ValuePair[] pairs = new ValuePair[2];
            SnsCode snsCode = SnsCode.NAVER;
            LoginBaseViewModel.log.write(new NaverLoginLogMessage(snsCode, str));
            pairs[0] = new ValuePair<>("ARGS_SNS_CODE", snsCode.getCode());
            pairs[1] = new ValuePair<>("ARGS_ACCESS_TOKEN", str);
            Bundle bundle = Bundles.bundleOf(pairs);
            loginStep1ViewModel.postEvent(new LoginEvent.Navigate(2131361864, bundle, null, 4, null));
        } else {
            // The event carries the unboxed value, which may be the Failure itself or an empty or
            // null token.
            loginStep1ViewModel.postEvent(new LoginEvent.FailedNaverLogin(((Outcome) obj).unbox()));
        }
        return UnitValue.INSTANCE;
    }
}
