/*
 * Lists the runtime permissions that the entry dialog can ask for. Each one carries the lowest API
 * level at which it exists, plus its icon, title and description resources. isSupported compares
 * that level with the running device's API level, and the getters expose the private constructor
 * fields.
 */
package com.rennedex.works.ptt.base.entry

import android.Manifest
import android.os.Build
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.rennedex.works.ptt.R

/** A row of the entry's permission dialog: what the app asks for, and why. */
enum class EntryPermissionType(
    private val permission: String,
    private val minSdk: Int,
    @DrawableRes private val icon: Int,
    @StringRes private val title: Int,
    @StringRes private val description: Int,
) {
    /**
     * POST_NOTIFICATIONS only exists from API 33 (TIRAMISU), so isSupported returns false on older
     * releases.
     */
    NOTIFICATION(Manifest.permission.POST_NOTIFICATIONS, Build.VERSION_CODES.TIRAMISU,
        R.drawable.ic_permission_notification, R.string.entry_permission_notification, R.string.entry_permission_notification_description),
    /**
     * A minSdk of 1 makes isSupported true on every API level.
     */
    CAMERA(Manifest.permission.CAMERA, 1,
        R.drawable.ic_permission_camera, R.string.entry_permission_camera, R.string.entry_permission_camera_description),
    STORAGE(Manifest.permission.READ_EXTERNAL_STORAGE, 1,
        R.drawable.ic_permission_storage, R.string.entry_permission_storage, R.string.entry_permission_storage_description),
    MIC(Manifest.permission.RECORD_AUDIO, 1,
        R.drawable.ic_permission_mic, R.string.entry_permission_mic, R.string.entry_permission_mic_description),
    /**
     * BLUETOOTH_CONNECT exists from API 31 (S); below that, isSupported returns false.
     */
    BLUETOOTH(Manifest.permission.BLUETOOTH_CONNECT, Build.VERSION_CODES.S,
        R.drawable.ic_permission_bluetooth, R.string.entry_permission_bluetooth, R.string.entry_permission_bluetooth_description),
    LOCATION(Manifest.permission.ACCESS_COARSE_LOCATION, 1,
        R.drawable.ic_permission_location, R.string.entry_permission_location, R.string.entry_permission_location_description);

    /** A runtime permission that this API level knows. */
    fun isSupported() = Build.VERSION.SDK_INT >= minSdk

    /**
     * Read-only access to the private constructor fields, one getter per resource or permission.
     */
    fun manifestPermission() = permission

    fun iconRes() = icon

    fun titleRes() = title

    fun descriptionRes() = description
}
