/*
 * Shows a list in a LazyColumn, with an optional header item, and calls back when scrolling nears
 * either end. Two derived states read the visible items from the list state on each layout. Each
 * LaunchedEffect is keyed on one of those flags, so its callback runs when the flag turns true
 * rather than on every scroll frame while it stays true.
 */
package app.commonui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

@Composable
fun <T> EndlessLazyColumn(
    modifier: Modifier,
    header: (@Composable () -> Unit)? = null,
    state: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(0.dp),
    items: List<T>,
    itemKey: (T) -> Any,
    itemContent: @Composable (T) -> Unit,
    topThreshold: Int = 3,
    bottomThreshold: Int = 3,
    onReachTop: () -> Unit = {},
    onReachBottom: () -> Unit = {}
) {
    // 顶部检测
    val reachedTop by remember {
        derivedStateOf {
            val firstVisible = state.layoutInfo.visibleItemsInfo.firstOrNull()
            // A header takes index 0, so with threshold 3 this is true while the header or the
            // first three items show. For example, a first visible index of 2 gives true.
            firstVisible != null && firstVisible.index <= topThreshold
        }
    }

    // 底部检测
    val reachedBottom by remember {
        derivedStateOf {
            val lastVisible = state.layoutInfo.visibleItemsInfo.lastOrNull()
            // True when the last visible index is at or past totalItemsCount - bottomThreshold, e.g.
            // 20 items, threshold 3 → index 17 or later. Index 0 is excluded so a list showing only its
            // first item does not count.
            lastVisible != null && lastVisible.index != 0 &&
                lastVisible.index >= state.layoutInfo.totalItemsCount - bottomThreshold
        }
    }

    // This effect restarts only when the flag changes. It also runs on first composition if the
    // list already opens near the top.
    LaunchedEffect(reachedTop) {
        if (reachedTop) onReachTop()
    }

    LaunchedEffect(reachedBottom) {
        if (reachedBottom) onReachBottom()
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = contentPadding
    ) {
        header?.let { headerContent ->
            // 带 Header 的版本
            item(key = "HeaderLayout") {
                headerContent()
            }
        }
        // Keys come from itemKey. They must be unique and must not equal "HeaderLayout", because
        // LazyColumn rejects repeated keys.
        items(
            count = items.size, key = { itemKey(items[it]) }, contentType = { null }
        ) { index ->
            itemContent(items[index])
        }
    }
}
