/*
 * Shows a crash report as an AlertDialog in its own Activity, reading a BrokenInfo from the
 * BROKEN_INFO intent extra. onCreate initializes AppLogger, builds the dialog with a title, an
 * optional icon and either a scrolling message view or, on watches, a plain message, then shows
 * it. OK queues the crash log and flushes it. OK, Cancel and a back-press cancel all store the
 * current time under last_crash_timestamp and finish the activity.
 */
package com.naver.nelo.sdk.android.crash

import android.app.Activity
import android.app.AlertDialog
import android.app.NotificationManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.logger.AppLogger
import logging.logInfo
import logging.logWarn
import com.naver.nelo.sdk.android.model.BrokenInfo
import app.cyvevik.crash.NeloMessages
import app.cyvevik.common.NeloLocalData
import java.util.Date

/**
 * Custom Activity to show when there is an uncaught exception.
 */
class CrashReportDialog : Activity(), DialogInterface.OnClickListener {
    private var mDialog: AlertDialog? = null
    private var brokenInfo : BrokenInfo? = null

    /**
     * This relies on brokenInfo being assigned first, and onCreate sets it before calling here.
     * Padding comes from dp2px on all four sides, and the ScrollView gets weight 1 so a long
     * message scrolls.
     */
    fun createContentView(): LinearLayout = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(NeloLocalData.dp2px(this@CrashReportDialog), NeloLocalData.dp2px(this@CrashReportDialog), NeloLocalData.dp2px(this@CrashReportDialog), NeloLocalData.dp2px(this@CrashReportDialog))
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        isFocusable = true
        isFocusableInTouchMode = true

        val scrollView = ScrollView(this@CrashReportDialog)
        addView(
            scrollView,
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
                1.0f
            )
        )
        val linearLayout = LinearLayout(this@CrashReportDialog).apply {
            orientation = LinearLayout.VERTICAL
        }
        scrollView.addView(linearLayout)
        // Then a TextView showing the message of the exception.
        val messageTextView = TextView(this@CrashReportDialog)
        brokenInfo?.let { messageTextView.text = it.message }
        linearLayout.addView(messageTextView)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        if(which == AlertDialog.BUTTON_POSITIVE) {
            // Failures while sending are logged and swallowed, so the timestamp write and finish()
            // still run.
            try {
                brokenInfo?.apply {
                    NeloMessages.enqueueEvent(this.log)
                    NeloMessages.flushCrashesBlocking()
                }
            } catch (e : Exception) {
                NeloLocalData.getInnerLogger().logWarn("CrashReportDialog onClick error")
            }
        }
        // commit() writes synchronously, so the timestamp is stored before finish().
        // AppLogger.context depends on the init call in onCreate.
        AppLogger.context.getSharedPreferences("custom_dialog_on_crash", Context.MODE_PRIVATE)
            .edit().putLong("last_crash_timestamp", Date().time).commit()
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        try {

            NeloLocalData.getInnerLogger().logInfo("creating CrashReportDialog")

            AppLogger.init(applicationContext)

            val builder = AlertDialog.Builder(this)
            brokenInfo = intent.getParcelableExtra("BROKEN_INFO")

            brokenInfo?.apply {
                // The icon is set only for a positive resource id, and never on a watch.
                if (this.iconRes > 0 && !packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                    builder.setIcon(this.iconRes)
                }
                builder.setTitle(this.title)
            }

            if (!packageManager.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                builder.setView(createContentView())
            } else {
                // On a watch, a missing extra makes this throw; the catch below logs it and no
                // dialog is shown.
                builder.setMessage(brokenInfo!!.message)
            }


            builder.setPositiveButton(android.R.string.ok, this)
            builder.setNegativeButton(android.R.string.cancel, this)

            val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            // Clears the notification with id 666 if one is posted.
            notificationManager.cancel(666)

            mDialog = builder.create()
            // Touches outside the dialog are ignored. A back-press cancel is routed to onClick as
            // the negative button, so it still records the timestamp and finishes.
            mDialog?.setCanceledOnTouchOutside(false)
            mDialog?.setOnCancelListener { onClick(it, AlertDialog.BUTTON_NEGATIVE) }
            mDialog?.apply {
                show()
            }

        } catch (e: Exception) {
            // Any failure during setup is only logged, and the activity remains without a dialog.
            NeloLocalData.getInnerLogger().logWarn("creating CrashReportDialog error", e)
        }
    }
}
