/*
 * Gathers backup data from local sources and returns each piece as an Item tagged with its
 * BNRItemType. Contacts are read from the contacts provider and written to a file. Contact
 * settings are requested from the contacts app by broadcast and copied back once it answers. Media
 * and document paths are listed from MediaStore. Secure Folder settings are written to a
 * SharedPreferences file from framework wrapper values, then zipped, encrypted and moved to a
 * fallback directory. The successFlag field holds the outcome of the latest getContactSettings
 * call, and the receiver that call registers also writes it.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.data.repository.BaseRepository;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.AudioCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ContactsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.DocsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.ImageCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.SettingsCollector;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.VideoCollector;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * One instance serves as the repository for six collectors: contacts, images, audio, video,
 * documents and settings.
 */
public class LocalRepository extends BaseRepository implements
        ContactsCollector.Repo,
        ImageCollector.Repo,
        AudioCollector.Repo,
        VideoCollector.Repo,
        DocsCollector.Repo,
        SettingsCollector.Repository {

    /**
     * Set to true before each contact settings request. It is cleared when the response carries a
     * non-zero ERR_CODE, when no response arrives in time, or when the copy fails.
     */
    private boolean successFlag;
    private ILogger mLogger;
    private IFrameworkWrapper mFramework;
    private Context mContext;
    private static final String TAG = "BNR::" +
            LocalRepository.class.getSimpleName();

    @Inject
    public LocalRepository(@ApplicationContext Context context,
                           ILogger logger,
                           IFrameworkWrapper framework) {
        mContext = context;
        mLogger = logger;
        mFramework = framework;
    }

    @Override
    public com.samsung.knox.securefolder.domain.entities.bnr.Item getLocalContacts(String path) throws Exception {
        // Selects only contacts whose linked account has the account_name vnd.sec.contact.phone,
        // and projects just their lookup key. The account filter runs as a subquery inside the
        // provider's selection.
        Cursor contactsCursor = mContext.getContentResolver().
                query(
                        Uri.parse("content://com.android.contacts/contacts"),
                        new String[]{"lookup"},
                        "link_accounts="
                                + "(select _id from accounts where account_name=\"vnd.sec.contact.phone\")",
                        null, null);

        File file = new File(path);
        // When no contacts match, the method returns null and writes no file. Otherwise any
        // existing file at path is removed before the export.
        if (contactsCursor.getCount() > 0) {
            if (file.exists()) {
                file.delete();
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                // Utility.cursorToFile writes the cursor's rows to the stream. The contacts Item
                // is only returned after this completes without an IOException.
                Utility.cursorToFile(contactsCursor, fos, mContext);
                mLogger.d(TAG, "got vcf");
                fos.close();
                if (contactsCursor != null) contactsCursor.close();
            } catch (IOException e) {
                // On a write failure the stream and the cursor are both closed before the
                // IOException is rethrown to the caller.
                e.printStackTrace();
                if (fos != null) fos.close();
                if (contactsCursor != null) contactsCursor.close();
                throw e;
            }
        } else {
            contactsCursor.close();
            return null;
        }

        return new com.samsung.knox.securefolder.domain.entities.bnr.Item(path, Constants.BNRItemType.CONTACTS);
    }

    @Override
    public com.samsung.knox.securefolder.domain.entities.bnr.Item getContactSettings(String path) throws Exception {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.samsung.knox.securefolder.RESPONSE_BACKUP_CONTACT_SETTINGS");
        successFlag = true;
        // A latch of one: the receiver counts it down on the first response, which releases the
        // await further below.
        final CountDownLatch latch = new CountDownLatch( 1 );

        BroadcastReceiver br = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                int result = intent.getIntExtra( "RESULT",100 );
                // ERR_CODE defaults to 0, so a response without that extra counts as success.
                // RESULT, REQ_SIZE, SOURCE_EXTRAS and SAVE_PATH are only logged.
                int err_code = intent.getIntExtra( "ERR_CODE",0 );
                if ( err_code != 0 ) {
                    mLogger.f( TAG,"error collecting contact setting. err_code:"+err_code+" broadcast_result:"+result );
                    successFlag = false;
                }

                int req_size = intent.getIntExtra( "REQ_SIZE",100 );
                String source = intent.getStringExtra( "SOURCE_EXTRAS" );
                String thisPath = intent.getStringExtra( "SAVE_PATH" );
                mLogger.d(TAG,"result:"+result+" erro_code:"+err_code+" req_size:"+req_size+" source:"+source+" thisPath:"+thisPath );

                // The receiver removes itself after the first response, so later broadcasts are
                // not handled. If no response arrives, the timeout path unregisters it instead.
                mContext.unregisterReceiver( this );
                latch.countDown();
            }
        };

        // Only senders holding com.samsung.knox.bnr.permission.ACCESS can deliver the response to
        // this receiver.
        mContext.registerReceiver( br,filter, "com.samsung.knox.bnr.permission.ACCESS",null );
        // Every occurrence of this package name in path is replaced by the contacts app's package
        // name. For example, a/com.samsung.knox.securefolder/b becomes
        // a/com.samsung.android.app.contacts/b, so the contacts app writes into its own directory.
        String settingsDestinationPath = path.replace("com.samsung.knox.securefolder", "com.samsung.android.app.contacts");
        Intent intent = new Intent();
        intent.setAction( "com.samsung.knox.securefolder.REQUEST_BACKUP_CONTACT_SETTINGS" );
        intent.putExtra("SAVE_PATH",settingsDestinationPath);
        intent.putExtra("SOURCE", mContext.getPackageName());
        intent.putExtra("ACTION",0);
        intent.putExtra("SESSION_KEY","1234");
        intent.putExtra( "SECURITY_LEVEL", 0);
        intent.putExtra("EXPORT_SESSION_TIME", String.valueOf(System.currentTimeMillis()));
        // The request is limited to the contacts app's package and to receivers holding the same
        // permission.
        intent.setPackage( "com.samsung.android.app.contacts" );
        mContext.sendBroadcast( intent, "com.samsung.knox.bnr.permission.ACCESS" );
        // keep a failure reported by the receiver
        boolean received = latch.await( 120, TimeUnit.SECONDS );
        // After 120 seconds without a response the receiver is still registered, so it is
        // unregistered here. An IllegalArgumentException, thrown when it has already removed
        // itself because a response landed just after the timeout, is ignored.
        if (!received) {
            try {
                mContext.unregisterReceiver( br );
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Success requires both a response in time and no error code reported in it.
        successFlag = received && successFlag;

        // The contacts app writes meta_data.txt under its own directory. It is copied to the same
        // file name under the caller's path.
        String remoteFilePath = settingsDestinationPath + File.separator + "meta_data.txt";
        String fileName = path + File.separator + "meta_data.txt";

        if (successFlag) {
            try {
                // Any exception from the chunked copy is logged and turns the result into null
                // instead of reaching the caller.
                Utility.copyFileChunks(mFramework, mLogger, remoteFilePath, fileName );
            } catch (Exception e) {
                mLogger.f(TAG, "exception during copy: " + e);
                successFlag = false;
            }
        }

        // Returns null on a timeout, a reported error, or a copy error.
        if (successFlag) {
            mLogger.d(TAG,  "got settings: "+ fileName);
            return new com.samsung.knox.securefolder.domain.entities.bnr.Item(fileName, Constants.BNRItemType.CONTACT_SETTINGS);
        }
        else
            return null;
    }

    @Override
    public List<com.samsung.knox.securefolder.domain.entities.bnr.Item> getImages() {
        return queryUriInternal(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"},
                Constants.BNRItemType.IMAGE);
    }

    @Override
    public List<com.samsung.knox.securefolder.domain.entities.bnr.Item> getVideos() {
        return queryUriInternal(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"},
                Constants.BNRItemType.VIDEO);
    }

    @Override
    public List<com.samsung.knox.securefolder.domain.entities.bnr.Item> getAudios() {
        return queryUriInternal(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data"},
                Constants.BNRItemType.AUDIO);
    }

    /**
     * Reads the first projection column of every row as a file path and wraps each path in an Item
     * of the given type. The query passes no query arguments, and a null cursor yields an empty
     * list.
     */
    private List<com.samsung.knox.securefolder.domain.entities.bnr.Item> queryUriInternal(Uri uri, String[] projection, Constants.BNRItemType type) {
        List<com.samsung.knox.securefolder.domain.entities.bnr.Item> files = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int column_index = cursor.getColumnIndex(projection[0]);
                String file = cursor.getString(column_index);
                files.add(new com.samsung.knox.securefolder.domain.entities.bnr.Item(file, type));
            }
            cursor.close();
        }

        return files;
    }

    /**
     * Same as the overload above, but rows are filtered by the selection string and its bound
     * arguments.
     */
    private List<com.samsung.knox.securefolder.domain.entities.bnr.Item> queryUriInternal(Uri uri, String[] projection, String where, String[] args, Constants.BNRItemType type) {
        List<com.samsung.knox.securefolder.domain.entities.bnr.Item> files = new ArrayList<>();
        Cursor cursor = mContext.getContentResolver().query(uri, projection, where, args, null);

        if (cursor != null) {
            while (cursor.moveToNext()) {
                int column_index = cursor.getColumnIndex(projection[0]);
                String file = cursor.getString(column_index);
                files.add(new com.samsung.knox.securefolder.domain.entities.bnr.Item(file, type));
            }
            cursor.close();
        }

        return files;
    }

    @Override
    public List<com.samsung.knox.securefolder.domain.entities.bnr.Item> getDocumentsFromExts(List<String> allowedExtensions) {
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] dataProjection = {MediaStore.Files.FileColumns.DATA};
        // Utility.getSelectionArgsFromExts supplies the values bound to the placeholders. The loop
        // below adds one placeholder per value, so their counts always match.
        String[] args = Utility.getSelectionArgsFromExts(allowedExtensions);

        // one "mime_type=?" clause per argument, joined with OR
        StringBuilder where = new StringBuilder();
        for (int i = 0; i < args.length; i++) {
            where.append(MediaStore.Files.FileColumns.MIME_TYPE + "=? OR ");
        }
        // Strips the last three characters, "OR ", leaving a trailing space. For two arguments,
        // "mime_type=? OR mime_type=? OR " becomes "mime_type=? OR mime_type=? ". With no
        // arguments the builder stays empty.
        if (where.length() > 3)
            where.delete((where.length() - 3), where.length());

        return queryUriInternal(uri, dataProjection, where.toString(), args, Constants.BNRItemType.DOCUMENTS);
    }

    @Override
    public void createSettingsFile(String path) throws Exception {
        // path is used as the SharedPreferences name, and mode 0 is private to this app.
        SharedPreferences pref = mContext.getSharedPreferences(path, 0);
        SharedPreferences.Editor editor = pref.edit();
        // Each Secure Folder setting is read from the framework wrapper and stored under its own
        // pref_secure_folder_* key.
        editor.putInt("pref_secure_folder_timeout", mFramework.getAutoLock());
        editor.putString("pref_secure_folder_notification_preview", mFramework.getShowContent());
        editor.putString("pref_secure_folder_lockscreen_notifications", mFramework.getHideContent());
        editor.putInt("pref_secure_folder_callerid_to_show", mFramework.getShowCallerID());
        editor.putBoolean("pref_secure_folder_clipboard_to_show", mFramework.getAllowClipboard());
        editor.putString("pref_secure_folder_export_contact", mFramework.getExportContacts());
        editor.putString("pref_secure_folder_export_calendar", mFramework.getExportCalendar());
        editor.putString("pref_secure_folder_import_contact", mFramework.getImportContacts());
        editor.putString("pref_secure_folder_import_calendar", mFramework.getImportCalendar());
        editor.putInt("pref_secure_folder_settings_ui_version", mFramework.getSFSettingsUIVersion());
        editor.putInt("pref_secure_folder_show_hide", mFramework.getShowSecureFolder());
        editor.putString("pref_secure_folder_name", mFramework.getSecureFolderName());
        editor.putString("pref_secure_folder_icon",  mFramework.getSecureFolderIcon());
        // commit writes synchronously, so the values are on disk when this method returns.
        editor.commit();
    }

    @Override
    public void deleteSettingsFile(String path) {
        // Takes a file path, not a preferences name, and deletes that file directly.
        new File(path).delete();
    }

    /**
     * Zips sourcePath into securefoldersettings.zip under zipPath, encrypts it into outputName,
     * then moves the result into fallbackDir. zipPath and outputName are joined with no separator,
     * e.g. "/x/" + "a.bin" gives "/x/a.bin".
     */
    @Override
    public com.samsung.knox.securefolder.domain.entities.bnr.Item zipAndGetItem(String zipPath, String sourcePath, String outputName, File fallbackDir) throws Exception {
        Utility.zipFiles(zipPath, sourcePath, "securefoldersettings.zip", mLogger);
        Utility.encryptZip(zipPath, "", "securefoldersettings.zip", outputName, mLogger);
        // Any older copy is deleted first because Files.copy, called without REPLACE_EXISTING,
        // throws FileAlreadyExistsException when the target exists.
        new File(fallbackDir.getAbsolutePath() + File.separator + outputName).delete();
        java.nio.file.Files.copy(new File(zipPath + outputName).toPath(), new File(fallbackDir.getAbsolutePath() + File.separator + outputName).toPath());
        // The encrypted file under zipPath is removed once copied, so only the fallbackDir copy
        // remains.
        new File(zipPath + outputName).delete();
        return new com.samsung.knox.securefolder.domain.entities.bnr.Item( fallbackDir.getAbsolutePath() + File.separator + outputName, Constants.BNRItemType.KNOX_SETTINGS);
    }
}
