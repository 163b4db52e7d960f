/*
 * Holds the views of the web_auth_dialog layout: a content LinearLayout and the username and
 * password EditText fields. inflate builds the layout with an optional parent and passes the root
 * to bind, which requires all three children.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class WebAuthDialogBinding implements ViewBinding {

  private final LinearLayout rootView;

  public final LinearLayout webAuthDialogContent;

  public final EditText webAuthDialogPassword;

  public final EditText webAuthDialogUsername;

  public WebAuthDialogBinding(
      LinearLayout rootView,
      LinearLayout webAuthDialogContent,
      EditText webAuthDialogPassword,
      EditText webAuthDialogUsername) {
    this.rootView = rootView;
    this.webAuthDialogContent = webAuthDialogContent;
    this.webAuthDialogPassword = webAuthDialogPassword;
    this.webAuthDialogUsername = webAuthDialogUsername;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static WebAuthDialogBinding inflate(LayoutInflater inflater) {
    // Passes a null parent and no attaching, so the root comes back unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  public static WebAuthDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.web_auth_dialog, parent, false);
    // A true attachToParent requires a non-null parent, because addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebAuthDialogBinding bind(View rootView) {
    // The lookup order is content, password, username, and id tracks the current lookup so the
    // exception names the first missing view; if only the password field is absent, the message
    // names web_auth_dialog_password.
    int id = R.id.web_auth_dialog_content;
    LinearLayout webAuthDialogContent = ViewBindings.findChildViewById(rootView, id);
    if (webAuthDialogContent != null) {
      id = R.id.web_auth_dialog_password;
      EditText webAuthDialogPassword = ViewBindings.findChildViewById(rootView, id);
      if (webAuthDialogPassword != null) {
        id = R.id.web_auth_dialog_username;
        EditText webAuthDialogUsername = ViewBindings.findChildViewById(rootView, id);
        if (webAuthDialogUsername != null) {
          return new WebAuthDialogBinding((LinearLayout) rootView, webAuthDialogContent, webAuthDialogPassword, webAuthDialogUsername);
        }
      }
    }
    throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
