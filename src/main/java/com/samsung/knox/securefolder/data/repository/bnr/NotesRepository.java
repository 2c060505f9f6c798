/*
 * Backs up and restores notes by exchanging broadcasts with the notes app, using a cache directory
 * inside that app's data area as the hand-off point. For a backup, the notes app is asked to write
 * sdoc.bk there, and after its reply the file is copied into this app's cache. For a restore, a
 * file is copied into the SamsungNote subfolder there, and the notes app is asked to import it.
 * broadcastAndWait performs the register, send, wait and unregister steps for both, while NotesBR
 * records the result and any progress reports.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.NoteCollector;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class NotesRepository implements
        NoteCollector.Repo,
        SamsungCloudRestore.NotesRepository {
    private static final String NOTES_PACKAGE = "com.samsung.android.app.notes";
    private static final String ACTION_NOTES_REQUEST_BACKUP = "com.samsung.android.intent.action.REQUEST_BACKUP_SAMSUNGNOTE";
    private static final String ACTION_NOTES_REQUEST_RESTORE = "com.samsung.android.intent.action.REQUEST_RESTORE_SAMSUNGNOTE";
    private static final String ACTION_NOTES_RESPONSE_RESTORE = "com.samsung.android.intent.action.RESPONSE_RESTORE_SAMSUNGNOTE";
    private static final String ACTION_NOTES_RESPONSE_BACKUP = "com.samsung.android.intent.action.RESPONSE_BACKUP_SAMSUNGNOTE";
    private static final String ACTION_NOTES_BACKUP_PROGRESS = "com.samsung.android.intent.action.PROGRESS_BACKUP_SAMSUNGNOTE";
    /**
     * A receiver must hold this permission for the request broadcasts to reach it.
     */
    private static final String BNR_SMARTSWITCH_PERMISSION = "com.wssnps.permission.COM_WSSNPS";

    private ILogger mLogger;
    private IPlatform mPlatform;
    private IFrameworkWrapper mFramework;
    private Context mContext;
    private String notesPkgCachePath;
    private static final String TAG = "BNR::" +
            NotesRepository.class.getSimpleName();

    @Inject
    public NotesRepository(@ApplicationContext Context context,
                           ILogger logger,
                           IPlatform platform,
                           IFrameworkWrapper framework) {
        mContext = context;
        mLogger = logger;
        mPlatform = platform;
        mFramework = framework;
        // Swaps this package's name for the notes package in this app's cache dir path. For
        // example, a/<this package>/cache becomes a/com.samsung.android.app.notes/cache.
        notesPkgCachePath = mPlatform.getLocalCacheDir().getAbsolutePath().replace(mContext.getPackageName(), NOTES_PACKAGE);
    }

    @Override
    public Item getNoteBackupItem() {
        String path = mPlatform.getLocalCacheDir() + File.separator + "sdoc.bk";
        String pathNote = notesPkgCachePath + File.separator + "sdoc.bk";

        // The old local copy is removed before a new backup is requested.
        mFramework.deleteFile(path);

        // Returns null unless the notes app answered with RESULT 0. Otherwise its sdoc.bk is
        // copied here in chunks.
        boolean result = broadcastAndWait(ACTION_NOTES_REQUEST_BACKUP, ACTION_NOTES_RESPONSE_BACKUP);
        if (!result) {
            return null;
        } else {
            try {
                Utility.copyFileChunks(mFramework, mLogger, pathNote, path);
                return new Item(path, Constants.BNRItemType.SAMSUNGNOTE);
            } catch (IOException e) {
                mLogger.f(TAG, "error in copy to notes dir" + e);
                return null;
            }
        }
    }

    /**
     * Returns true only when a response from the notes app addressed to this package carried
     * RESULT 0. The receiver listens for both the response action and the progress action.
     */
    private boolean broadcastAndWait(String action, String resAction) {
        CountDownLatch latch = new CountDownLatch(1);
        NotesBR notesBr = new NotesBR(latch);
        IntentFilter filter = new IntentFilter();

        filter.addAction(resAction);
        filter.addAction(ACTION_NOTES_BACKUP_PROGRESS);
        mContext.registerReceiver(notesBr, filter);

        Intent i = new Intent(action);
        String path = notesPkgCachePath;

        // For a restore, the notes app is pointed at the SamsungNote subfolder, which is where
        // restoreNotes places the file.
        if (ACTION_NOTES_REQUEST_RESTORE.equals(action)) {
            path += File.separator + "SamsungNote";
        }
        i.putExtra("SAVE_PATH", path);
        i.putExtra("SOURCE", mContext.getPackageName());
        i.putExtra("EXPORT_SESSION_TIME", String.valueOf(System.currentTimeMillis()));
        i.putExtra("ACTION", 0);
        i.putExtra("SESSION_KEY", "SmartSwitchMobile");
        i.putExtra("SECURITY_LEVEL", 0);
        i.addFlags(0x1000000);
        mContext.sendBroadcast(i, BNR_SMARTSWITCH_PERMISSION);

        mLogger.d(TAG, "action: " + action);

        // The total wait is 30 seconds, plus another 30 for each window in which a progress
        // broadcast arrived. That allows at most four windows, or 120 seconds, since count goes 1,
        // 2, 3 before count++ < 4 fails.
        boolean result;
        try {
            result = latch.await(30, TimeUnit.SECONDS);
        } catch(InterruptedException e) {
            mLogger.d(TAG, "error: " + e);
            result = false;
        }

        // keep waiting while the notes app reports progress, at most three more times
        int count = 1;
        while (!result && notesBr.getAndClearIsOnGoing() && count++ < 4) {
            try {
                result = latch.await(30, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                mLogger.f(TAG, "error in await" + e);
                return false;
            }
        }

        mContext.unregisterReceiver(notesBr);
        // broadcastResult stays -1 unless a matching response arrived, so a timeout yields false.
        return notesBr.broadcastResult == 0;
    }

    /**
     * filename is appended with no separator. For example, "/a" maps to <notes
     * cache>/SamsungNote/a and <tempDir>/a.
     */
    @Override
    public void restoreNotes(File tempDir, Item item) {
        String filename = item.getFileName();
        String pathNote = notesPkgCachePath + File.separator + "SamsungNote" + filename;
        String path = tempDir.getAbsolutePath() + filename;
        try {
            // Destination and source are both checked after canonicalisation, so a name such as
            // "/../x" that would leave either directory is logged and skipped.
            if (!isInside(new File(notesPkgCachePath + File.separator + "SamsungNote"), pathNote)
                    || !isInside(tempDir, path)) {
                mLogger.f(TAG, "invalid file name: " + filename);
                return;
            }
            mFramework.deleteFile(pathNote);
            Utility.copyFileChunks(mFramework, mLogger, path, pathNote);
            // The outcome of the restore reply is only logged by the receiver and is not passed to
            // the caller.
            broadcastAndWait(ACTION_NOTES_REQUEST_RESTORE, ACTION_NOTES_RESPONSE_RESTORE);
        } catch (IOException e) {
            mLogger.f(TAG, "failed to copy to notes dir: " + e);
        }
    }

    /**
     * True when path, once canonicalised, lies strictly below base. The added separator stops a
     * sibling such as base + "2" from matching, and base itself does not match.
     */
    private static boolean isInside(File base, String path) throws IOException {
        String basePath = base.getCanonicalPath();
        String target = new File(path).getCanonicalPath();
        return target.startsWith(basePath + File.separator);
    }

    /**
     * Shares its latch with broadcastAndWait. broadcastResult starts at -1, and onGoing marks that
     * a progress broadcast arrived since the last check.
     */
    private class NotesBR extends BroadcastReceiver {
        int broadcastResult;
        CountDownLatch latch;
        boolean onGoing;

        public NotesBR(CountDownLatch latch) {
            broadcastResult = -1;
            this.latch = latch;
        }
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (action.equals(ACTION_NOTES_RESPONSE_BACKUP)
                    || action.equals(ACTION_NOTES_RESPONSE_RESTORE)) {
                int result = intent.getIntExtra( "RESULT", 100 );

                int err_code = intent.getIntExtra( "ERR_CODE",100 );

                String source = intent.getStringExtra( "SOURCE" );

                int req_size = intent.getIntExtra( "REQ_SIZE",100 );

                String msg = "RESULT:"+result+" ERR_CODE:"+err_code+" REQ_SIZE:"+req_size+" SOURCE:"+source;
                mLogger.f(TAG,msg);

                // Responses meant for another requester are logged but otherwise ignored, leaving
                // the latch and the result untouched.
                if ( !mContext.getPackageName().equals( source ) )
                    return;

                broadcastResult = result;
                latch.countDown();
            }

            if (ACTION_NOTES_BACKUP_PROGRESS.equals(action)) {
                mLogger.d(TAG, "on going backup of notes: " + action);
                onGoing = true;
            }
        }

        /**
         * Reading the flag clears it, so each extra wait needs a fresh progress broadcast.
         */
        public boolean getAndClearIsOnGoing() {
            boolean ret = this.onGoing;
            this.onGoing = false;
            return ret;
        }
    }
}
