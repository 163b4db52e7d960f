/*
 * Wraps EntryActivity.ScreenContent as a (Composer, Int) lambda so the screen can be recomposed
 * with the captured activity, navigation controller and completion callback.
 */
package app.entry.nav

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.navigation.NavHostController
import com.rennedex.works.ptt.base.entry.EntryActivity

/**
 * 진입 화면 콘텐츠 컴포저블을 다시 그리는 재구성 람다.
 */
class EntryScreenContent(
    private val activity: EntryActivity,
    private val navController: NavHostController,
    private val onDone: () -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * The incoming flags are ignored; the captured changed value, with its lowest bit set, is used
     * instead.
     */
    override fun invoke(composer: Composer, ignored: Int) {
        EntryActivity.ScreenContent(activity, navController, onDone, composer, updateChangedFlags(changed or 1))
    }
}
