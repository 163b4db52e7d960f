package app.time.format;

/**
 * Handed to PaddedFormatBuilder.setZoneOffset; no member of it is called.
 */
public interface OffsetValue {
}
