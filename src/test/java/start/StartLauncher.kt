package start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import backend.PttRoutes
import backend.StubBackend
import keystore.AndroidKeyStoreProvider
import mqttbroker.MqttBroker
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The program's start as its host runs it (`mvn -Pstart test`): the stand-in back end, the MQTT
 * broker and the media (signaling) server of stubs/ are started and the app's settings
 * (ptt.server.url, ptt.mqtt.url, ptt.signaling.port) point at them; then Robolectric creates the
 * manifest's application and launches the manifest's MAIN/LAUNCHER activity, and the first screen is
 * saved as target/start-screen.png. Nothing is scripted past the first screen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartLauncher {
    companion object {
        lateinit var backend: StubBackend
        private lateinit var broker: MqttBroker

        @JvmStatic
        @BeforeClass
        fun servers() {
            AndroidKeyStoreProvider.install()
            backend = StubBackend().start()
            backend.service<PttRoutes>().mediaServer
            broker = MqttBroker(backend).start()
        }

        @JvmStatic
        @AfterClass
        fun stop() {
            broker.close()
            backend.close()
        }
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        // The first screen: the entry's splash wait and its first answers from the back end.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/start-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen of ${type.name}: target/start-screen.png")
    }
}
