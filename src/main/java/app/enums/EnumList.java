package app.enums;

import markers.CollectionMarker;

import java.util.List;

/**
 * A list of enum values.
 */
public interface EnumList<E extends Enum<E>> extends List<E>, CollectionMarker {
}
