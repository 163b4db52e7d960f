/*
 * Holds the default crash-dialog strings and the mutable settings that start from them. The report
 * mode starts as SILENT, and the title and text start from the non-Wear OS defaults.
 */
package app.config

import com.naver.nelo.sdk.android.CrashReportMode

object CrashDialogConfig {

    const val DEFAULT_CRASH_DIALOG_TITLE = "App has crashed."

    const val DEFAULT_CRASH_DIALOG_TEXT_WEAR_OS =
        "Send crash to us?"

    const val DEFAULT_CRASH_DIALOG_TITLE_WEAR_OS = "App crashed"

    const val DEFAULT_CRASH_DIALOG_TEXT =
        "An unexpected error occurred forcing the application to stop. Please help us fix this by sending us error data, all you have to do is click OK."

    var crashReportMode: CrashReportMode? = CrashReportMode.SILENT
    var crashDialogTitle: String? = DEFAULT_CRASH_DIALOG_TITLE
    var crashDialogText: String? = DEFAULT_CRASH_DIALOG_TEXT
}
