/*
 * A class with one shared instance and no state or behaviour.
 */
package useragent;

public final class Marker {
    public static final Marker INSTANCE = new Marker();
}
