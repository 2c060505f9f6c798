/*
 * Reads a badge count from a fixed content provider URI by querying it and taking the first column
 * of the first row. Any failure, a null cursor or an empty result yields 0, so callers cannot tell
 * an error from a true zero count.
 */
package com.samsung.knox.securefolder.data.repository.foldercontainer;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.interactors.foldercontainer.ContentSuggestionBadgeCount;

import javax.inject.Inject;

public class ContentSuggestionRepo implements ContentSuggestionBadgeCount.Repo {
    private static final String TAG = ContentSuggestionRepo.class.getSimpleName();
    private Context mContext;

    @Inject
    public ContentSuggestionRepo(@ApplicationContext Context context)  {
        mContext = context;
    }

    @Override
    public int getBadgeCount() {
        Uri uri = Uri.parse("content://com.samsung.android.aliveprivacy/ImageSuggestion");
        int imageCount = 0;

        ContentResolver resolver = mContext.getContentResolver();

        try {
            Cursor c = resolver.query(uri, null, null, null);

            if (c != null) {
                try {
                    // Rewinds to before the first row so the following moveToNext lands on row 0;
                    // only that row is read, and extra rows are ignored.
                    c.moveToPosition(-1);
                    Log.d(TAG, "Aliveprivacy :: getImageSuggestionCount result : c.getCount = " + c.getCount());

                    if (c.moveToNext()) {
                        imageCount = c.getInt(0);
                        Log.d(TAG, "Aliveprivacy :: getImageSuggestionCount result : " + imageCount);
                    }
                } finally {
                    c.close();
                }
            } else {
                Log.d(TAG, "Aliveprivacy :: getImageSuggestionCount result : c = null");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d(TAG, "Aliveprivacy :: getBadgeCount return : " + imageCount);
        return imageCount;
    }
}
