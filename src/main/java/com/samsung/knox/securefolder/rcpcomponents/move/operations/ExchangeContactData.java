package com.samsung.knox.securefolder.rcpcomponents.move.operations;

import android.content.ContentProvider;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Reads the contacts of another user (content://userId@com.android.contacts) for a move: raw
 * contacts, their data rows and full-size photos.
 */
public class ExchangeContactData {

    private static final String TAG = "ExchangeContactData";

    public static final String[] CONTACT_RAWCONTACTS_PROJECTION = {
            RawContacts._ID, RawContacts.STARRED, RawContacts.DISPLAY_NAME_SOURCE
    };

    /** The columns a data row is copied with; the new row gets its own id. */
    public static final String[] CONTACT_DATA_PROJECTION = {
            Data.RAW_CONTACT_ID, Data.MIMETYPE, Data.IS_PRIMARY, Data.IS_SUPER_PRIMARY,
            Data.DATA1, Data.DATA2, Data.DATA3, Data.DATA4, Data.DATA5, Data.DATA6, Data.DATA7, Data.DATA8,
            Data.DATA9, Data.DATA10, Data.DATA11, Data.DATA12, Data.DATA13, Data.DATA14, Data.DATA15
    };

    public static String getListIds(long[] ids) {
        StringBuilder list = new StringBuilder();
        if (ids != null) {
            for (long id : ids) {
                list.append(list.length() == 0 ? "" : ",").append(id);
            }
        }
        return list.toString();
    }

    public static String getListIds(List<Long> ids) {
        StringBuilder list = new StringBuilder();
        for (long id : ids) {
            list.append(list.length() == 0 ? "" : ",").append(id);
        }
        return list.toString();
    }

    public static Cursor getRawContacts(Context context, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int userId) {
        return context.getContentResolver().query(ContentProvider.maybeAddUserId(RawContacts.CONTENT_URI, userId),
                projection, selection, selectionArgs, sortOrder);
    }

    public static Cursor getContactData(Context context, String[] projection, String selection,
            String[] selectionArgs, String sortOrder, int userId) {
        return context.getContentResolver().query(ContentProvider.maybeAddUserId(Data.CONTENT_URI, userId),
                projection, selection, selectionArgs, sortOrder);
    }

    /** The full-size photo of a raw contact, null when it has none. */
    public static byte[] getContactPhotoFile(Context context, long rawContactId, int userId) {
        Uri photo = Uri.withAppendedPath(ContentProvider.maybeAddUserId(
                Uri.withAppendedPath(RawContacts.CONTENT_URI, String.valueOf(rawContactId)), userId),
                RawContacts.DisplayPhoto.CONTENT_DIRECTORY);
        try (AssetFileDescriptor fd = context.getContentResolver().openAssetFileDescriptor(photo, "r");
             InputStream in = fd.createInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[16 * 1024];
            for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            Log.d(TAG, "no photo file for " + rawContactId + " : " + e.getMessage());
            return null;
        }
    }
}
