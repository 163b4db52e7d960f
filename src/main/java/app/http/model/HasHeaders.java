package app.http.model;

/**
 * Implemented by types that expose their headers as a Headers view.
 */
public interface HasHeaders {
   Headers getHeaders();
}
