// Stand-in for the app's MQTT broker (the realtime connection that MqttService keeps): it can't be had,
// so Moquette (served) does the broker's work on loopback. A small front on its own loopback port does
// the login check of the app's server before passing the bytes through: the CONNECT's user name and
// password (the app logs in as works.<region>.<userNo> with its session cookie) must be a user of the
// back end's auth stand-in and that user's live session, else the answer is CONNACK code 5 (not
// authorized), whatever the protocol level. The back end's chat server publishes its notices here.
// start() points the app's setting ptt.mqtt.url at the front.
package mqttbroker

import backend.ChatRoutes
import backend.StubBackend
import io.moquette.BrokerConstants
import io.moquette.broker.Server
import io.moquette.broker.config.MemoryConfig
import io.netty.buffer.Unpooled
import io.netty.handler.codec.mqtt.MqttMessageBuilders
import io.netty.handler.codec.mqtt.MqttQoS
import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.InputStream
import java.io.OutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import java.util.Properties
import java.util.concurrent.Executors

class MqttBroker(private val backend: StubBackend) : AutoCloseable {
    private val broker = Server()
    private val front = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    private val pool = Executors.newCachedThreadPool { Thread(it, "stub-mqtt").apply { isDaemon = true } }

    val url: String
        get() = "tcp://127.0.0.1:" + front.localPort

    init {
        broker.startServer(MemoryConfig(Properties().apply {
            setProperty(BrokerConstants.HOST_PROPERTY_NAME, "127.0.0.1")
            setProperty(BrokerConstants.PORT_PROPERTY_NAME, "0")
            setProperty(BrokerConstants.WEB_SOCKET_PORT_PROPERTY_NAME, BrokerConstants.DISABLED_PORT_BIND)
            setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false")
            setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true")
        }))
        pool.execute {
            while (!front.isClosed) {
                val client = runCatching { front.accept() }.getOrNull() ?: break
                pool.execute { serve(client) }
            }
        }
        backend.service<ChatRoutes>().relay = ::publish
    }

    private fun serve(client: Socket) {
        val input = DataInputStream(client.getInputStream())
        val connect = runCatching { readPacket(input) }.getOrNull()
        if (connect == null || !loginIsValid(connect.second)) {
            runCatching { client.getOutputStream().write(byteArrayOf(0x20, 2, 0, NOT_AUTHORIZED)) }
            client.close()
            return
        }
        val upstream = Socket(InetAddress.getLoopbackAddress(), broker.port)
        upstream.getOutputStream().write(connect.first + connect.second)
        pool.execute { pipe(upstream.getInputStream(), client.getOutputStream(), client, upstream) }
        pipe(input, upstream.getOutputStream(), client, upstream)
    }

    /** The fixed header and the body of the next packet. */
    private fun readPacket(input: DataInputStream): Pair<ByteArray, ByteArray> {
        val header = ByteArrayOutputStream().apply { write(input.readUnsignedByte()) }
        var length = 0
        var shift = 0
        do {
            val digit = input.readUnsignedByte()
            header.write(digit)
            length += (digit and 0x7f) shl shift
            shift += 7
        } while (digit and 0x80 != 0)
        return header.toByteArray() to ByteArray(length).also { input.readFully(it) }
    }

    /** Reads a CONNECT body (MQTT 3.1 or 3.1.1) and checks its user name and password. */
    private fun loginIsValid(body: ByteArray): Boolean {
        val input = DataInputStream(body.inputStream())
        fun field() = ByteArray(input.readUnsignedShort()).also { input.readFully(it) }
        field() // protocol name
        input.readUnsignedByte() // protocol level
        val flags = input.readUnsignedByte()
        input.readUnsignedShort() // keep-alive
        field() // client id
        if (flags and 0x04 != 0) repeat(2) { field() } // will topic and message
        val userName = if (flags and 0x80 != 0) String(field()) else return false
        val password = if (flags and 0x40 != 0) String(field()) else return false
        val (service, region, userNo) = userName.split('.').takeIf { it.size == 3 } ?: return false
        return service == "works" && region.isNotEmpty() && backend.auth.user(password)?.userIdNo.toString() == userNo
    }

    /** Sends [payload] to the subscribers of [topic], as another client of the broker would. */
    fun publish(topic: String, payload: String) {
        broker.internalPublish(
            MqttMessageBuilders.publish().topicName(topic).qos(MqttQoS.AT_MOST_ONCE).retained(false)
                .payload(Unpooled.copiedBuffer(payload.toByteArray())).build(),
            "stub-broker",
        )
    }

    /** The ids of the clients connected now. */
    fun connectedClients(): List<String> = broker.listConnectedClients().map { it.clientID }

    /** Points the app's broker setting at this broker. */
    fun start(): MqttBroker = apply { System.setProperty("ptt.mqtt.url", url) }

    override fun close() {
        front.close()
        broker.stopServer()
        pool.shutdownNow()
    }

    private fun pipe(from: InputStream, to: OutputStream, vararg sockets: Socket) {
        runCatching { from.copyTo(to) }
        sockets.forEach { runCatching { it.close() } }
    }

    private companion object {
        const val NOT_AUTHORIZED: Byte = 5
    }
}
