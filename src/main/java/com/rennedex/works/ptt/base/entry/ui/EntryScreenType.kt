package com.rennedex.works.ptt.base.entry.ui

/** The routes of the entry screen's NavHost. */
enum class EntryScreenType {
    SPLASH,
    WALK_THROUGH,
}
