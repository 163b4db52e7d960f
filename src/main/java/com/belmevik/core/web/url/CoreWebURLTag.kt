/*
 * Lists tag strings, each entry exposing its raw text through value.
 */
package com.belmevik.core.web.url

internal enum class CoreWebURLTag(val value: String) {
    EXT_BROWSER("ext_brow"),
    OUT_LINK("w_outlink"),
    IN_LINK("w_inlink"),
    IMAGE("w_image"),
    ;

    companion object
}
