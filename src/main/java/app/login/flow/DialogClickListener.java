/*
 * Dialog button listener that first dismisses the dialog and then asks the owning login fragment
 * to check the network and show an error.
 */
package app.login.flow;

import android.content.DialogInterface;

/** {@link LoginWebViewFragment} 에서 사용됨. */
public final class DialogClickListener implements DialogInterface.OnClickListener {
  public final LoginWebViewFragment owner;

  public DialogClickListener(LoginWebViewFragment loginWebViewFragment) {
    super();
    this.owner = loginWebViewFragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    int flags = LoginWebViewFragment.DEFAULT_FLAGS;
    dialogInterface.dismiss();
    this.owner.checkNetworkAndShowError();
  }
}
