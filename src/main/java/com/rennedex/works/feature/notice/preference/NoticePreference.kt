/*
 * Stores notice-menu state in a private SharedPreferences file, with every stored name taken from
 * the Key enum. The latest update notice is saved as Gson JSON text and parsed back into a Notice
 * on read.
 */
package com.rennedex.works.feature.notice.preference

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import app.notice2.Notice

/**
 * Notice 메뉴에서 사용되는 Preference 정보를 관리하는 클래스
 */
class NoticePreference(private val context: Context) {
    companion object {
        private const val NAME = "notice_preference"
    }

    /**
     * Opened once per instance; all instances given the same context share the same file.
     */
    private val preferences: SharedPreferences =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * rawKey is the actual string stored in the file, so renaming a constant is safe but changing
     * its rawKey orphans saved data.
     */
    enum class Key(val rawKey: String) {
        NEW_NOTICE_COUNT("new_notice_count"),
        SAVED_NOTICE_ALERT("saved_notice_alert"),
        SAVED_READ_NORMAL_NOTICE("saved_read_notice_info"),
        SAVED_LATEST_UPDATE_NOTICE("saved_latest_update_notice"),
        SAVED_NO_SHOW_ALERT("saved_no_show_alert"),
        NOTICE_ALLOWED("notice_allowed"), // 공지 허용 여부
        ;
    }

    fun getLatestUpdateNotice(): Notice? {
        val jsonObj = preferences.getString(Key.SAVED_LATEST_UPDATE_NOTICE.rawKey, "")
        // A key that was never written reads as the default "", giving null instead of a parse.
        return if (jsonObj != "") Gson().fromJson(jsonObj, Notice::class.java) else null
    }

    fun setLatestUpdateNotice(notice: Notice) {
        val editor = preferences.edit()
        editor.putString(Key.SAVED_LATEST_UPDATE_NOTICE.rawKey, Gson().toJson(notice))
        // apply writes to disk in the background, and a following get on the same preferences
        // already sees the new value.
        editor.apply()
    }
}
