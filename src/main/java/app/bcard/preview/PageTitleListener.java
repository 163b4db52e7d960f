package app.bcard.preview;

import kotlin.jvm.functions.Function0;

import androidx.viewpager2.widget.ViewPager2;

import preview.PreviewStateProvider;

/**
 * Sets the toolbar title to an "n / 2" page indicator while the provider returns true, and to
 * an empty title otherwise.
 */
public final class PageTitleListener extends ViewPager2.OnPageChangeCallback {
  public final PreviewController host;
  public final Function0<Boolean> titleEnabledProvider;

  public PageTitleListener(PreviewController host, PreviewStateProvider stateProvider) {
    this.host = host;
    this.titleEnabledProvider = stateProvider;
  }

  @Override
  public void onPageSelected(int position) {
    // Position is zero-based, so the first page reads "1 / 2". The total is fixed at 2 whatever
    // the pager holds.
    String title = this.titleEnabledProvider.invoke()
        ? (position + 1) + " / 2"
        : "";
    this.host.getBinding().toolbar.setTitle(title);
  }
}
