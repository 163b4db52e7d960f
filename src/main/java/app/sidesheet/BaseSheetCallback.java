/*
 * An abstract base that implements c_2 but adds no members, so its subclasses must supply all of
 * c_2's methods.
 */
package app.sidesheet;

import app.sidesheet.c_2;

public abstract class BaseSheetCallback implements c_2 {}
