/*
 * Declares one method mapping a list of stream keys to a T.
 */
package streamkeys;

import java.util.List;

@Deprecated
public interface StreamKeyFilterable<T> {
    T filterStreamKeys(List<StreamKey> streamKeys);
}
