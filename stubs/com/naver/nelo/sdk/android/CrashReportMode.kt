// Stand-in for the log-collector SDK's CrashReportMode: SILENT sends a crash report at once,
// DIALOG asks the user first (CrashReportDialog).
package com.naver.nelo.sdk.android

enum class CrashReportMode {
    SILENT,
    DIALOG
}
