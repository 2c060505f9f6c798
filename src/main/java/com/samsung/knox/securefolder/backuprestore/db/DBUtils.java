package com.samsung.knox.securefolder.backuprestore.db;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.provider.Settings;

import com.samsung.android.securefolder.fwwrapper.SettingsWrapper;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.ArrayList;

/**
 * This class is used to provide all utilities used by database connection
 */
public class DBUtils {
    /**
     * These are plain suffixes used with endsWith and inside LIKE patterns, not regular
     * expressions.
     */
    public static final String REGEX_DOC    = ".doc";
    public static final String REGEX_DOCX   = ".docx";
    public static final String REGEX_GUL    = ".gul";
    public static final String REGEX_HWP    = ".hwp";
    public static final String REGEX_PDF    = ".pdf";
    public static final String REGEX_PPT    = ".ppt";
    public static final String REGEX_PPTX   = ".pptx";
    public static final String REGEX_TXT    = ".txt";
    public static final String REGEX_XKS    = ".xks";
    public static final String REGEX_XLS    = ".xls";
    public static final String REGEX_XLSX   = ".xlsx";
    public static final String REGEX_HTML   = ".html";
    public static final String REGEX_HTM   = ".htm";

    /**
     * In SQL LIKE, % matches any run of characters, so "image/%" matches "image/jpeg" and
     * "image/png".
     */
    public static final String MIME_IMAGE       = "image/%";
    public static final String MIME_VIDEO       = "video/%";
    public static final String MIME_AUDIO       = "audio/%";
    /**
     * "%/%.pdf" matches any path with a slash that ends in ".pdf", for example "/sdcard/a/b.pdf".
     * In LIKE the dot is literal.
     */
    public static final String DOC_EXT_DOC      = "%/%" + REGEX_DOC;
    public static final String DOC_EXT_DOCX     = "%/%" + REGEX_DOCX;
    public static final String DOC_EXT_GUL      = "%/%" + REGEX_GUL;
    public static final String DOC_EXT_HWP      = "%/%" + REGEX_HWP;
    public static final String DOC_EXT_PDF      = "%/%" + REGEX_PDF;
    public static final String DOC_EXT_PPT      = "%/%" + REGEX_PPT;
    public static final String DOC_EXT_PPTX     = "%/%" + REGEX_PPTX;
    public static final String DOC_EXT_TXT      = "%/%" + REGEX_TXT;
    public static final String DOC_EXT_XKS      = "%/%" + REGEX_XKS;
    public static final String DOC_EXT_XLS      = "%/%" + REGEX_XLS;
    public static final String DOC_EXT_XLSX     = "%/%" + REGEX_XLSX;
    public static final String DOC_EXT_HTML     = "%/%" + REGEX_HTML;
    public static final String DOC_EXT_HTM     = "%/%" + REGEX_HTM;

    /**
     * One placeholder, filled by one MIME pattern from formArguments.
     */
    public static final String MEDIA_SELECTION = MediaStore.MediaColumns.MIME_TYPE
        + " like ?";

    /**
     * Thirteen placeholders, one for each DOC_EXT_* pattern. formArguments must add the same 13
     * arguments for "DOCUMENTS"; their order does not matter because the terms are ORed.
     */
    public static final String DOC_SELECTION = MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" +
             " OR " +
             MediaStore.MediaColumns.DATA + " like ?" + " ";

