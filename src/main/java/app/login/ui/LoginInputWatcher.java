/*
 * Text watcher that mirrors each edit of the login input into the view model's LiveData fields:
 * the text, the visibility of the error description, cancel button and locale text, and the field
 * color. Only afterTextChanged does any work; the other two callbacks are empty.
 */
package app.login.ui;

import app.util3.SerializationViewUtilsKtKt;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;


public final class LoginInputWatcher implements TextWatcher {
    public final LoginStep1ViewModel viewModel;

    public LoginInputWatcher(LoginStep1ViewModel loginStep1ViewModel) {
        this.viewModel = loginStep1ViewModel;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        LoginStep1ViewModel loginStep1ViewModel = this.viewModel;
        // A null Editable is treated as empty text, so every check below sees a non-null string.
        String obj = editable != null ? editable.toString() : null;
        if (obj == null) {
            obj = "";
        }
        loginStep1ViewModel.getInputText().setValue(obj);
        loginStep1ViewModel.getErrorDescVisible().setValue(8);
        // The cancel and locale flags use opposite phone-number results, so at most one is true:
        // empty input turns both off, and a valid number turns on only the locale text.
        loginStep1ViewModel.getInputCancelVisible().setValue(SerializationViewUtilsKtKt.toVisibility((obj.length() > 0) && !loginStep1ViewModel.isValidPhoneNumber(obj)));
        loginStep1ViewModel.getLocaleTextVisible().setValue(SerializationViewUtilsKtKt.toVisibility((obj.length() > 0) && loginStep1ViewModel.isValidPhoneNumber(obj)));
        MutableLiveData<Integer> inputFieldColor = loginStep1ViewModel.getInputFieldColor();
        Context appContext = loginStep1ViewModel.getAppContext();
        inputFieldColor.setValue(ContextCompat.getColor(appContext, 2131099667));
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
