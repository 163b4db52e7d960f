/*
 * Dismiss listener that passes every dialog dismissal to the fragment's static handleDialogDismiss
 * method, with the owning fragment as the argument.
 */
package app.login.flow;

import android.content.DialogInterface;

/** {@link LoginWebViewFragment} 에서 사용됨. */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
  public final LoginWebViewFragment owner;

  public DialogDismissListener(LoginWebViewFragment loginWebViewFragment) {
    super();
    this.owner = loginWebViewFragment;
  }

  @Override
  public final void onDismiss(DialogInterface dialogInterface) {
    LoginWebViewFragment.handleDialogDismiss(this.owner);
  }
}
