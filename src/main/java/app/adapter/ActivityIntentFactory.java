/*
 * Builds explicit intents that target the entry activity and the main activity. It uses the
 * context given at construction, so callers that see only BaseQuery never reference the activity
 * classes.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;

import com.rennedex.works.ptt.base.entry.EntryActivity;
import com.rennedex.works.ptt.base.main.MainActivity;

import app.admin.command.BaseQuery;

// Creates intents for the entry and main activities.
public final class ActivityIntentFactory implements BaseQuery {
    /**
     * Every intent this factory creates uses this context. It is fixed for the factory's lifetime.
     */
    public final Context context;

    public ActivityIntentFactory(Context context) {
        this.context = context;
    }

    @Override
    public final Intent createEntryIntent() {
        return new Intent(context, EntryActivity.class);
    }

    @Override
    public final Intent createMainIntent() {
        return new Intent(context, MainActivity.class);
    }
}
