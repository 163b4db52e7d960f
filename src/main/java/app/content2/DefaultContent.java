/*
 * Holds a single shared instance and carries no state or behavior.
 */
package app.content2;

public final class DefaultContent {
    public static final DefaultContent INSTANCE = new DefaultContent();
}
