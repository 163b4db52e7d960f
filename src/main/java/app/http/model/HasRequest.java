/*
 * Marks any type that can hand out a Request through one getter.
 */
package app.http.model;

public interface HasRequest {
   Request getRequest();
}
