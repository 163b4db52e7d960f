package useragent;

import com.rennedex.works.ptt.core.network.url.ServerType;

/**
 * A singleton holding the alpha, real and stage server environment names.
 */
public final class ServerEnvironment {
    public static final ServerEnvironment INSTANCE = new ServerEnvironment();
    private static final String SERVER_ALPHA = "alpha";
    private static final String SERVER_REAL = "real";
    private static final String SERVER_STAGE = "stage";
    /** The environment this build talks to. */
    private static final String SERVER_NAME = SERVER_REAL;
    /**
     * System property with the base URL of a server on this machine (loopback). While it is set,
     * every server address resolves to it; set it to "" to use the environment's own addresses.
     */
    public static final String LOCAL_SERVER_PROPERTY = "ptt.server.url";
    private static final String LOCAL_SERVER_DEFAULT = "http://127.0.0.1:8080";
    /** The same for the MQTT broker, whose address takes the form tcp://host:port. */
    public static final String LOCAL_MQTT_PROPERTY = "ptt.mqtt.url";
    private static final String LOCAL_MQTT_DEFAULT = "tcp://127.0.0.1:1883";

    /** The type of SERVER_NAME, or null for a name that is none of the three. */
    public static ServerType getCurrentServerType() {
        switch (SERVER_NAME) {
            case SERVER_ALPHA:
                return ServerType.ALPHA;
            case SERVER_STAGE:
                return ServerType.STAGE;
            case SERVER_REAL:
                return ServerType.REAL;
            default:
                return null;
        }
    }

    public static String getLocalServerUrl() {
        return System.getProperty(LOCAL_SERVER_PROPERTY, LOCAL_SERVER_DEFAULT);
    }

    public static String getLocalMqttUrl() {
        return System.getProperty(LOCAL_MQTT_PROPERTY, LOCAL_MQTT_DEFAULT);
    }
}
