package photo

import com.rennedex.works.ptt.core.commonui.base.BaseComponentActivity

/**
 * The base of the photo viewer's activity: a Compose host.
 */
abstract class BaseActivity : BaseComponentActivity()
