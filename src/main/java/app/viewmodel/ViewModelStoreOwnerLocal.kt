package app.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidedValue
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.findViewTreeViewModelStoreOwner

/**
 * ViewModelStoreOwner를 조회하고 제공하는 CompositionLocal
 *
 * 동작 방식:
 * 1. 먼저 LocalViewModelStoreOwner CompositionLocal에서 조회
 * 2. 없으면 ViewTree에서 조회
 */
public object ViewModelStoreOwnerLocal {

    /**
     * The default null makes resolve() fall back to the view tree wherever no provider is set.
     * Only readers recompose when the provided owner changes.
     */
    private val LocalViewModelStoreOwner = compositionLocalOf<ViewModelStoreOwner?> { null }

    /**
     * 현재 Composable에서 사용 가능한 ViewModelStoreOwner를 조회합니다.
     *
     * 조회 순서:
     * 1. LocalViewModelStoreOwner CompositionLocal에서 조회
     * 2. ViewTree에서 조회
     *
     * @return 찾은 ViewModelStoreOwner 또는 null
     */
    @Composable
    public fun resolve(): ViewModelStoreOwner? {
        // First try to get from CompositionLocal
        val fromProvider = LocalViewModelStoreOwner.current

        if (fromProvider != null) {
            return fromProvider
        }

        // Otherwise, let AndroidX library find it from ViewTree
        val view = LocalView.current
        // Yields null when neither this view nor any ancestor has an owner set, so callers must
        // handle null.
        return view.findViewTreeViewModelStoreOwner()
    }

    /**
     * 주어진 ViewModelStoreOwner를 제공하는 CompositionLocal 값을 생성합니다.
     *
     * @param viewModelStoreOwner 제공할 ViewModelStoreOwner
     * @return ProvidedValue (CompositionLocalProvider에 전달)
     */
    public fun provides(viewModelStoreOwner: ViewModelStoreOwner): ProvidedValue<ViewModelStoreOwner?> {
        return LocalViewModelStoreOwner.provides(viewModelStoreOwner)
    }
}
