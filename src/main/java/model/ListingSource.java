/*
 * Read-only source of a timestamp, a count and name strings.
 */
package model;

import java.util.List;

public interface ListingSource {
    long getTimestamp();

    int getCount();

    List<String> getNames();
}
