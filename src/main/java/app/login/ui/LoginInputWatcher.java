package app.login.ui;

import helpers.MutableStateFactory;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.lifecycle.x_2;

import compat.ContextColors;

public final class LoginInputWatcher implements TextWatcher {
    public final LoginStep1ViewModel viewModel;

    public LoginInputWatcher(LoginStep1ViewModel loginStep1ViewModel) {
        this.viewModel = loginStep1ViewModel;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        LoginStep1ViewModel loginStep1ViewModel = this.viewModel;
        // A null Editable counts as empty text, so the checks below never see null.
        String obj = editable != null ? editable.toString() : null;
        if (obj == null) {
            obj = "";
        }
        loginStep1ViewModel.getInputText().i(obj);
        // 8 is View.GONE, so any edit hides the error description.
        loginStep1ViewModel.getErrorDescVisible().i(8);
        // For non-empty text exactly one of the cancel button and the locale text is shown. Both
        // are hidden for empty text.
        loginStep1ViewModel.getInputCancelVisible().i(MutableStateFactory.toVisibility((obj.length() > 0) && !loginStep1ViewModel.isValidPhoneNumber(obj)));
        loginStep1ViewModel.getLocaleTextVisible().i(MutableStateFactory.toVisibility((obj.length() > 0) && loginStep1ViewModel.isValidPhoneNumber(obj)));
        x_2<Integer> inputFieldColor = loginStep1ViewModel.getInputFieldColor();
        Context appContext = loginStep1ViewModel.getAppContext();
        Object lock = ContextColors.lock;
        // The field color is reset on every change, whatever the input is.
        inputFieldColor.i(ContextColors.ColorLookup.getColor(appContext, 2131099667));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
