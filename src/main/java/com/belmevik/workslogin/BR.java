package com.belmevik.workslogin;

/**
 * The login library's binding ids, which the data-binding compiler writes for the variables of its
 * layouts.
 */
public class BR {
  public static final int _all = 0;
  public static final int config = 1;
  public static final int viewModel = 3;
}
