/*
 * Runs as a short-lived started service whose dump output lists the rows of sf_logs from DbHelper.
 * Each start schedules a self-stop three minutes later on the main-thread handler. A dump prints
 * the calling uid and the table, then cancels that stop and ends the service at once. The static
 * dumpCursor helpers format the rows into one StringBuilder.
 */
package com.samsung.knox.securefolder.provider;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class DebugService extends Service {
    /**
     * 3*60*1000 is 180000 ms, three minutes.
     */
    private static final long DELAY = 3 * 60 * 1000;
    private static final String TAG = "SFDebugService";
    private Runnable mStopSelf = new Runnable() {
        @Override
        public void run() {
            Log.e(TAG, "stopped");
            stopSelf();
        }
    };
    private Handler mHandler = new Handler();

    public DebugService() {
        Log.d(TAG, "SFDebugService constructor");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start posts another delayed stop, so repeated starts leave several pending. The
        // first one to run stops the service.
        mHandler.postDelayed(mStopSelf, DELAY);
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means clients cannot bind, so the service is only reached by starting it
        // and by dump.
        return null;
    }

    @Override
    protected void dump(FileDescriptor fd, PrintWriter pw, String[] args) {
        int callingUid = Binder.getCallingUid();
        pw.println("Dump SF\n");
        pw.println("calling uid : " + callingUid + "\n");
        try {
            printDb(pw);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // removeCallbacks drops every pending post of mStopSelf before stopping directly.
        mHandler.removeCallbacks(mStopSelf);
        stopSelf();
    }

    private void printDb(PrintWriter pw) {
        dumptable(pw, "sf_logs", null);
    }

    private void dumptable(PrintWriter pw, String table, String[] projection) {

        DbHelper db = DbHelper.getInstance(this);
        StringBuilder sb = new StringBuilder();
        Cursor c = db.query(table, projection);

        // A table with no rows prints nothing, not even its header.
        if (c != null) {
            if (c.getCount() > 0) {
                pw.println("Dump table " + table);
                pw.println();
                dumpCursor(c, sb);
                pw.append(sb.toString());
                pw.println();
                pw.println("====================================================");
            }
        }

        if (c != null) {
            c.close();
        }
    }

    private static void dumpCursor(Cursor cursor, StringBuilder sb) {
        if (cursor != null) {
            // Walks from before the first row and then restores the caller's position, so the
            // cursor is left where it was.
            int startPos = cursor.getPosition();
            if (cursor.getCount() > 0) {
                dumpColumnNames(cursor, sb);
            }
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                dumpCurrentRow(cursor, sb);
            }
            cursor.moveToPosition(startPos);
        }
    }

    private static void dumpColumnNames(Cursor cursor, StringBuilder sb) {
        String[] cols = cursor.getColumnNames();
        for (String col : cols) {
            sb.append("      " + col);
        }
        sb.append("\n\n");
    }

    private static void dumpCurrentRow(Cursor cursor, StringBuilder sb) {
        String[] cols = cursor.getColumnNames();
        String value;
        // Each row becomes "position => | v0 | v1 ...", for example "0 => | 5 | text".
        sb.append(cursor.getPosition() + " =>");
        for (int i = 0; i < cols.length; i++) {
            try {
                value = cursor.getString(i);
            } catch (SQLiteException e) {
                // A column whose value cannot be read as a string prints as "<unprintable>"
                // instead of aborting the dump.
                value = "<unprintable>";
            }
            sb.append(" | " + value);
        }
        sb.append("\n");
    }
}
