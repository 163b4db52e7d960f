/*
 * Holds typed references to a context menu's container and its frame for contents, with a
 * LinearLayoutBackground root. This class has no inflate or bind, so callers pass views they have
 * already found to the constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import com.belmevik.core.ui.widget.view.LinearLayoutBackground;

import androidx.viewbinding.ViewBinding;

public final class ContextMenuBinding implements ViewBinding {
    public final LinearLayoutBackground contextMenuContainer;
    public final FrameLayout contextMenuContents;
    private final LinearLayoutBackground rootView;

    public ContextMenuBinding(LinearLayoutBackground rootView, LinearLayoutBackground contextMenuContainer, FrameLayout contextMenuContents) {
        this.rootView = rootView;
        this.contextMenuContainer = contextMenuContainer;
        this.contextMenuContents = contextMenuContents;
    }

    /**
     * Returns the root with its own type, unlike getRoot.
     */
    public final LinearLayoutBackground getRootView() {
        return this.rootView;
    }

    @Override
    public final View getRoot() {
        return this.rootView;
    }
}
