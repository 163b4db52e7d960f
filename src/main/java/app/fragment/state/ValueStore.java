/*
 * Stores values under string keys and returns them typed by the caller.
 */
package app.fragment.state;

public interface ValueStore {

    <T> T get(String key);

    void store(Object value, String key);
}
