package app.entry.nav

import androidx.navigation.NavOptionsBuilder

/**
 * 네비게이션 시 주어진 [route]까지(포함) 백스택을 비우도록
 * [PopUpToInclusive] 옵션을 적용하는 NavOptionsBuilder 블록.
 */
class NavigateToRoute(private val route: String) : (NavOptionsBuilder) -> Unit {
    override fun invoke(options: NavOptionsBuilder) {
        // Inclusive pop also removes the route's own entry from the back stack.
        options.popUpTo(route, PopUpToInclusive)
    }
}
