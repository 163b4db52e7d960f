/*
 * A callback that receives a Notice when it is added, changed or removed.
 */
package callback;

import app.notice2.Notice;

public interface ItemListener {
    void onAdd(Notice notice);

    void onChange(Notice notice);

    void onRemove(Notice notice);
}
