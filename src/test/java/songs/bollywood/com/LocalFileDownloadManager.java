/*
 * Replaces the query of Robolectric's DownloadManager with a wrapped cursor. COLUMN_LOCAL_FILENAME
 * is answered from the path of COLUMN_LOCAL_URI, and moveToPosition is rebuilt from moveToFirst
 * and moveToNext.
 */
package songs.bollywood.com;

import android.app.DownloadManager;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Robolectric's DownloadManager, with a cursor that answers the local file name and moves to a
 * position as the real one does.
 */
@Implements(DownloadManager.class)
public class LocalFileDownloadManager extends ShadowDownloadManager {
    @Implementation
    @Override
    protected Cursor query(DownloadManager.Query query) {
        return new CursorWrapper(super.query(query)) {
            @Override
            public String getString(int column) {
                if (column == getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME)) {
                    return Uri.parse(super.getString(getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                }
                return super.getString(column);
            }

            @Override
            public boolean moveToPosition(int position) {
                // An index outside 0 to count-1 returns false at once; position 2 takes
                // moveToFirst and then two moveToNext calls.
                boolean moved = position >= 0 && position < getCount() && moveToFirst();
                for (int i = 0; moved && i < position; i++) {
                    moved = moveToNext();
                }
                return moved;
            }
        };
    }
}
