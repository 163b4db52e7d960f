package com.rennedex.works.core.commonui.profile

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView

/**
 * 프로필 사진을 출력하는 데 사용하는 뷰
 */
class ProfileImageView(context: Context, attrs: AttributeSet? = null) : androidx.appcompat.widget.AppCompatImageView(context, attrs, 0) {
    /**
     * CENTER_CROP fills the view and crops the overflowing side, so non-square photos keep their
     * aspect ratio.
     */
    init {
        // 상하 또는 좌우를 CENTER_CROP하게 한다.
        scaleType = ImageView.ScaleType.CENTER_CROP
    }
}
