package start

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowView
import org.robolectric.shadows.ShadowViewRootImpl
import org.robolectric.shadows.util.DataSource
import java.lang.reflect.Method
import java.net.URL
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Robolectric's runner, starting the app as Android does: the manifest's content providers
 * (androidx.startup's InitializationProvider, which starts ProcessLifecycleOwner, and
 * NeloDataContentProvider, which readies the log collector's SDK) are created before
 * Application.onCreate. Robolectric does that while its test environment's setInstallContentProviders
 * is on; the switch is on only while this runner sets up a test's application, as the environment
 * is shared with the other tests of its sandbox. Robolectric's player knows no media that it is not
 * told of: the runner tells it the media that the app plays ([knowTheAppsMedia]).
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private lateinit var loader: ClassLoader

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        loader = sandbox.robolectricClassLoader
        newProcess()
        loader.loadClass("start.AppStartRunnerKt").getMethod("knowTheAppsMedia").invoke(null)
        val environment = (sandbox as AndroidSandbox).testEnvironment
        val installContentProviders = environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
        installContentProviders.invoke(environment, true)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            installContentProviders.invoke(environment, false)
        }
        loader.loadClass(DeviceWindows::class.java.name).getMethod("install").invoke(null)
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        newProcess()
    }

    /**
     * On Android each test's application would start in a process of its own, but a sandbox keeps
     * the statics that the providers set up: before and after each test, androidx.startup forgets
     * the initializers that it ran, ProcessLifecycleOwner has no activity started and no observer,
     * the log SDK is neither initialised nor built, and windows are drawn as Robolectric draws them
     * until [DeviceWindows] is installed again (so no other test of the sandbox inherits it). The
     * view models' shared AndroidViewModelFactory forgets the application that it was made with.
     */
    private fun newProcess() {
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        field(loader.loadClass("androidx.startup.AppInitializer"), "sInstance").set(null, null)
        field(loader.loadClass("androidx.lifecycle.ViewModelProvider\$AndroidViewModelFactory"), "_instance").set(null, null)
        val type = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner")
        val owner = field(type, "newInstance").get(null)
        for (counter in listOf("startedCounter", "resumedCounter")) field(type, counter).setInt(owner, 0)
        for (sent in listOf("pauseSent", "stopSent")) field(type, sent).setBoolean(owner, true)
        val registry = loader.loadClass("androidx.lifecycle.LifecycleRegistry")
        field(type, "registry").set(owner, registry.getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner))
        val logSdk = loader.loadClass("app.logger.AppLogger")
        for (flag in listOf("getIsAlreadyInit", "getIsAlreadyBuild")) (logSdk.getMethod(flag).invoke(logSdk.getField("INSTANCE").get(null)) as AtomicBoolean).set(false)
        (field(loader.loadClass("org.robolectric.shadows.ShadowView"), "useRealDrawTraversals").get(null) as AtomicBoolean).set(false)
    }
}

/**
 * The media that the app plays, as a device has them: Robolectric's player is told each one's length,
 * read from its WAV, whether one of the app's raw tones (android.resource://<package>/<id>) or a voice
 * recording that the app streams from its server.
 */
fun knowTheAppsMedia() = ShadowMediaPlayer.setMediaInfoProvider { source ->
    val uri = DataSource::class.java.getDeclaredField("dataSource").apply { isAccessible = true }.get(source) as String
    val wav = if (uri.startsWith("android.resource:")) {
        RuntimeEnvironment.getApplication().resources.openRawResource(uri.substringAfterLast('/').toInt())
    } else {
        URL(uri).openStream()
    }
    ShadowMediaPlayer.MediaInfo(wavMillis(wav.use { it.readBytes() }), 0)
}

/** A WAV's length in milliseconds: its data chunk's size over its byte rate. */
private fun wavMillis(wav: ByteArray): Int {
    val bytes = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN)
    var chunk = 12
    while (String(wav, chunk, 4) != "data") chunk += 8 + bytes.getInt(chunk + 4)
    return (bytes.getInt(chunk + 4) * 1000L / bytes.getInt(28)).toInt()
}

/** The device's network has internet, as a device's does (Robolectric's lacks it); the log SDK sends only then. */
fun internetOn(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}

/**
 * What a device does with the app's windows and Robolectric doesn't (installed by AppStartRunner for
 * each test's application): each traversal draws the window into its surface (where the graphics are
 * real), so a view that is drawn asks for the next frame when it changes again; and the window of the
 * resumed activity has the input focus, so that a focused text field's cursor blinks and asks for
 * frames. A view whose size Glide waits for (an ImageView that an AndroidView lays out in its first
 * draw) gets it at the next frame.
 */
object DeviceWindows : Application.ActivityLifecycleCallbacks {
    @JvmStatic
    fun install() {
        if (ShadowView.useRealGraphics()) ShadowView.setUseRealDrawTraversals(true)
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(this)
    }

    private fun focus(activity: Activity, focused: Boolean) = activity.window.decorView.let { decor ->
        decor.post { decor.parent?.let { Shadow.extract<ShadowViewRootImpl>(it).callWindowFocusChanged(focused) } }
    }

    override fun onActivityResumed(activity: Activity) { focus(activity, true) }
    override fun onActivityPaused(activity: Activity) { focus(activity, false) }
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
