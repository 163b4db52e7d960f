/*
 * Marks a MultiMapHolder that also hands out its Parameters through one getter.
 */
package app.http.model;

import values.MultiMapHolder;

public interface HasParameters extends MultiMapHolder {
   Parameters getParameters();
}
