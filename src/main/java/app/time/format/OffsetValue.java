package app.time.format;

/**
 * The zone offset that a format prints when the value carries none.
 */
public interface OffsetValue {
}
