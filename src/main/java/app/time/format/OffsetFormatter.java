package app.time.format;

/**
 * Writes the UTC offset part of a format.
 */
public interface OffsetFormatter {
}
