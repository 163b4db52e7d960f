/*
 * Collects device, app and session attributes into one shared concurrent map that every log record
 * is built from. Each attribute is computed lazily: its loader checks whether the key is already
 * present and fills it only once, so values stay fixed for the life of the process. The exceptions
 * are updateNetworkType and updateNetworkHost, which always overwrite. fillBasicInfo runs every
 * loader in turn, while getAttribute fills and returns a single key on demand. Failures in root
 * detection, network type lookup and host lookup are logged and replaced with fallback strings
 * rather than thrown.
 */
package app.logging4

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import app.logger.AppLogger
import app.cyvevik.common.AppInfoUtils
import app.cyvevik.common.DefaultDeviceHandler
import app.cyvevik.common.NetworkUtil
import app.cyvevik.common.NeloLocalData
import app.cyvevik.common.ObjectCodec
import app.cyvevik.util.Logger2
import app.cyvevik.storage.AppVersionStore
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

@SuppressLint("StaticFieldLeak")
object BasicInfoManager
{
    // Read once when the object is first accessed, so AppLogger.context must already be set by
    // then; every loader and system-service lookup here goes through it.
    val appContext: Context = AppLogger.context
    // Shared cache of attribute name to value; the record factory copies it rather than holding
    // it. As a ConcurrentHashMap it accepts no null values, which is why the loaders substitute
    // strings like "Unknown".
    val basicInfo = ConcurrentHashMap<String, Any>(16)


    // Fills every attribute not yet cached. Each step is guarded by its own key check, so calling
    // this before every log costs only map lookups after the first call. NetworkType and host are
    // not refreshed here once present.
    fun fillBasicInfo()
    {
        if (!basicInfo.containsKey("NetworkType"))
        {
            updateNetworkType()
        }

        if (!basicInfo.containsKey("host"))
        {
            updateNetworkHost()
        }

        // Loaded ahead of loadDeviceId, which may fall back to the install id.
        loadNeloInstallId()
        checkRooted()
        loadCarrier()
        loadCountryCode()
        loadSessionId()
        loadPlatform()

        if (!basicInfo.containsKey("DeviceModel"))
        {
            basicInfo["DeviceModel"] = Build.MODEL
        }

        if (!basicInfo.containsKey("NeloSDK"))
        {
            basicInfo["NeloSDK"] = "android-sdk_1.7.1"
        }

        if (!basicInfo.containsKey("Locale"))
        {
            basicInfo["Locale"] = ObjectCodec.orDefault(Locale.getDefault().language, "Unknown")
        }

        if (!basicInfo.containsKey("logSource"))
        {
            basicInfo["logSource"] = "nelo2-android"
        }

        if (!basicInfo.containsKey("logType"))
        {
            basicInfo["logType"] = "nelo2-log"
        }

        if (!basicInfo.containsKey("processName"))
        {
            basicInfo["processName"] = AppInfoUtils.getCurrentProcessName(appContext) ?: "Unknown"
        }

        loadDeviceId()
        loadNeloProcessId()
    }

    fun loadCarrier()
    {
        if (!basicInfo.containsKey("Carrier"))
        {
            // Without a telephony service the value is "Unknown"; otherwise the operator name goes
            // through orDefault with "Unknown" as its fallback.
            val tm = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            basicInfo["Carrier"] = if (tm != null) ObjectCodec.orDefault(tm.networkOperatorName, "Unknown") else "Unknown"
        }
    }

    fun loadCountryCode()
    {
        if (!basicInfo.containsKey("CountryCode"))
        {
            val tm = appContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            basicInfo["CountryCode"] = if (tm != null)
                // Fallback chain: network country ISO, then the default locale's country, then
                // "Unknown", each step handed to orDefault. When there is no telephony service,
                // the locale is not consulted at all.
                ObjectCodec.orDefault(tm.networkCountryIso, ObjectCodec.orDefault(Locale.getDefault().country, "Unknown"))
            else
                "Unknown"
        }
    }

    // Stores an MD5 of the secure android_id rather than the raw id. If that id is null or empty,
    // the cached install id is stored instead.
    fun loadDeviceId()
    {
        if (!basicInfo.containsKey("DeviceID"))
        {
            var id: String? = Settings.Secure.getString(appContext.contentResolver, "android_id")

            // if TextUtils.isEmpty(id) == true, set Installation Id;
            id = if (TextUtils.isEmpty(id)) ""
            else
                ObjectCodec.md5(id!!)

            // True when android_id was null or empty, which the assignment above turned into "".
            if (TextUtils.isEmpty(id))
            {
                loadNeloInstallId()
                id = basicInfo["NeloInstallID"].toString()
            }

            basicInfo["DeviceID"] = id
        }
    }

    // The install id comes from AppVersionStore and is cached here after the first read.
    fun loadNeloInstallId()
    {
        if (!basicInfo.containsKey("NeloInstallID"))
        {
            basicInfo["NeloInstallID"] = AppVersionStore.getInstallId()
        }
    }

