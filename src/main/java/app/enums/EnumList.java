package app.enums;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.List;

/**
 * A list of enum values.
 */
public interface EnumList<E extends Enum<E>> extends List<E>, KMappedMarker {
}
