package useragent;

/**
 * A singleton holding the alpha, real and stage server environment names.
 */
public final class ServerEnvironment {
    public static final ServerEnvironment INSTANCE = new ServerEnvironment();
    private static final String SERVER_ALPHA = "alpha";
    private static final String SERVER_REAL = "real";
    private static final String SERVER_STAGE = "stage";
}
