package app.bcard.preview;

import android.net.Uri;
import android.view.View;

import app.links.UriOpener;

import com.belmevik.workslogin.ui.modal.WebViewFragment;

/**
 * Click listener that dispatches on its kind: 0 forwards to the preview controller, any other
 * kind opens the web view's current URL.
 */
public final class ClickActionListener implements View.OnClickListener {
  public final int kind;
  public final Object payload;

  public ClickActionListener(int kind, Object payload) {
    this.kind = kind;
    this.payload = payload;
  }

  @Override
  public void onClick(View view) {
    // The payload must match the kind: kind 0 needs a PreviewController, and every other kind
    // needs a WebViewFragment. A mismatch throws ClassCastException on click.
    switch (this.kind) {
      case (0):
        ((PreviewController) this.payload).onRetakeClicked();
        return;
      default:
        preObjLoadFragment((WebViewFragment) this.payload);
        return;
    }
  }

  // Opens the web view's current URL when it is not blank.
  public void preObjLoadFragment(WebViewFragment webView) {
    String url = webView.getWebView().getUrl();

    // Null or blank URLs are ignored, so nothing is opened.
    if (url != null && !url.isBlank()) {
      UriOpener.INSTANCE.openUri(webView.getActivity(), Uri.parse(url));
    }
  }
}
