/*
 * Error callback for the step 1 login screen: it ignores the Throwable it receives, launches the
 * view model's FailureCoroutine with T_2.a applied to the view model as the launch target, and
 * returns Unit.
 */
package app.login.ui;

import lang.UnitValue;

import functions.ArgFunction;

import androidx.lifecycle.T_2;

import views.CoroutineBuilders;

public final class LoginErrorHandler implements ArgFunction {
    public final LoginStep1ViewModel viewModel;

    public LoginErrorHandler(LoginStep1ViewModel loginStep1ViewModel) {
        this.viewModel = loginStep1ViewModel;
    }

    @Override
    public final Object invoke(Object obj) {
        // The cast only checks the type; the value itself is not used.
        Throwable it = (Throwable) obj;
        CoroutineBuilders.launch(T_2.a(this.viewModel), null, null, new LoginStep1ViewModel.FailureCoroutine(2, null), 3);
        return UnitValue.INSTANCE;
    }
}