    // Generates one random UUID per process, since the map lives only in memory. The outer check
    // skips locking once the id is set; the inner check under the lock keeps two racing first
    // callers from storing different ids.
    fun loadNeloProcessId()
    {
        if (!basicInfo.containsKey("NeloProcessID"))
        {
            synchronized("NeloProcessID")
            {
                if (!basicInfo.containsKey("NeloProcessID"))
                {
                    basicInfo["NeloProcessID"] = ObjectCodec.uuidToString(UUID.randomUUID())
                }
            }
        }
    }

    fun loadPlatform()
    {
        if (!basicInfo.containsKey("Platform"))
        {
            // For example, an OS release of "13" gives "Android 13".
            basicInfo["Platform"] = "Android " + Build.VERSION.RELEASE
        }
    }

    // Any exception from the file probes is logged and treated as not rooted, so the cached value
    // is always one of the two strings below.
    fun checkRooted()
    {
        if (!basicInfo.containsKey("Rooted"))
        {
            val isRooted = try
            {
                findSuBinary()
            }
            catch (e: Exception)
            {
                Logger2.logWarn(NeloLocalData.innerLogger, "RootChecker,su find error occur : ", e)
                false
            }
            basicInfo["Rooted"] = if (isRooted) "Rooted" else "Not Rooted"
        }
    }

    // Returns true on the first su binary found. It probes the first eight entries of
    // DefaultDeviceHandler.SU_PATHS with "su" appended directly (no slash added), then every
    // directory in the PATH environment variable with "/su" appended.
    private fun findSuBinary(): Boolean
    {
        for (i in 0..7)
        {
            val path = DefaultDeviceHandler.SU_PATHS[i]
            if (DefaultDeviceHandler.fileExists(path + "su"))
            {
                Logger2.logInfo(NeloLocalData.innerLogger, "$path" + "su was found!")
                return true
            }
        }
        // Example: a PATH of "/sbin:/system/bin" probes "/sbin/su" and then "/system/bin/su".
        val systenPath = System.getenv("PATH").split(":".toRegex()).toTypedArray()
        for (path in systenPath)
        {
            if (DefaultDeviceHandler.fileExists(path + "/su"))
            {
                Logger2.logInfo(NeloLocalData.innerLogger, "$path" + "/su was found!")
                return true
            }
        }
        return false
    }

    // Same double-checked pattern as the process id: one random session id per process, shared by
    // all records and fed into each record's @ulogId.
    fun loadSessionId()
    {
        if (!basicInfo.containsKey("SessionID"))
        {
            synchronized("SessionID")
            {
                if (!basicInfo.containsKey("SessionID"))
                {
                    basicInfo["SessionID"] = ObjectCodec.uuidToString(UUID.randomUUID())
                }
            }
        }
    }

    // Returns one attribute as a string, first filling it with the same loader or default that
    // fillBasicInfo uses. NetworkType and host are computed only when absent, so a cached value is
    // returned even if the network has since changed. Keys outside this list are logged and
    // answered with null, and nothing is stored for them.
    fun getAttribute(key: String): String?
    {
        when (key)
        {

            "NetworkType" -> {
                if (!basicInfo.containsKey("NetworkType")) updateNetworkType()
                return basicInfo[key].toString()
            }
            "host" -> {
                if (!basicInfo.containsKey("host")) updateNetworkHost()
                return basicInfo[key].toString()
            }

            // basicInfoLoad

            "NeloInstallID" ->
            {
                loadNeloInstallId()
                return basicInfo[key].toString()
            }
            "NeloProcessID" ->
            {
                loadNeloProcessId()
                return basicInfo[key].toString()
            }
            "Rooted" ->
            {
                checkRooted()
                return basicInfo[key].toString()
            }
            "Carrier" ->
            {
                loadCarrier()
                return basicInfo[key].toString()
            }
            "CountryCode" ->
            {
                loadCountryCode()
                return basicInfo[key].toString()
            }
            "SessionID" ->
            {
                loadSessionId()
                return basicInfo[key].toString()
            }

            "Platform" -> {
                loadPlatform()
                return basicInfo[key].toString()
            }


            // SdkInfo
            "NeloSDK" -> {
                if (!basicInfo.containsKey("NeloSDK"))
                {
                    basicInfo["NeloSDK"] = "android-sdk_1.7.1"
                }
                return basicInfo[key].toString()
            }

            "logSource" -> {
                if (!basicInfo.containsKey("logSource"))
                {
                    basicInfo["logSource"] = "nelo2-android"
                }
                return basicInfo[key].toString()
            }

            "logType" -> {
                if (!basicInfo.containsKey("logType"))
                {
                    basicInfo["logType"] = "nelo2-log"
                }
                return basicInfo[key].toString()
            }

            "processName" -> {
                if (!basicInfo.containsKey("processName"))
                {
                    basicInfo["processName"] = AppInfoUtils.getCurrentProcessName(appContext) ?: "Unknown"
                }
                return basicInfo[key].toString()
            }

            // DeviceInfo
            "Locale" -> {
                if (!basicInfo.containsKey("Locale"))
                {
                    basicInfo["Locale"] = ObjectCodec.orDefault(Locale.getDefault().language, "Unknown")
                }
                return basicInfo[key].toString()
            }

            "DeviceModel" -> {
                if (!basicInfo.containsKey("DeviceModel"))
                {
                    basicInfo["DeviceModel"] = Build.MODEL
                }
                return basicInfo[key].toString()
            }

            "DeviceID" ->
            {
                loadDeviceId()
                return basicInfo[key].toString()
            }
        }
        Logger2.logWarn(NeloLocalData.innerLogger, "getAttribute, key = [$key] not found")
        return null
    }

