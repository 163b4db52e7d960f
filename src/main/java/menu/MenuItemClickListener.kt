package menu

import android.view.View
import app.menu.CommonMenuSender
import app.menu.MenuItem2

/**
 * 메뉴 타이틀의 액세서리 버튼 클릭을 처리하는 OnClickListener
 */
internal class MenuItemClickListener(private val menuItem: MenuItem2.Title) : View.OnClickListener {
    /**
     * 액세서리 버튼 클릭 콜백이 있으면 클릭된 뷰와 함께 호출
     */
    override fun onClick(v: View) {
        // A null callback makes the click do nothing; the sender wraps the clicked view.
        menuItem.onAccessoryButtonClick?.invoke(CommonMenuSender(v))
    }
}
