/*
 * Marks any type that can hand out a ktor Headers value through one getter.
 */
package app.http.model;

import io.ktor.http.Headers;

public interface HasHeaders {
   Headers getHeaders();
}
