package com.naver.nelo.sdk.android.model

import android.os.Parcelable
import app.logging4.LogRecord
import kotlinx.parcelize.Parcelize

/**
 * What CrashReportDialog shows, and the crash record it sends when the user agrees.
 */
@Parcelize
class BrokenInfo(
    val title: String?,
    val message: String?,
    val iconRes: Int,
    val log: LogRecord
) : Parcelable
