/*
 * Takes a send or send-multiple intent raised inside the secure container and forwards its content
 * to the owner user (user 0). Plain text is forwarded at once. Files are gathered, checked against
 * the move policy and the count and size limits, and the ones not already copied are copied into
 * the owner's space in the background through the persona manager's RCP interface. Progress,
 * completion, abort and failure all arrive as messages on mHandler. On completion, rows are
 * written to the share file provider, the intent is rewritten to point at the new content URIs,
 * and it is handed to the owner.
 */
package com.samsung.knox.securefolder.switcher;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.reflection.ContentProviderReflection;
import android.content.reflection.ContextReflection;
import android.content.reflection.IRCPInterfaceReflection;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.os.UserHandle;
import android.os.reflection.PersonaPolicyManagerReflection;
import android.os.reflection.UserHandleReflection;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.util.SurveyLogging;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class B2CShareViaActivity extends Activity {
    /**
     * Persona system service, fetched in onCreate. Every reflected RCP call (copy, cancel, error
     * text) goes through it.
     */
    private SemPersonaManager mPersona = null;
    private Context mContext;
    private Intent mIntent = null;
    /**
     * Set only when a background copy is started. onCreate uses a non-null value as one reason to
     * skip straight to the finish message.
     */
    private CopyFilesTask mCpyTask = null;
    private ProgressDialog mProgDlg = null;
    /**
     * Content URIs in the owner-side provider, one per shared file. insertShareFileDataIntoDB
     * fills it and setIntent reads it.
     */
    private ArrayList<Uri> mDestUris = null;
    /**
     * Files actually being shared, capped at getTotalCount(). Each entry carries an op type: 0
     * means copy and insert a row, 1 means it was copied before and only its row is refreshed.
     */
    private ArrayList<FileInfo> mFinalFileInfoList = null;
    private ArrayList<String> mDestPaths = null;
    private ArrayList<String> mSrcPaths = null;
    private ClipData mClipData = null;
    /**
     * Captured once per share from SystemClock.elapsedRealtime(). It is used both as the prefix of
     * destination file names and as the creation_time written to provider rows.
     */
    private long mCurrentElapsedTime = 0;
    /**
     * Id returned by copyFiles. It stays 0 until a copy has actually started, which is what
     * stopTask checks before cancelling.
     */
    private long mThreadId = 0L;
    /**
     * Number of files processed. setTotalCount caps it at 20, and the loops in setPathInfo,
     * isExceedFileSize and insertShareFileDataIntoDB use it instead of the list size.
     */
    private int mTotalFileCount = 0;
    private RCPInterfaceCallBack mRCPInterfaceCallBack = null;
    private static final String MIME_TYPE_VIDEO = "video/";
    /**
     * Set by message 4 and cleared by message 0. It makes message 2 close the dialog without
     * sending the share intent.
     */
    private boolean mErrOccured = false;
    /**
     * Set by the abort paths, message 3 and onCancelled. It is read by doInBackground and message
     * 2, so an aborted share never sends anything.
     */
    private boolean mAborted = false;
    private long startTime, finishTime;
    private static final String TAG = "B2CShareViaActivity";
    private static final String MIME_TYPE_TEXT_PLAIN = "text/plain";
    private static final String MIME_TYPE_TEXT_VCARD = "text/x-vcard";
    private static final String MIME_TYPE_TEXT_VCALENDAR = "text/x-vcalendar";
    private static final String PACKAGE_CONTACT = "com.samsung.android.contacts";
    private static final String PACKAGE_CONTACT_ORIGINAL = "com.android.contacts";
    private static final String PACKAGE_CALENDAR = "com.samsung.android.calendar";
    /**
     * Set by makeFileByUri when it writes a temporary .vcf or .ics file. onComplete then deletes
     * that source once the copy finishes.
     */
    private boolean mShouldDeleteFile = false;
    /**
     * Non-null only if the RCP interface was found in onCreate. The copy and the error-message
     * lookup run only when it is present.
     */
    private Object mRcpProxy;

    /**
     * Serializes all UI-side state changes. The message codes are: 0 shows the progress dialog, 6
     * updates the percentage, 2 finishes the share, 3 aborts, and 4 reports a copy failure.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public synchronized void handleMessage(final Message msg) {
            switch (msg.what) {
                // Sent from CopyFilesTask.onPreExecute. It resets the error flag so an earlier
                // failure does not suppress this share.
                case 0:
                    // show the copy progress dialog
                    mErrOccured = false;
                    if (mProgDlg == null) {
                        mProgDlg = new ProgressDialog(mContext, 5);
                    }
                    // Back or Home turns into an abort message instead of a dismissal. The
                    // listener returns true for every key, so no key reaches the dialog's default
                    // handling.
                    mProgDlg.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
                                mHandler.sendEmptyMessage(3);
                            }
                            return true;
                        }
                    });
                    mProgDlg.setCancelable(true);
                    mProgDlg.setIndeterminate(false);
                    mProgDlg.setCanceledOnTouchOutside(false);
                    mProgDlg.setProgressStyle(1000);
                    mProgDlg.setProgress(0);
                    mProgDlg.setProgressPercentFormat(NumberFormat.getPercentInstance());
                    mProgDlg.show();
                    break;
                // Sent from RCPInterfaceCallBack.onProgress with the percentage in arg1.
                case 6:
                    // Drops any older queued progress messages so only the latest percentage is
                    // applied when callbacks arrive faster than the UI thread handles them.
                    removeMessages(6);
                    if (mProgDlg != null) {
                        int percentage = msg.arg1;
                        mProgDlg.setProgress(percentage);
                        mProgDlg.setMessage(String.format("%d%%", percentage));
                        Log.d(TAG, "UPDATE_MOVE_PROGRESS_PERCENTAGE | " + percentage);
                    }
                    break;
                // Posted 50 ms after onComplete, or directly from onCreate when nothing needs
                // copying because every file was copied before.
                case 2:
                    Log.d(TAG, "FINISH_MOVE_PROGRESS | called");
                    // An aborted or failed copy only closes the dialog and the activity. The
                    // owner-side rows and the intent are never touched.
                    if (getAborted() || mErrOccured) {
                        closeProgressDialog();
                    } else {
                        if (mProgDlg != null) {
                            Log.d(TAG, "FINISH_MOVE_PROGRESS | setProgress 100%");
                            mProgDlg.setProgress(100);
                            mProgDlg.setMessage(String.format("%d%%", 100));
                        }
                        // The order matters: rows must be inserted first so mDestUris is filled
                        // before setIntent builds the stream extras from it. The boolean result is
                        // not checked here.
                        insertShareFileDataIntoDB();
                        setIntent();
                        SwitchKnoxUtil.sendShareIntentfromKnox(mContext, mIntent, 0);
                        closeProgressDialog();
                    }
                    break;
                // Stops the copy on the RCP side, then closes the dialog, which also finishes the
                // activity.
                case 3:
                    Log.d(TAG, "ABORT_MOVE_PROGRESS | called");
                    setAborted(true);
                    stopTask();
                    closeProgressDialog();
                    break;
                // Sent from onFail with the error text from the RCP interface, or a fixed text
                // when no interface is available.
                case 4:
                    String errorMessage = msg.obj.toString();
                    if (errorMessage != null) {
                        Log.d(TAG, "HANDLE_ERR_EXCEPTION | " + errorMessage);
                    }
                    closeProgressDialog();
                    mErrOccured = true;
                    break;
            }
        }
    };

    /**
     * Cancels the copy identified by mThreadId. If no copy has started yet (the id is still 0),
     * nothing is sent.
     */
    private void stopTask() {
        try {
            Object rcpInterface = SemPersonaManagerReflection.getRCPInterface(mPersona);
            if (rcpInterface != null) {
                Log.d(TAG, "ABORT_MOVE_PROGRESS | threadId = " + mThreadId);
                if (mThreadId > 0) {
                    IRCPInterfaceReflection.cancel(mPersona, mThreadId);
                    Log.d(TAG, "onCancelled | threadId = " + mThreadId);
                }
            }
        } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException | RemoteException | SecurityException e) {
            // If a reflected call fails, the task is removed from recents as well as finished, so
            // the user is not left on a half-closed screen.
            Log.e(TAG, "Exception : " + e.getMessage());
            this.finishAndRemoveTask();
        }
    }

    /**
     * Every path that closes the dialog also finishes the activity, so this is the single exit
     * point for the share flow.
     */
    private synchronized void closeProgressDialog() {
        if (mProgDlg != null) {
            mProgDlg.dismiss();
            mProgDlg = null;
        }
        finish();
    }

    /**
     * Returns the intent's URIs with every multi-contact URI trimmed to at most 50 contact ids.
     * Single-contact URIs and other URIs pass through unchanged. It returns null when the intent
     * has no URIs.
     */
    private ArrayList<Uri> makeContactUris(Intent intent, int owner_user_id) {
        ArrayList<Uri> parsed_contact_uris = FileShareUtil.getUriFromIntent(intent);
        String base_uri = String.format("content://%d@" + "com.android.contacts" + "/contacts/as_multi_vcard/",
                owner_user_id);

        ArrayList<Uri> converted_contacts_uri = null;
        if (parsed_contact_uris != null && parsed_contact_uris.size() > 0) {
            Log.d(TAG, "makeContactUris UriSize : " + parsed_contact_uris.size());
            converted_contacts_uri = new ArrayList<Uri>();
            // The cap matches the value shown in the exceed_contact_count toast.
            int limit_vcard_count = 50;

            for (Uri curr_uri : parsed_contact_uris) {
                if (curr_uri.toString().startsWith(base_uri)) {
                    Log.d(TAG, "Multiple Contact Uri : " + curr_uri);
                    // The part after the prefix is a list of ids separated by the encoded colon
                    // "%3A". For example, "1%3A2%3A3" splits into three ids.
                    String contacts[] = curr_uri.toString().substring(base_uri.length()).split("%3A");
                    // With 60 ids, the first 50 are rebuilt, each followed by "%3A", and the toast
                    // is shown once for that URI. With 50 or fewer ids, the URI is kept as it is.
                    if (contacts.length > limit_vcard_count) {
                        SpannableStringBuilder modify_contacts = new SpannableStringBuilder();
                        for (int j = 0; j < limit_vcard_count; j++) {
                            modify_contacts.append(contacts[j]);
                            modify_contacts.append("%3A");
                        }
                        Uri modify_uri = Uri.parse(base_uri + modify_contacts.toString());
                        Log.d(TAG, "contactURI converted : " + curr_uri);
                        converted_contacts_uri.add(modify_uri);

                        String toast_msg = String.format(getString(R.string.exceed_contact_count), limit_vcard_count);
                        Toast.makeText(this, toast_msg, Toast.LENGTH_SHORT).show();
                    } else {
                        converted_contacts_uri.add(curr_uri);
                    }
                } else {
                    // Single Contact uri is no need to change.
                    converted_contacts_uri.add(curr_uri);
                    Log.d(TAG, "Sigle Contact Uri : " + curr_uri);
                }
            }
        }

        // Logging only. The returned list itself is not changed here.
        if (converted_contacts_uri != null) {
            for (Uri uri : converted_contacts_uri) {
                Log.d(TAG, "converted Contact URI : " + uri.toString());
            }
        }

        return converted_contacts_uri;
    }

    /**
     * Writes the content behind uri to a file in the external cache dir and describes it as a
     * device-storage FileInfo. It returns null if the descriptor cannot be opened, an I/O error
     * occurs, or the copied file is empty.
     */
    private FileInfo makeFileByUri(Context context, Uri uri, String mimetypes, int count) {
        FileInfo fileInfo = null;
        String newPath = null;
        String displayName;

        long startTime = System.currentTimeMillis();
        InputStream inStream = null;
        FileOutputStream fout = null;

        AssetFileDescriptor fd = null;
        try {
            // Opening read-only through the resolver lets the calendar or contacts provider
            // produce the vCard or iCalendar data on demand.
            fd = context.getContentResolver().openAssetFileDescriptor(uri, "r");
            if (fd == null) {
                Log.d(TAG, "can't openAssetFileDescriptor");
                return null;
            }
            inStream = fd.createInputStream();

            // The external cache dir is used as a staging area so RCP can copy a real file path
            // instead of a content URI.
            File parentPath = context.getExternalCacheDir();
            String newFileName;
            File newFile;
            // Each contact gets a numbered file name so several contacts do not overwrite each
            // other; for example, count 2 gives contact_2.vcf. Every other type shares the single
            // name calendar.ics, which is safe because only one calendar URI is processed per
            // share.
            if (mimetypes.equals(MIME_TYPE_TEXT_VCARD)) {
                displayName = "contact.vcf";
                newFileName = String.format("contact_%d.vcf", count);
            } else {
                newFileName = "calendar.ics";
                displayName = "calendar.ics";
            }
            newFile = new File(parentPath, newFileName);

            // A stale file from an earlier share is removed so the new content does not mix with
            // the old.
            if (newFile.exists()) {
                newFile.delete();
                Log.d(TAG, "file deleted");
            }
            newFile.createNewFile();
            fout = new FileOutputStream(newFile);
            // The stream is copied in 1 KB chunks until read returns -1. Each write uses the count
            // actually read, so the final short chunk is not padded.
            byte[] buf = new byte[1024];
            int realReadSz;
            while ((realReadSz = inStream.read(buf)) != -1) {
                fout.write(buf, 0, realReadSz);
            }
            newPath = newFile.getCanonicalPath();
            // An empty result is treated as a failure: fileInfo stays null, and the caller skips
            // this URI.
            if (newPath != null && newFile.length() > 0) {
                fileInfo = new FileInfo();
                fileInfo.setFileName(displayName);
                fileInfo.setSrcFilePath(newPath);

                fileInfo.setFileSize(newFile.length());
                fileInfo.setDeviceStorage(true);
                fileInfo.setUri(uri);
                fileInfo.setMimeType(mimetypes);
                // Marks that the source path is a temporary file to remove after the RCP copy
                // completes.
                mShouldDeleteFile = true;
            }
        } catch (FileNotFoundException e) {
            Log.d(TAG, "Unable to get file path");
        } catch (IOException e) {
            Log.d(TAG, "Error writing to file or closing fd");
        } finally {
            // The output is flushed and closed before the input stream and the descriptor, and
            // each close runs even if the previous one threw.
            if (fout != null) {
                try {
                    fout.flush();
                    fout.close();
                } catch (IOException e) {
                    Log.d(TAG, "IOException");
                }
            }
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    Log.d(TAG, "IOException");
                }
            }
            if (fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                    Log.d(TAG, "IOException");
                }
            }
        }
        Log.d(TAG, "sucess create temp file");
        long endTime = System.currentTimeMillis();
        Log.d(TAG, "elapsed Time : " + (endTime - startTime) + "ms");
        return fileInfo;
    }

    /**
     * Runs the RCP copy off the UI thread. The copy itself reports back asynchronously through
     * RCPInterfaceCallBack, not through this task's result.
     */
    private class CopyFilesTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            // Starts the timer and asks the handler to show the progress dialog before the copy
            // begins.
            setTime(0, "CopyFilesTask ");
            mHandler.sendEmptyMessage(0);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // An abort issued before the background step starts prevents the copy from being
            // requested at all.
            if (isCancelled() || getAborted()) {
                Log.d(TAG, "doInBackground | isCancelled()");
                return null;
            }
            Log.d(TAG, "doInBackground");
            // The source is the calling (container) user and the destination is user 0. The path
            // lists come from setPathInfo, and index i of mSrcPaths pairs with index i of
            // mDestPaths.
            Integer fromSrcPathId = Integer.valueOf(UserHandleWrapper.semGetCallingUserId());
            Integer toDstPathId = Integer.valueOf(UserHandleWrapper.semGetUserId(0));
            try {
                if (mRcpProxy != null) {
                    // The returned id is what stopTask later passes to cancel.
                    mThreadId = IRCPInterfaceReflection.copyFiles(mPersona, fromSrcPathId, mSrcPaths, toDstPathId, mDestPaths, mRCPInterfaceCallBack);
                }
            } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException
                    | IllegalAccessException | RemoteException | SecurityException | ClassNotFoundException e) {
                Log.d(TAG, "copyFile unknown exception");
                Log.e(TAG, "Exception : " + e.getMessage());
                // Without a started copy no completion message will ever arrive, so the activity
                // removes itself instead of waiting.
                B2CShareViaActivity.this.finishAndRemoveTask();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void nothing) {
            // Only logs how long the request took. Completion of the copy is signalled separately
            // by onComplete.
            setTime(1, "CopyFilesTask ");
            super.onPostExecute(nothing);
        }

        /**
         * Cancelling the AsyncTask is treated the same as a user abort, including cancelling the
         * RCP copy.
         */
        @Override
        protected void onCancelled(Void result) {
            Log.d(TAG, "onCancelled");
            setAborted(true);
            stopTask();
            super.onCancelled(result);
        }
    }

    /**
     * Looks up whether this file was already copied to the owner by an earlier share. A matching
     * row must have the same source path, last-modified time and size. It returns that row's _data
     * path, or null when there is no match or the owner context cannot be created.
     */
    private String getCopiedFilePath(FileInfo item) {
        Context fileProviderContext = null;
        String destPath = null;
        int userId = 0;
        try {
            UserHandle owner = UserHandleReflection.getUserHandle(userId);
            boolean isCrossProfileAccessSupport = false;
            try {
                // Opening the app's context as the owner user is needed to query the owner-side
                // provider. If that fails, the lookup is skipped and the file is treated as new.
                fileProviderContext = ContextReflection.createPackageContextAsUser(mContext,
                        "com.samsung.knox.securefolder", 0, owner);
                isCrossProfileAccessSupport = true;
            } catch (Exception e) {
                fileProviderContext = mContext;
            }
            if (!isCrossProfileAccessSupport) {
                return null;
            }

            Uri sharelist_uri = Uri.parse("content://" + "com.samsung.knox.securefolder.switcher.sharefileprovider" + "/src_filepath");
            Log.d(TAG, "getCopiedFilePath src path| " + item.getSrcFilePath());
            // The source path is bound as an argument, while the last-modified time and size are
            // numeric values joined into the selection string.
            Cursor cursor = fileProviderContext.getContentResolver().query(sharelist_uri,
                    new String[] {"_data" },
                    "_src_path = ? AND _last_modified = " + item.getLastModified()
                    + " AND _size = " + item.getFileSize(),
                    new String[] {item.getSrcFilePath() }, null);

            // Only the first matching row is used.
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    destPath = cursor.getString(0);
                    Log.d(TAG, "getCopiedFilePath dest path| " + destPath);
                }
                cursor.close();
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return destPath;
    }

    /**
     * Records each shared file in the owner-side share provider and collects the resulting content
     * URIs into mDestUris. It returns false only when the owner context is unavailable; reflection
     * and SQLite errors are logged and it still returns true.
     */
    private boolean insertShareFileDataIntoDB() {
        Log.d(TAG, "insertShareFileDataIntoDB");

        Context fileProviderContext = null;

        try {
            int userId = 0;
            UserHandle owner = UserHandleReflection.getUserHandle(userId);
            boolean isCrossProfileAccessSupport = false;
            // New rows are inserted through ShareFileProvider's content URI, while existing rows
            // are found and updated through the src_filepath URI.
            Uri mCrossProfileShareContentUri = ShareFileProvider.CONTENT_URI;
            try {
                fileProviderContext = ContextReflection.createPackageContextAsUser(mContext,
                        "com.samsung.knox.securefolder", 0, owner);
                isCrossProfileAccessSupport = true;
            } catch (Exception e) {
                fileProviderContext = mContext;
            }

            if (!isCrossProfileAccessSupport) {
                return false;
            }
            // The list is rebuilt from scratch on every call so URIs from an earlier pass are not
            // shared twice.
            if (mDestUris == null) {
                mDestUris = new ArrayList<Uri>();
            } else {
                mDestUris.clear();
            }

            ContentValues values;
            // Walks the capped file list in order, so mDestUris follows the same order as the
            // files. A file is skipped, and its URI left out, if its existing row cannot be
            // refreshed.
            for (int i = 0; i < getTotalCount(); i++) {
                FileInfo item = mFinalFileInfoList.get(i);
                // Op type 0, set by setPathInfo, means the file was just copied and needs a new
                // row describing it.
                if (item.getOpType() == 0) {
                    values = new ContentValues();
                    values.put("_data", item.getFilePath());
                    values.put("_display_name", item.getFileName());
                    values.put("creation_time", mCurrentElapsedTime);
                    values.put("mime_type", item.getMimeType());
                    values.put("_size", item.getFileSize());
                    values.put("_src_path", item.getSrcFilePath());
                    values.put("_last_modified", item.getLastModified());
                    // The returned row URI gets user id 0 attached so the receiving app resolves
                    // it against the owner's provider.
                    Uri maked_uri = ContentProviderReflection.maybeAddUserId(fileProviderContext
                            .getContentResolver().insert(mCrossProfileShareContentUri, values), 0);
                    mDestUris.add(maked_uri);
                    Log.d(TAG, "maked_uri[" + i + "] " + maked_uri);
                } else if (item.getOpType() == 1) {
                    // Op type 1 means the file was copied before. Its existing row is found by the
                    // same three keys used in getCopiedFilePath.
                    Uri sharelist_uri = Uri.parse("content://" + "com.samsung.knox.securefolder.switcher.sharefileprovider" + "/src_filepath");
                    Cursor cursor = fileProviderContext.getContentResolver().query(sharelist_uri,
                            new String[] {"_id" },
                            "_src_path = ? AND _last_modified = " + item.getLastModified()
                            + " AND _size = " + item.getFileSize(),
                            new String[] {item.getSrcFilePath() }, null);

                    if (cursor != null) {
                        long idx = 0;
                        if (cursor.getCount() > 0) {
                            cursor.moveToFirst();

                            idx = cursor.getLong(0);
                            // Only creation_time is refreshed, stamping the reused row with this
                            // share's time. Its URI is added only if the update touched at least
                            // one row.
                            if (idx > 0) {
                                values = new ContentValues();
                                String selection = "_id" + "=" + idx;

                                values.put("creation_time", mCurrentElapsedTime);
                                int updated_num = fileProviderContext.getContentResolver().update(sharelist_uri
                                        , values, selection, null);

                                if (updated_num > 0) {
                                    Log.d(TAG, "FILE_OPTYPE_UPDATE " + updated_num + " updated");
                                    // Built from the insert URI plus the row id, for example
                                    // CONTENT_URI/42, with user 0 attached like the inserted rows.
                                    Uri updated_uri = ContentProviderReflection.maybeAddUserId(ContentUris.
                                            withAppendedId(mCrossProfileShareContentUri, idx), 0);
                                    mDestUris.add(updated_uri);
                                    Log.d(TAG, "updated_uri[" + i + "] " + updated_uri);
                                } else {
                                    Log.d(TAG, "failed to set created time again ");
                                }
                            }
                        }
                        cursor.close();
                    }
                }
            }
            // This success value is returned even if some files produced no URI.
            return true;
        } catch (SQLiteException | ClassNotFoundException | NoSuchMethodException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException | InstantiationException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        return true;
    }

    /**
     * Rewrites mIntent so its streams point at the owner-side URIs in mDestUris. Nothing changes
     * when there are no URIs.
     */
    private void setIntent() {
        if (mDestUris == null || (mDestUris != null && mDestUris.size() == 0)) {
            return;
        }
        // The ClipData is created from the first URI with the intent's type, and each later URI is
        // appended. Its grant flags then cover every shared item.
        for (int i = 0; i < mDestUris.size(); i++) {
            if (mClipData == null) {
                mClipData = new ClipData(null, new String[] {mIntent.getType() }, new ClipData.Item(mDestUris.get(0)));
            } else {
                mClipData.addItem(new ClipData.Item(mDestUris.get(i)));
            }
        }
        // The container-side stream extra is removed before the owner URIs replace it.
        mIntent.removeExtra("android.intent.extra.STREAM");

        // A single send carries one URI; a multiple send carries the whole list.
        if (mIntent.getAction().equals(Intent.ACTION_SEND)) {
            mIntent.putExtra(Intent.EXTRA_STREAM, mDestUris.get(0));
        } else if (mIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE)) {
            mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, mDestUris);
        }
        // The components in this list are passed to the chooser through the extra_chooser_droplist
        // extra. There are three fixed activities from one package, plus one message-compose
        // activity when the type contains "video/".
        ArrayList<ComponentName> droplistComponents = new ArrayList<ComponentName>();
        ComponentName comp1 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        ComponentName comp2 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.AddFavoriteUI");
        ComponentName comp3 = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        droplistComponents.add(comp1);
        droplistComponents.add(comp2);
        droplistComponents.add(comp3);
        if (mIntent.getType().contains(MIME_TYPE_VIDEO)) {
            ComponentName defaultMsg = new ComponentName("com.samsung.android.messaging", "com.android.mms.ui.ComposeMessageMms");
            droplistComponents.add(defaultMsg);
            Log.d(TAG, "selected only VIDEO files");
        }
        Log.d(TAG, "added wechat component for extra_chooser_droplist");
        // The ClipData is attached last, after the stream extras, so both describe the same URIs.
        mIntent.putParcelableArrayListExtra("extra_chooser_droplist", droplistComponents);
        mIntent.setClipData(mClipData);
    }

    /**
     * Splits the files into those already copied to the owner (op type 1, reusing the existing
     * destination) and those to copy (op type 0). For the latter, it fills the parallel mSrcPaths
     * and mDestPaths lists consumed by CopyFilesTask.
     */
    private void setPathInfo(ArrayList<FileInfo> fileInfoList, long timestamp) {
        if (mFinalFileInfoList == null) {
            mFinalFileInfoList = new ArrayList<FileInfo>();
        } else {
            mFinalFileInfoList.clear();
        }
        if (mSrcPaths == null) {
            mSrcPaths = new ArrayList<String>();
        } else {
            mSrcPaths.clear();
        }
        if (mDestPaths == null) {
            mDestPaths = new ArrayList<String>();
        } else {
            mDestPaths.clear();
        }
        // Only the first getTotalCount() files are processed, so the caller must call
        // setTotalCount first.
        for (int i = 0; i < getTotalCount(); i++) {
            FileInfo item = fileInfoList.get(i);

            String srcPath = item.getSrcFilePath();
            // The name is the text after the last "/". A path with no "/" gives lastIndexOf -1, so
            // the whole string is used.
            String filename = srcPath.substring(srcPath.lastIndexOf("/") + 1);
            item.setFileName(filename);

            // Each file costs one provider query here, and a match means no copy is needed.
            String destPath = getCopiedFilePath(item);
            if (destPath != null) {
                item.setFilePath(destPath);
                item.setOpType(1);
            } else {
                mSrcPaths.add(srcPath);

                // The timestamp and index make each name unique across shares and within a share.
                // For example, timestamp 123456, index 2 and a.jpg give "123456_2_a.jpg".
                destPath = "/data/enc_user/0/com.samsung.knox.securefolder/"
                        + String.format("%s_%d_", Long.toString(timestamp), i) + filename;
                item.setFilePath(destPath);
                mDestPaths.add(destPath);
                item.setOpType(0);
            }
            mFinalFileInfoList.add(item);
        }
    }

    /**
     * State 0 records the start time; any other state logs the time elapsed since the last start.
     */
    private void setTime(int state, String tag) {
        if (state == 0) {
            startTime = System.currentTimeMillis();
        } else {
            finishTime = System.currentTimeMillis();
            Log.d(TAG, tag + " takes " + (finishTime - startTime) + "ms elapsed.");
        }
    }

    private void setAborted(boolean aborted) {
        mAborted = aborted;
    }

    private boolean getAborted() {
        return mAborted;
    }

    /**
     * Returns the capped count, not the size of the list passed in.
     */
    private int getTotalCount() {
        return mTotalFileCount;
    }

    /**
     * Sums file sizes over the first getTotalCount() files and returns true as soon as the running
     * total passes 52428800 bytes (50 × 1024 × 1024, the 50 MB in the toast). For example, three
     * 20 MB files give 60 MB after the third file, which returns true.
     */
    private boolean isExceedFileSize(ArrayList<FileInfo> fileInfoList) {
        long totalfileSize = 0;

        for (int i = 0; i < getTotalCount(); i++) {
            FileInfo fileInfo = fileInfoList.get(i);
            totalfileSize += fileInfo.getFileSize();
            if (totalfileSize > 52428800L) {
                return true;
            }
        }
        Log.d(TAG, "isExceedFileSize : total file size = " + totalfileSize / 1024 / 1024 + "MB");
        return false;
    }

    /**
     * Caps the count at 20; for example, 25 becomes 20. onCreate still rejects 25 files, because
     * it tests the raw list size separately.
     */
    private void setTotalCount(int cnt) {
        if (cnt > 20) {
            mTotalFileCount = 20;
        } else {
            mTotalFileCount = cnt;
        }
    }

    /**
     * Receives the RCP copy events on the copy's thread and turns each one into a handler message,
     * so all UI and state work happens on the handler.
     */
    private class RCPInterfaceCallBack extends SemRcpCallback {
        /**
         * The percentage travels in arg1 of message 6.
         */
        @Override
        public void onProgress(String path, int threadId, int percentage) {
            if (mHandler != null) {
                mHandler.sendMessage(mHandler.obtainMessage(6, percentage, 0));
            }
        }

        @Override
        public void onComplete(List<String> srcPath, int threadId, int resultCode) {
            // Only the first source path is removed, which covers the single temporary calendar
            // file or the first contact file written by makeFileByUri.
            if (mShouldDeleteFile) {
                String originalFile = srcPath.get(0);
                if (originalFile != null) {
                    Log.d(TAG, "RCPInterfaceCallBack | delete original file : ");
                    File originalFileObj = new File(originalFile);
                    if (originalFileObj.exists()) {
                        originalFileObj.delete();
                    }
                }
            }
            if (mHandler != null) {
                // The 50 ms delay lets the last queued progress update reach the dialog before the
                // finish message.
                mHandler.sendEmptyMessageDelayed(2, 50L);
            }
        }

        /**
         * Converts the error code into text through the RCP interface when one exists, then
         * reports it as message 4. A reflection failure here is only logged, so no message is
         * sent.
         */
        @Override
        public void onFail(String path, int threadId, int errorCode) {
            try {
                if (mHandler != null) {
                    if (mRcpProxy != null) {
                        String msg = IRCPInterfaceReflection.getErrorMessage(mPersona, errorCode);

                        Message m = mHandler.obtainMessage(4, msg);
                        mHandler.sendMessage(m);
                    } else {
                        Message m = mHandler.obtainMessage(4, "UNKNOWN ERROR");
                        mHandler.sendMessage(m);
                    }
                }
            } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException
                    | IllegalAccessException | RemoteException | SecurityException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }

        @Override
        public void onDone(String path, int threadId) {
        }

    }

    /**
     * Runs the whole share decision on creation. It checks the action and the policy, forwards
     * text directly, and builds FileInfo entries by source type. It then enforces the support,
     * storage, count and size checks and plans the paths. Finally it either starts CopyFilesTask
     * or goes straight to the finish message.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ArrayList<FileInfo> mFileInfoList = null;
        super.onCreate(savedInstanceState);
        try {
            mContext = this;
            mIntent = getIntent();
            // The RCP interface is looked up once here. A null value turns the later copy and
            // error-text calls into no-ops.
            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            mRcpProxy = SemPersonaManagerReflection.getRCPInterface(mPersona);
            // Only send and send-multiple intents are handled. For anything else the method
            // returns without starting a share.
            if (mIntent == null || (!mIntent.getAction().equals(Intent.ACTION_SEND)
                    && !mIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE))) {
                return;
            }

            int owner_user_id = UserHandleWrapper.semGetMyUserId();
            Log.d(TAG, "forwardSendIntentToOwner [containerId] " + owner_user_id + " | type " + mIntent.getType());

            // The move-to-owner policy must allow this container. Otherwise the attempt is logged,
            // a toast is shown, and the activity ends.
            if (!PersonaPolicyManagerReflection.isMoveFilesToOwnerAllowed(mPersona,
                    SemPersonaManagerReflection.getPERSONA_POLICY_SERVICE(), owner_user_id)) {
                SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "PERR", "MoveFilesToOwner");
                Toast.makeText(this, getString(R.string.POLICY_NOT_ALLOWED), Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "MAPS", null);
            Uri uri = FileShareUtil.getFirstUriFromIntent(mIntent);

            // Plain text needs no file copy, so the original intent goes to the owner unchanged.
            if (mIntent.getType().contains(MIME_TYPE_TEXT_PLAIN)) {
                Log.d(TAG, "forwardSendIntentToOwner [KnoxToOwner] type : TEXT");
                SwitchKnoxUtil.sendShareIntentfromKnox(getApplicationContext(), mIntent, 0);
                finish();
                return;
            } else {
                setTime(0, "getFileInfoFromIntent ");
                Log.d(TAG, "forwardSendIntentToOwner [KnoxToOwner] type : FILE");
                // Calendar content is exported to a single temporary .ics file, with count 0.
                if (FileShareUtil.isSupportUriAuthority(PACKAGE_CALENDAR, uri)) {
                    mFileInfoList = new ArrayList<FileInfo>();
                    FileInfo calendarFileInfo = makeFileByUri(mContext, uri, MIME_TYPE_TEXT_VCALENDAR, 0);
                    if (calendarFileInfo != null) {
                        mFileInfoList.add(calendarFileInfo);
                    }
                } else if (FileShareUtil.isSupportUriAuthority(PACKAGE_CONTACT, uri) || FileShareUtil.isSupportUriAuthority(PACKAGE_CONTACT_ORIGINAL, uri)) {
                    // Contact URIs are first trimmed to 50 ids each. Each one then becomes its own
                    // .vcf file, numbered from 1. URIs that fail to export are dropped.
                    ArrayList<Uri> parsed_contacts_uris = makeContactUris(mIntent, owner_user_id);
                    if (parsed_contacts_uris != null && parsed_contacts_uris.size() > 0) {
                        mFileInfoList = new ArrayList<FileInfo>();
                        for (int i = 0; i < parsed_contacts_uris.size(); i++) {
                            FileInfo contactFileInfo = makeFileByUri(mContext, parsed_contacts_uris.get(i), MIME_TYPE_TEXT_VCARD, i + 1);
                            if (contactFileInfo != null) {
                                mFileInfoList.add(contactFileInfo);
                            }
                        }
                    }
                } else {
                    // All other content is resolved to file information by FileShareUtil.
                    mFileInfoList = FileShareUtil.getFileInfoFromIntent(mContext, mIntent);
                }
                setTime(1, "getFileInfoFromIntent ");
                if (mFileInfoList != null) {
                    // Only the first entry is checked for device storage, so a list whose first
                    // file is on device storage continues past this check.
                    if (mFileInfoList.size() == 0) {
                        Log.d(TAG, "Invalid URI. we can't get inform from intent");
                        SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "ERRR", "ShareViaUnsupportedContentsFormat");
                        Toast.makeText(this, getString(R.string.not_supported_contents_format), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    } else {
                        FileInfo mFileInfo = mFileInfoList.get(0);
                        if (mFileInfo != null && !mFileInfo.isDeviceStorage()) {
                            SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "ERRR", "ShareViaUnsupportedContentsFormat");
                            Toast.makeText(this, getString(R.string.not_supported_contents_format), Toast.LENGTH_SHORT).show();
                            finish();
                            return;
                        }
                    }
                    // A full storage check rejects the share before any copy is planned.
                    if (FileShareUtil.isStorageFull()) {
                        Log.d(TAG, "ExternalStorageDirectory is full");
                        SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "ERRR", "ShareViaStorageFull");
                        Toast.makeText(this, getString(R.string.storage_full), Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    boolean bExceedFileCount;
                    // The count check uses the raw list size, so 21 or more files are rejected
                    // even though setTotalCount would cap the count at 20.
                    bExceedFileCount = mFileInfoList.size() > 20 ? true
                            : false;

                    setTotalCount(mFileInfoList.size());
                    // The size check runs over the capped count and stops at the first file that
                    // pushes the total past 50 MB.
                    boolean bExceedFileSize = isExceedFileSize(mFileInfoList);
                    Log.d(TAG, "bExceedFileSize : " + bExceedFileSize);
                    if (bExceedFileCount || bExceedFileSize) {
                        String toast_msg = String
                                .format(getString(R.string.exceed_file_count), 20);
                        // When both limits are exceeded, the size message replaces the count
                        // message.
                        if (bExceedFileSize) {
                            SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "ERRR", "ShareViaFileSizeExceed");
                            toast_msg = String.format(
                                    getString(R.string.exceed_file_size),
                                    50, "MB");
                        } else {
                            SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "ERRR", "ShareViaFileCountExceed");
                        }
                        Toast.makeText(this, toast_msg, Toast.LENGTH_SHORT).show();
                        finish();
                        return;
                    }
                    // One timestamp per share ties together the destination names and the
                    // creation_time of every row written later.
                    mCurrentElapsedTime = SystemClock.elapsedRealtime();
                    setPathInfo(mFileInfoList, mCurrentElapsedTime);
                }

                // Sent as the owner user, this broadcast triggers deletion of previously shared
                // files on the owner side.
                Intent intent = new Intent("com.samsung.knox.securefolder.switcher.B2C_TRIGGER_DELETE_SHARED_FILES");
                mContext.sendBroadcastAsUser(intent, UserHandleWrapper.SEM_OWNER);

                Log.d(TAG, "share start time : " + SystemClock.elapsedRealtime());
                // With nothing left to copy (every file was already copied, or no file list was
                // built), the finish message is posted directly after 50 ms and no copy is
                // started.
                if (mCpyTask != null || mSrcPaths == null || mSrcPaths.size() <= 0 || mDestPaths.size() <= 0) {
                    if (mHandler != null) {
                        mHandler.sendEmptyMessageDelayed(2, 50L);
                    }
                } else {
                    // The callback is created once and reused for this activity's copy.
                    if (mRCPInterfaceCallBack == null) {
                        mRCPInterfaceCallBack = new RCPInterfaceCallBack();
                    }
                    mCpyTask = new CopyFilesTask();
                    mCpyTask.execute();
                }
            }
        } catch (IllegalArgumentException | NoSuchMethodException | InvocationTargetException
                | IllegalAccessException | NoSuchFieldException | ClassNotFoundException | SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
