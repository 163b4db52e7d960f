package app.common.lazylist

import androidx.compose.foundation.lazy.LazyListState

/*
 * A chat list shows its oldest message at the top and its newest last; its "first" items are the
 * newest ones, counted from the end.
 */

/** Whether one of the [count] newest items is in view. */
fun LazyListState.isWithinFirstItems(count: Int): Boolean {
    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: return true
    return lastVisible >= layoutInfo.totalItemsCount - count
}

/** Scrolls to the newest item. */
suspend fun LazyListState.scrollToFirstItem() {
    scrollToItem((layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
}
