/*
 * Screen whose creation only defers to BaseActivity, adding no setup of its own.
 */
package com.rennedex.works.feature.notice

import android.os.Bundle
import activity.BaseActivity

class NoticeActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
