/*
 * Temporal query returning an object's zone offset; ZoneOffset.from throws DateTimeException when
 * no offset can be obtained.
 */
package time;

import java.time.ZoneOffset;
import java.time.temporal.TemporalAccessor;
import java.time.temporal.TemporalQuery;

public final class ZoneOffsetQuery implements TemporalQuery {
    @Override // java.time.temporal.TemporalQuery
    public final Object queryFrom(TemporalAccessor it) {
        return ZoneOffset.from(it);
    }
}
