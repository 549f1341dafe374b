/*
 * Builds media store cursor loaders for four query modes chosen by loader id. On the first
 * finished load, it hands the cursor and listener to a background runnable. The loaded flag on the
 * shared MediaQuery source controls both steps: once it is set, no new loaders are created and
 * later results are dropped.
 */
package app.stock;

import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import app.clicklistener.MediaLoadRunnable;
import app.util.BackgroundExecutor;

import java.util.Objects;

public class MediaLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {
    public final MediaQuery.QueryCallback listener;
    public final MediaQuery source;

    public MediaLoaderCallbacks(MediaQuery mediaQuery, MediaQuery.QueryCallback queryCallback) {
        this.source = mediaQuery;
        this.listener = queryCallback;
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
        // After a load has finished for this source, no further loader is built.
        if (this.source.loaded) {
            return null;
        }

        // Every id uses the same URI, projection and newest-first _id DESC order and differs only
        // in its selection and arguments; an id outside 0 to 3 gets null.
        switch (id) {
            case 0:
                String durationCondition = MediaQuery.getDurationCondition(this.source, 0L, 0L);
                Objects.requireNonNull(this.source);
                StringBuilder sb = new StringBuilder();
                // SQL AND binds tighter than OR, so the duration condition limits only the second
                // media type while the first matches without it; the trailing _size>0 then applies
                // to both.
                sb.append("(media_type=? OR media_type=? AND ");
                sb.append(durationCondition);
                sb.append(")");
                sb.append(" AND _size>0");
                String selection = sb.toString();
                return new CursorLoader(this.source.context, MediaQuery.queryUri, MediaQuery.projection, selection, MediaQuery.allSelectionArgs, "_id DESC");

            case 1:
                String selection2 = "media_type=? AND _size>0";
                // Unlike the other modes, this one adds no duration condition.
                return new CursorLoader(this.source.context, MediaQuery.queryUri, MediaQuery.projection, selection2, MediaQuery.getSelectionArgsForMediaType(1), "_id DESC");

            case 2:
                String suffix = MediaQuery.getDurationCondition(this.source, 0L, 0L);
                String selection3 = androidx.appcompat.view.a_2.concat("media_type=? AND _size>0 AND ", suffix);
                return new CursorLoader(this.source.context, MediaQuery.queryUri, MediaQuery.projection, selection3, MediaQuery.getSelectionArgsForMediaType(3), "_id DESC");

            case 3:
                // Unlike ids 0 and 2, this mode passes 500 rather than 0 as the second duration
                // argument.
                String suffix2 = MediaQuery.getDurationCondition(this.source, 0L, 500L);
                String selection4 = androidx.appcompat.view.a_2.concat("media_type=? AND _size>0 AND ", suffix2);
                return new CursorLoader(this.source.context, MediaQuery.queryUri, MediaQuery.projection, selection4, MediaQuery.getSelectionArgsForMediaType(2), "_id DESC");

            default:
                return null;
        }
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // The flag is set before scheduling, so only the first finished cursor is processed and
        // any later one is ignored.
        if (!this.source.loaded) {
            this.source.loaded = true;
            MediaLoadRunnable runnable = new MediaLoadRunnable(this, cursor, this.listener, 1);
            BackgroundExecutor.executor.execute(runnable);
        }
    }

    @Override // android.app.LoaderManager.LoaderCallbacks
    public void onLoaderReset(Loader<Cursor> loader) {
    }
}
