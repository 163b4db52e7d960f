package app.time.format;

/**
 * Handed to PaddedFormatBuilder.setOffsetFormatter; no member of it is called.
 */
public interface OffsetFormatter {
}
