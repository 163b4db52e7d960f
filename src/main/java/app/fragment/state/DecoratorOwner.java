/*
 * Contract for an owner that sets, returns and clears one AutoPageScrollListener decorator.
 */
package app.fragment.state;

import app.paging.state.AutoPageScrollListener;

public interface DecoratorOwner {
    void setDecorator(AutoPageScrollListener decorator);
    AutoPageScrollListener getDecorator();
    void clearDecorator();
}
