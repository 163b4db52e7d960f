/*
 * Holds direct references to the views of a layout whose root is a ConstraintLayout, so callers
 * reach them without repeated lookups. bind looks up each required child id in a fixed order and
 * throws on the first one it cannot find. It then builds the holder from the cast root and the
 * found children. The root layout is stored twice, as rootView and as
 * domainCreationBottomSheetLayout. Every reference is final, so a holder always points at the view
 * tree it was bound to.
 */
package com.belmevik.workslogin.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.belmevik.workslogin.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

public final class DomainCreationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView domainCreationBody;

  /**
   * Same object as rootView: bind passes the cast root for both constructor arguments, so a change
   * made through either field shows on the other.
   */
  @NonNull
  public final ConstraintLayout domainCreationBottomSheetLayout;

  @NonNull
  public final AppCompatImageView domainCreationImage;

  @NonNull
  public final TextView domainCreationNormalJoin;

  @NonNull
  public final TextView domainCreationTitle;

  @NonNull
  public final LinearLayout domainCreationUseBcardScan;

  public DomainCreationBinding(@NonNull ConstraintLayout rootView, @NonNull TextView domainCreationBody,
      @NonNull ConstraintLayout domainCreationBottomSheetLayout,
      @NonNull AppCompatImageView domainCreationImage, @NonNull TextView domainCreationNormalJoin,
      @NonNull TextView domainCreationTitle, @NonNull LinearLayout domainCreationUseBcardScan) {
    this.rootView = rootView;
    this.domainCreationBody = domainCreationBody;
    this.domainCreationBottomSheetLayout = domainCreationBottomSheetLayout;
    this.domainCreationImage = domainCreationImage;
    this.domainCreationNormalJoin = domainCreationNormalJoin;
    this.domainCreationTitle = domainCreationTitle;
    this.domainCreationUseBcardScan = domainCreationUseBcardScan;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView must be a ConstraintLayout that contains all five ids. The lookups run
   * body, image, normal join, title, then bcard scan, so the exception names the first id absent
   * in that order. A root of any other type fails the cast below with ClassCastException.
   */
  public static DomainCreationBinding bind(View rootView) {
    int id;
    id = R.id.domainCreationBody;
    TextView domainCreationBody = ViewBindings.findChildViewById(rootView, id);
    if (domainCreationBody == null) {
      throw missing(rootView, id);
    }
    id = R.id.domainCreationImage;
    AppCompatImageView domainCreationImage = ViewBindings.findChildViewById(rootView, id);
    if (domainCreationImage == null) {
      throw missing(rootView, id);
    }
    id = R.id.domainCreationNormalJoin;
    TextView domainCreationNormalJoin = ViewBindings.findChildViewById(rootView, id);
    if (domainCreationNormalJoin == null) {
      throw missing(rootView, id);
    }
    id = R.id.domainCreationTitle;
    TextView domainCreationTitle = ViewBindings.findChildViewById(rootView, id);
    if (domainCreationTitle == null) {
      throw missing(rootView, id);
    }
    id = R.id.domainCreationUseBcardScan;
    LinearLayout domainCreationUseBcardScan = ViewBindings.findChildViewById(rootView, id);
    if (domainCreationUseBcardScan == null) {
      throw missing(rootView, id);
    }
    ConstraintLayout layout = (ConstraintLayout) rootView;
    return new DomainCreationBinding(layout, domainCreationBody, layout, domainCreationImage,
        domainCreationNormalJoin, domainCreationTitle, domainCreationUseBcardScan);
  }

  /**
   * Returns the exception rather than throwing it, so each call site can write throw missing(...).
   * The message uses getResourceName, so it shows the resource name instead of the raw integer id.
   */
  private static NullPointerException missing(View rootView, int id) {
    return new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
  }
}
