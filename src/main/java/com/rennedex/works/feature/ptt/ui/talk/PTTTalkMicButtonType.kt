/*
 * Holds the three size values for each of the two mic button placements.
 */
package com.rennedex.works.feature.ptt.ui.talk

enum class PTTTalkMicButtonType(val backgroundSize: Int, val foregroundSize: Int, val micImageSize: Int) {
    CENTER_MAIN_BUTTON(360, 220, 64),
    BOTTOM_MINI_BUTTON(98, 60, 28);
}
