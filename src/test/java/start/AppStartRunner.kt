package start

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.lang.reflect.Method
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Robolectric's runner, starting the app as Android does: the manifest's content providers
 * (androidx.startup's InitializationProvider, which starts ProcessLifecycleOwner, and
 * NeloDataContentProvider, which readies the log collector's SDK) are created before
 * Application.onCreate. Robolectric does that while its test environment's setInstallContentProviders
 * is on; the switch is on only while this runner sets up a test's application, as the environment
 * is shared with the other tests of its sandbox.
 */
class AppStartRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    private lateinit var loader: ClassLoader

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        loader = sandbox.robolectricClassLoader
        newProcess()
        val environment = (sandbox as AndroidSandbox).testEnvironment
        val installContentProviders = environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType)
        installContentProviders.invoke(environment, true)
        try {
            super.beforeTest(sandbox, method, bootstrappedMethod)
        } finally {
            installContentProviders.invoke(environment, false)
        }
    }

    override fun afterTest(method: FrameworkMethod, bootstrappedMethod: Method) {
        super.afterTest(method, bootstrappedMethod)
        newProcess()
    }

    /**
     * On Android each test's application would start in a process of its own, but a sandbox keeps
     * the statics that the providers set up: before and after each test, androidx.startup forgets
     * the initializers that it ran, ProcessLifecycleOwner has no activity started and no observer,
     * and the log SDK is neither initialised nor built.
     */
    private fun newProcess() {
        fun field(type: Class<*>, name: String) = type.getDeclaredField(name).apply { isAccessible = true }
        field(loader.loadClass("androidx.startup.AppInitializer"), "sInstance").set(null, null)
        val type = loader.loadClass("androidx.lifecycle.ProcessLifecycleOwner")
        val owner = field(type, "newInstance").get(null)
        for (counter in listOf("startedCounter", "resumedCounter")) field(type, counter).setInt(owner, 0)
        for (sent in listOf("pauseSent", "stopSent")) field(type, sent).setBoolean(owner, true)
        val registry = loader.loadClass("androidx.lifecycle.LifecycleRegistry")
        field(type, "registry").set(owner, registry.getConstructor(loader.loadClass("androidx.lifecycle.LifecycleOwner")).newInstance(owner))
        val logSdk = loader.loadClass("app.logger.AppLogger")
        for (flag in listOf("getIsAlreadyInit", "getIsAlreadyBuild")) (logSdk.getMethod(flag).invoke(logSdk.getField("INSTANCE").get(null)) as AtomicBoolean).set(false)
    }
}

/** The device's network has internet, as a device's does (Robolectric's lacks it); the log SDK sends only then. */
fun internetOn(context: Context) {
    val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val capabilities = ShadowNetworkCapabilities.newInstance()
    shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
}
