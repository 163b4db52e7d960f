package com.rennedex.works.feature.message.utils

import android.media.ExifInterface
import logging.LoggerFactory

/**
 * Pairs each ExifInterface orientation constant with a clockwise angle in degrees. UNDEFINED maps
 * to 0, the same angle as ROTATION_0.
 */
enum class ExifRotation(
    private val orientationConstant: Int,
    private val rotation: Int
) {

    ROTATION_UNDEFINED(ExifInterface.ORIENTATION_UNDEFINED, 0), // Undefined.
    ROTATION_0(ExifInterface.ORIENTATION_NORMAL, 0),            // The image is already in the correct orientation.
    ROTATION_90(ExifInterface.ORIENTATION_ROTATE_90, 90),       // Rotate the image right so that it will be displayed properly.
    ROTATION_180(ExifInterface.ORIENTATION_ROTATE_180, 180),    // Rotate the image 180° (upside down).
    ROTATION_270(ExifInterface.ORIENTATION_ROTATE_270, 270);    // Rotate the image left so that it will be displayed properly.

    companion object {
        private val log = LoggerFactory.getLogger("Chat")
    }
}
