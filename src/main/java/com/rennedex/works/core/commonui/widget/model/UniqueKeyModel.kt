package com.rennedex.works.core.commonui.widget.model

/**
 * Marker interface for models that are identified by a unique key.
 */
interface UniqueKeyModel
