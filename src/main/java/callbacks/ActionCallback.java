/*
 * Callback with two argument-free hooks, one for completion and one for failure.
 */
package callbacks;

import annotations.MethodMarker;

public interface ActionCallback {
    void onComplete();

    @MethodMarker
    void onFailure();
}