    /**
     * Get data type from mime type provided by mime column from media provider
     * @param cursor provided by query in media provider
     * @return type obtained from mime type, if not present, return null
     */
    public static String getDataTypeFromMimeType(Cursor cursor) {
        String dataType = null;
        // The cursor must include both the MIME_TYPE and DATA columns.
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE));
        String dataPath = cursor.getString(cursor.getColumnIndex(MediaStore.MediaColumns.DATA));
        // The path is checked only when the MIME type is null. A non-null MIME type is returned
        // unchanged, and a null type with a non-document path returns null.
        if(mimeType == null){
            if(isDocument(dataPath)){
                mimeType = "DOCUMENTS";
            }
        }
        dataType = mimeType;
        return dataType;
    }

    public static boolean isDocument(String docPath){
        // endsWith is case-sensitive, so "a.PDF" is not a document here. A null path returns
        // false.
        if (docPath != null && (docPath.endsWith(REGEX_DOC) || docPath.endsWith(REGEX_DOCX) || docPath.endsWith(REGEX_GUL)
             || docPath.endsWith(REGEX_HWP) || docPath.endsWith(REGEX_PDF) || docPath.endsWith(REGEX_PPT)
             || docPath.endsWith(REGEX_PPTX) || docPath.endsWith(REGEX_TXT) || docPath.endsWith(REGEX_XKS)
             || docPath.endsWith(REGEX_XLS) || docPath.endsWith(REGEX_XLSX) || docPath.endsWith(REGEX_HTML)
             || docPath.endsWith(REGEX_HTM))) {
                 return true;
        } else {
             return false;
        }
    }

    /**
     * Form query selection based on the data type selected : i.e. MediaStore.MediaColumns.DATA
        + " like ?",<p>e.g. MediaStore.MediaColumns.MIME_TYPE
        + " like ?"
     * @param selectedDataType data type selected in backup screen
     * @return selection to be used in query statement
     */
    public static String formSelection(ArrayList<String> selectedDataType) {
        // Each "DOCUMENTS" entry adds 13 placeholders, any other entry adds one, and entries are
        // joined with OR. For example, ["IMAGE","DOCUMENTS"] gives 14 placeholders, matching 14
        // arguments from formArguments. An empty list gives "".
        StringBuffer buffer = new StringBuffer();
        if (!selectedDataType.isEmpty()) {
            for (int index = 0; index < selectedDataType.size(); index++) {
                if (selectedDataType.get(index).equals("DOCUMENTS")) {
                    buffer.append(DOC_SELECTION);
                } else {
                    buffer.append(MEDIA_SELECTION);
                }
                if (index != selectedDataType.size() - 1) {
                    buffer.append(" OR ");
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Form query argument based on the data type selected : i.e. MIME_IMAGES, MIME_VIDEO
     * @param selectedDataType data type selected in backup screen
     * @return argument array to be used in query statement
     */
    public static String[] formArguments(ArrayList<String> selectedDataType) {
        // Arguments must follow selectedDataType order so that they line up with formSelection.
        // Only IMAGE, VIDEO, AUDIO and DOCUMENTS produce arguments; any other entry gets a
        // placeholder from formSelection but no argument here.
        ArrayList<String> string = new ArrayList<String>();
        for (String type : selectedDataType) {
            if (type.equals("IMAGE")) {
                string.add(MIME_IMAGE);
            } else if (type.equals("VIDEO")) {
                string.add(MIME_VIDEO);
            } else if (type.equals("DOCUMENTS")) {
                string.add(DOC_EXT_DOC);
                string.add(DOC_EXT_DOCX);
                string.add(DOC_EXT_GUL);
                string.add(DOC_EXT_HWP);
                string.add(DOC_EXT_PDF);
                string.add(DOC_EXT_PPT);
                string.add(DOC_EXT_PPTX);
                string.add(DOC_EXT_TXT);
                string.add(DOC_EXT_XKS);
                string.add(DOC_EXT_XLS);
                string.add(DOC_EXT_XLSX);
                string.add(DOC_EXT_HTM);
                string.add(DOC_EXT_HTML);
            } else if (type.equals("AUDIO")) {
                string.add(MIME_AUDIO);
            }
        }
        String[] result = string.toArray(new String[string.size()]);

        for(String s : result){
            KnoxLog.d("KnoxBNR"," "+s);
        }
        return result;
    }

    /**
     * Set the state flag for secure folder that smartswitch data is present
     * name "IS_SMARTSWITCH_DATA_PRESENT"
     * @param context the Context that contains the settings for setting the SS states
     */
    public static void setSmartSwitchRestoreState(Context context, boolean ss_state, String msg) {
        KnoxLog.d("KnoxBNR", "setSmartSwitchRestoreState, state: " + ss_state);
        // Stores 1 for true and 0 for false under the "secure" table name.
        boolean ret = (SettingsWrapper.putIntForUser(context.getContentResolver(), "IS_SMARTSWITCH_DATA_PRESENT",
                    ((ss_state == true) ? 1 : 0), 0, "secure"));
        KnoxLog.d("KnoxBNR", "setSmartSwitchRestoreState, Success: " + ret);
    }

    /**
     * return the state flag for secure folder that smartswitch data is present
     * name "IS_SMARTSWITCH_DATA_PRESENT"
     * @param context the Context that contains the settings for getting the SS states
     */
    public static boolean getSmartSwitchRestoreState(Context context, String msg) {
        boolean ss_state = false;
        try {
            // Only a stored value of 1 returns true. Any other value, or a missing setting,
            // returns false.
            int ret = SettingsWrapper.getIntForUser(context.getContentResolver(), "IS_SMARTSWITCH_DATA_PRESENT", 0, "secure");
            KnoxLog.d("KnoxBNR", "getSmartSwitchRestoreState, ret: " + ret);

            if(ret == 1) {
                    ss_state = (ret == 1 ? true : false );
            }
        } catch (Settings.SettingNotFoundException e) {
            KnoxLog.f("KnoxBNR", "error reading value, SettingNotFoundException: " + e);
            ss_state = false;
        }
        return ss_state;
    }

    /**
     * Get the number of document for backup
     * @param context the Context that to query document count
     */
    public static int getDocumentCountForBackup(Context context) {
        ArrayList<String> document = new ArrayList<String>();
        document.add("DOCUMENTS");

        // A null cursor gives a count of 0. The cursor is closed here.
        Cursor media = DBHelper.getInstance(context).getRecordsFromMediaDB(document);
        int count = 0;
        if(media != null){
            count = media.getCount();
            media.close();
        }
        return count;
    }

    /**
     * Get the total size in byte for image files
     * in order to display summary information on Smart Switch screen
     * @param context the Context to query image files for size counting
     */
    public static long getImageSizeForSSBackup(Context context) {
        ArrayList<String> image = new ArrayList<String>();
        image.add("IMAGE");

        Cursor media = DBHelper.getInstance(context).getRecordsFromMediaDB(image);
        // Adds the SIZE column over every matching row. A null or empty cursor gives 0, and the
        // cursor is closed here.
        long size = 0 ;//bytes
        if(media != null){
            while(media.moveToNext()){
                size += media.getLong(media.getColumnIndex(MediaStore.MediaColumns.SIZE));
            }
            media.close();
        }
        return size;
    }

    /**
     * Get the total size in byte for video files
     * in order to display summary information on Smart Switch screen
     * @param context the Context to query video files for size counting
     */
    public static long getVideoSizeForSSBackup(Context context) {
        ArrayList<String> video = new ArrayList<String>();
        video.add("VIDEO");

        Cursor media = DBHelper.getInstance(context).getRecordsFromMediaDB(video);
        long size = 0 ;//bytes
        if(media != null){
            while(media.moveToNext()){
                size += media.getLong(media.getColumnIndex(MediaStore.MediaColumns.SIZE));
            }
            media.close();
        }
        return size;
    }

    /**
     * Get the total size in byte for audio files
     * in order to display summary information on Smart Switch screen
     * @param context the Context to query audio files for size counting
     */
    public static long getAudioSizeForSSBackup(Context context) {
        ArrayList<String> audio = new ArrayList<String>();
        audio.add("AUDIO");

        Cursor media = DBHelper.getInstance(context).getRecordsFromMediaDB(audio);
        long size = 0 ;//bytes
        if(media != null){
            while(media.moveToNext()){
                size += media.getLong(media.getColumnIndex(MediaStore.MediaColumns.SIZE));
            }
            media.close();
        }
        return size;
    }

    /**
     * Get the total size in byte for document files
     * in order to display summary information on Smart Switch screen
     * @param context the Context to query document files for size counting
     */
    public static long getDocumentSizeForSSBackup(Context context) {
        ArrayList<String> document = new ArrayList<String>();
        document.add("DOCUMENTS");

        Cursor media = DBHelper.getInstance(context).getRecordsFromMediaDB(document);
        long size = 0 ;//bytes
        if(media != null){
            while(media.moveToNext()){
                size += media.getLong(media.getColumnIndex(MediaStore.MediaColumns.SIZE));
            }
            media.close();
        }
        return size;
    }
    /**
     * Get the total size of all app info
     * in order to display summary information on Smart Switch screen
     * @param context the Context to query app size summation
     */
    public static long getAppSizeForSSBackup(Context context) { return DBHelper.getInstance(context).appSizeForSS();
    }

}
