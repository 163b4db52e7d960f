package app.time.format;

/**
 * Handed to TextBuilder.setTextModifier; no member of it is called.
 */
public interface OffsetModifier {
}