    // Overwrites any cached host unconditionally, so callers can refresh it after a connectivity
    // change; a null lookup result becomes "localhost".
    fun updateNetworkHost()
    {
        val host = findHostAddress(appContext) ?: "localhost"
        basicInfo["host"] = host
        Logger2.logInfo(NeloLocalData.innerLogger, "updateNetworkHost, Thread = " + Thread.currentThread())
    }

    // Looks for a non-loopback IPv4 address on an interface whose display name is listed for the
    // active network type. WIFI_INTERFACE_NAMES applies when the type name contains "WIFI", and
    // CELLULAR_INTERFACE_NAMES when it contains "MOBILE". With no match or no active network, it
    // falls back to the local host name, then "localhost"; only an empty host name yields null.
    private fun findHostAddress(context: Context?): String?
    {
        if (context == null)
        {
            Logger2.logWarn(NeloLocalData.innerLogger, "NetworkUtil, getCurrentNetworkIPAddress  context is null: localhost")
            return null
        }
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        if (connectivityManager == null)
        {
            Logger2.logWarn(NeloLocalData.innerLogger, "NetworkUtil, getCurrentNetworkIPAddress  connectivityManager is null: localhost")
            return null
        }
        try
        {
            val activeNetworkInfo = connectivityManager.activeNetworkInfo

            // loop through all network interfaces
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements())
            {
                val ni = en.nextElement()

                // loop through all ip address
                val enumIpAddr = ni.inetAddresses
                while (enumIpAddr.hasMoreElements())
                {
                    val inetAddress = enumIpAddr.nextElement()
                    // IPv6 addresses are skipped, so only IPv4 addresses can be returned from this
                    // loop.
                    if (inetAddress is Inet6Address)
                    {
                        continue
                    }
                    if (!inetAddress.isLoopbackAddress)
                    {
                        // if --> wifi
                        if (activeNetworkInfo != null && activeNetworkInfo.typeName != null && activeNetworkInfo.typeName.contains("WIFI"))
                        {
                            for (interFaceName in NetworkUtil.WIFI_INTERFACE_NAMES)
                            {
                                if (ni.displayName.contentEquals(interFaceName))
                                {
                                    return inetAddress.getHostAddress()
                                }
                            }
                        }

                        // if --> cellular
                        else if (activeNetworkInfo != null && activeNetworkInfo.typeName != null && activeNetworkInfo.typeName.contains("MOBILE"))
                        {
                            for (interFaceName in NetworkUtil.CELLULAR_INTERFACE_NAMES)
                            {
                                if (ni.displayName.contentEquals(interFaceName))
                                {
                                    return inetAddress.getHostAddress()
                                }
                            }
                        }
                    }
                }
            }
        }
        catch (e: Exception)
        {
            // Any failure while enumerating interfaces is logged, and the host-name fallback below
            // is used instead.
            Logger2.logWarn(NeloLocalData.innerLogger, "NetworkUtil, [getCurrentNetworkIPAddress] Exception", e)
        }
        // if can not findcurrent IP address  --> return HostName
        var toReturn: String?
        toReturn = try
        {
            var hostName = InetAddress.getLocalHost().hostName
            hostName ?: "localhost"
        }
        catch (e: Exception)
        {
            Logger2.logWarn(NeloLocalData.innerLogger, "NetworkUtil, [getCurrentNetworkIPAddress] error occur when get HostName", e)
            "localhost"
        }
        // An empty host name becomes null, which updateNetworkHost turns into "localhost".
        if (toReturn.isEmpty())
            toReturn = null

        return toReturn
    }

    // Like updateNetworkHost, this always overwrites the cached value; if NetworkUtil throws, the
    // type is recorded as "No connection".
    fun updateNetworkType()
    {
        val NETWORK_TYPE: String = try
        {
            NetworkUtil.getNetworkType(appContext)
        }
        catch (e: Exception)
        {
            Logger2.logWarn(NeloLocalData.innerLogger, "NetworkUtil, getCurrentNetwork error", e)
            "No connection"
        }
        basicInfo["NetworkType"] = NETWORK_TYPE
        Logger2.logInfo(NeloLocalData.innerLogger, "updateNetworkType, Thread = " + Thread.currentThread() + ", NETWORK_TYPE = " + basicInfo["NetworkType"])
    }

}
