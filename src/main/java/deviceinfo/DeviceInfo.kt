package deviceinfo

import android.content.Context
import android.os.Build

/** This device as the app sees it: the Android API level that decides which permissions apply. */
class DeviceInfo(context: Context) {
    val sdkVersion: Int
        get() = Build.VERSION.SDK_INT
}
