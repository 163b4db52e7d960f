package app.time.format;

/**
 * How a text field of a format is changed before output (case, abbreviation).
 */
public interface OffsetModifier {
}
