/*
 * Backs up and restores calendar data by talking to the calendar app in two ways: events go
 * through a bound Messenger service, and settings go through broadcasts guarded by a permission.
 * Each exchange blocks the caller on a CountDownLatch until a reply handler or receiver counts it
 * down or a timeout passes, and the caller then reads the fields that the reply side filled. Files
 * move between this app's cache dir and a matching path in the calendar package's cache, computed
 * once in the constructor. Event backups are zipped and encrypted into .az items; restores decrypt
 * them, locate the .ics file, copy it across and ask the service to import it.
 */
package com.samsung.knox.securefolder.data.repository.bnr;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.samsung.knox.securefolder.adapter.helper.PackageManagerHelper;
import com.samsung.knox.securefolder.daggerDI.ApplicationContext;
import com.samsung.knox.securefolder.domain.abstractions.IFrameworkWrapper;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.domain.abstractions.IPlatform;
import com.samsung.knox.securefolder.domain.entities.bnr.Constants;
import com.samsung.knox.securefolder.domain.entities.bnr.Item;
import com.samsung.knox.securefolder.domain.entities.bnr.collector.CalendarCollector;
import com.samsung.knox.securefolder.domain.interactors.bnr.SamsungCloudRestore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class CalendarRepository implements CalendarCollector.Repo, SamsungCloudRestore.CalendarRepository {
    private static final String TAG = "BNR::" + CalendarRepository.class.getSimpleName();
    private static final String ACTION_SECURE_FOLDER_REQUEST_BACKUP_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.REQUEST_BACKUP_CALENDAR_SETTINGS";
    private static final String ACTION_SECURE_FOLDER_RESPONSE_BACKUP_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.RESPONSE_BACKUP_CALENDAR_SETTINGS";
    private static final String ACTION_SECURE_FOLDER_REQUEST_RESTORE_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.REQUEST_RESTORE_CALENDAR_SETTINGS";
    private static final String ACTION_SECURE_FOLDER_RESPONSE_RESTORE_CALENDAR_SETTINGS = "com.samsung.knox.securefolder.RESPONSE_RESTORE_CALENDAR_SETTINGS";
    private static final String BNR_APP_PERMISSION = "com.samsung.knox.bnr.permission.ACCESS";
    private static final int FLAG_RECEIVER_INCLUDE_BACKGROUND = 0x1000000;
    private static final String PACKAGE_CALENDAR = PackageManagerHelper.getCalendarPackageName();

    /**
     * Message codes sent to the calendar service; CalendarEventHandler tells the replies apart by
     * msg.what, so a reply must carry the same code as its request.
     */
    private static final int EXPORT_CALENDAR_DATA = 1;
    private static final int IMPORT_CALENDAR_DATA = 0;

    private Context mContext;
    private ILogger mLogger;
    private IPlatform mPlatform;
    private IPersonaManager mPersonaManager;
    /**
     * Set only in onServiceConnected, so it is usable only after waitTillBind has returned true;
     * both service users call waitTillBind first.
     */
    private Messenger mCalendarService;
    private IFrameworkWrapper mFramework;
    /**
     * Mirror of this app's cache path inside the calendar package, where the calendar app reads
     * and writes the exchanged files.
     */
    private String calPkgCacheDir;
    private ServiceConnection mConnection;

    @Inject
    public CalendarRepository(
            @ApplicationContext Context context,
            ILogger logger,
            IPlatform platform,
            IFrameworkWrapper framework,
            IPersonaManager personaManager
    ) {
        mContext = context;
        mLogger = logger;
        mPlatform = platform;
        mFramework = framework;
        mPersonaManager = personaManager;
        // The path is derived by swapping this app's package name for the calendar package, so
        // .../com.samsung.knox.securefolder/cache becomes .../<calendar package>/cache; if the
        // name does not appear in the path, the path is left unchanged.
        this.calPkgCacheDir = mPlatform.getLocalCacheDir().getAbsolutePath().replace("com.samsung.knox.securefolder", PACKAGE_CALENDAR);
    }

    /***
     * Ask the calendar app to export its events
     * @return uris of the exported files
     */
    @Override
    public List<String> createCalendarBackupFiles() {
        //Bind to Calendar provider first
        if (!waitTillBind())
            return new ArrayList<String>();

        // The handler collects URIs only when a success reply arrives, so on timeout, send failure
        // or an error reply this returns an empty list rather than null.
        Message msg = Message.obtain(null, EXPORT_CALENDAR_DATA);
        CountDownLatch latch = new CountDownLatch(1);
        //Wait for result
        final CalendarEventHandler handler = new CalendarEventHandler(latch);
        msg.replyTo = new Messenger(handler);
        try {
            mCalendarService.send(msg);
            //Wait for calendar provider to export events
            latch.await(20, TimeUnit.SECONDS);
        } catch (RemoteException | InterruptedException e) {
            mLogger.f(TAG, "Error in calendar export: " + e);
        }
        return handler.backupResults;
    }

    //bind to calendar provider
    private boolean waitTillBind() {
        // Targets the calendar's service by explicit package and class, so only that component is
        // bound.
        Intent intent = new Intent();
        intent.setClassName(PACKAGE_CALENDAR, "com.samsung.android.app.icalendar.ICalService");
        final CountDownLatch serviceLatch = new CountDownLatch(1);
        //Bind to calendar service
        if (mConnection != null) {
            mContext.unbindService(mConnection);
            mConnection = null;
        }
        mContext.bindService(intent, mConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName className, IBinder service) {
                mCalendarService = new Messenger(service);
                serviceLatch.countDown();
            }

            @Override
            public void onServiceDisconnected(ComponentName className) {
            }
        }, Context.BIND_AUTO_CREATE);
        boolean binded = false;
        try {
            // await returns false when 10 seconds pass without onServiceConnected, and the caller
            // then skips the request.
            binded = serviceLatch.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            mLogger.f(TAG, "Error waiting: " + e);
        }
        return binded;
    }

    //broadcasts a request to the calendar app and waits for its response
    private boolean broadcastAndWait(String sendAction, String responseAction) {
        final IntentFilter filter = new IntentFilter(responseAction);
        final CountDownLatch latch = new CountDownLatch(1);
        final CalendarBNRReceiver receiver = new CalendarBNRReceiver(latch);
        // The receiver is registered before the request is sent so that a fast reply cannot arrive
        // with nobody listening; the permission limits which senders can reach it.
        mContext.registerReceiver(receiver, filter, BNR_APP_PERMISSION, null);
        //broadcasting the request to the calendar app
        Intent broadcastIntent = new Intent(sendAction);
        broadcastIntent.setPackage(PACKAGE_CALENDAR);
        broadcastIntent.putExtra("SAVE_PATH", this.calPkgCacheDir);
        broadcastIntent.putExtra("SOURCE", mContext.getPackageName());
        broadcastIntent.putExtra("SESSION_KEY", "1234");
        broadcastIntent.putExtra("ACTION", 0);
        broadcastIntent.putExtra("SECURITY_LEVEL", 0);
        broadcastIntent.addFlags(FLAG_RECEIVER_INCLUDE_BACKGROUND);
        // The same permission is required of receivers, so only apps holding it get the request
        // and the paths in its extras.
        mContext.sendBroadcast(broadcastIntent, BNR_APP_PERMISSION);
        mLogger.f(TAG, "send Backup broadcast to CALENDAR team for settings file");
        try {
            latch.await(20, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            mLogger.f(TAG, "Error waiting for BR: "+ e);
        }
        // Unregistered whether or not a reply came, so a late response after the 20 second timeout
        // is not delivered here.
        mContext.unregisterReceiver(receiver);

        mLogger.f(TAG, "broadcastResult: " + receiver.broadcastResult);
        // broadcastResult starts at -1 and a reply without RESULT yields 100, so only an explicit
        // 0 from the calendar app counts as success.
        return receiver.broadcastResult == 0;
    }

    @Override
    public String getCalendarSettingPath() {
        if (broadcastAndWait(ACTION_SECURE_FOLDER_REQUEST_BACKUP_CALENDAR_SETTINGS, ACTION_SECURE_FOLDER_RESPONSE_BACKUP_CALENDAR_SETTINGS)) {
            // On success the calendar app has written the settings JSON into its cache dir; it is
            // copied into this app's cache, and the copy's path is returned, or null if the
            // broadcast or the copy failed.
            String dstPath = mPlatform.getLocalCacheDir() + File.separator + "CalendarPreferences.json";
            String srcPath = calPkgCacheDir + File.separator + "CalendarPreferences.json";
            try {
                Utility.copyFileChunks(mFramework, mLogger, srcPath, dstPath);
            } catch (IOException e) {
                mLogger.f(TAG, "error copying file over to sf. " + e);
                return null;
            }
            return dstPath;
        }
        return null;
    }

    @Override
    public void restoreCalendarSettingsFile(File parent, Item calSettingsFile) {
        //copy settings json file into calendar pkg cache dir
        String src = parent + calSettingsFile.getFileName();
        String dst = calPkgCacheDir + calSettingsFile.getFileName();
        if (!isWithinDir(parent.getPath(), src) || !isWithinDir(calPkgCacheDir, dst)) {
            mLogger.f(TAG, "settings file name resolves outside its directory: " + calSettingsFile.getFileName());
            return;
        }
        try {
            // Any older file at the destination is removed before the copy.
            mFramework.deleteFile(dst);
            Utility.copyFileChunks(mFramework, mLogger, src, dst);
            //request cal pkg to restore settings
            broadcastAndWait(ACTION_SECURE_FOLDER_REQUEST_RESTORE_CALENDAR_SETTINGS, ACTION_SECURE_FOLDER_RESPONSE_RESTORE_CALENDAR_SETTINGS);
        } catch (IOException e) {
            mLogger.f(TAG, "failed to copy settings file over to cal pkg dir. " + e);
        }
    }

    @Override
    public void cleanUp(List<Item> files) {
        // A null list is a no-op, and failed deletes are ignored, so missing files do not stop the
        // loop.
        if (files == null) {
            return;
        }
        for (Item item : files) {
            File file = new File(item.getAbsolutePath());
            file.delete();
        }
    }

    @Override
    public void restoreCalendarEvent(File parent, Item calEventCloudItem) {
        // Worked example: file name "/a.az" in parent "/p" gives azPath "/p/a.az" and, after the
        // leading separator is stripped, zip name "a.zip" resolved as "/p/a.zip".
        String azPath = parent.getAbsolutePath() + calEventCloudItem.getFileName();
        String zipFileName = calEventCloudItem.getFileName().replace(".az", ".zip");
        String icsFileName = calEventCloudItem.getFileName().replace(".az", ".ics");
        zipFileName = zipFileName.substring(1);  //strip the leading separator
        icsFileName = icsFileName.substring(1);  //strip the leading separator
        if (!isWithinDir(parent.getAbsolutePath(), azPath)
                || !isWithinDir(parent.getAbsolutePath(), new File(parent, zipFileName).getPath())) {
            mLogger.f(TAG, "event file name resolves outside its directory: " + calEventCloudItem.getFileName());
            return;
        }

        //get zip by decrypting.
        Utility.extractTargetFiles(azPath, "1234", parent.getAbsolutePath(), zipFileName, mLogger);

        //bind to cal pkg.
        if (!waitTillBind())
            return;
        //request cal pkg to import event at this uri
        CountDownLatch latch = new CountDownLatch(1);
        Message msg = Message.obtain(null, IMPORT_CALENDAR_DATA);
        //get actual ics file
        String icsFilePath = findICSFile(parent);
        if (icsFilePath == null) {
            mLogger.f(TAG, "no ics file detected at " + parent);
            return;
        }
        //copy the ics file into the cal pkg cache dir
        String dstPath = calPkgCacheDir + File.separator + icsFilePath.substring(icsFilePath.lastIndexOf(File.separator));
        try {
            mFramework.deleteFile(dstPath);
            Utility.copyFileChunks(mFramework, mLogger, icsFilePath, dstPath);
        } catch (IOException e) {
            mLogger.f(TAG, "error during copy over to cal pkg. " + e);
            return;
        }
        Bundle bundle = new Bundle();
        List<String> uriArray = new ArrayList<>();
        // The service receives a file URI to the copy in its own cache dir, packed as a
        // one-element list under "uri".
        uriArray.add(Uri.fromFile(new File(dstPath)).toString());
        bundle.putStringArrayList("uri", (ArrayList<String>) uriArray);
        msg.obj = bundle;
        final CalendarEventHandler handler = new CalendarEventHandler(latch);
        msg.replyTo = new Messenger(handler);
        try {
            mCalendarService.send(msg);
            //wait for cal pkg to respond
            latch.await(20, TimeUnit.SECONDS);
        } catch (RemoteException | InterruptedException e) {
            mLogger.f(TAG, "Error in sending import msg: " + e);
        }
        // importResult stays -1 when no reply arrives within 20 seconds, so a timeout is logged as
        // a failed import.
        if (handler.importResult != 0)
            mLogger.f(TAG, "import failed: "+ handler.importResult);

    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks; the appended separator stops
     * sibling prefixes from matching, so base "/x/cache" accepts "/x/cache/f" but rejects
     * "/x/cache2/f". Any IOException counts as outside.
     */
    private static boolean isWithinDir(String baseDir, String path) {
        try {
            String base = new File(baseDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(base) || target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Matches names whose text after the last dot is exactly ".ics", which is case-sensitive, and
     * rejects names without a dot; if several match, the first entry of listFiles is taken, whose
     * order File does not define.
     */
    private String findICSFile(File parent) {
        if (!parent.exists())
            return null;
        File found[] = parent.listFiles((dir1, name) -> {
                                            int index = name.lastIndexOf(".");
                                            if (index<0)
                                                return false;
                                            return (".ics".equals(name.substring(index)));
                                        }
        );
        if ((found == null) || (found.length == 0))
            return null;
        return found[0].getAbsolutePath();
    }

    @Override
    public void getCalendarItem(String uri, String outputDir, List<Item> eventList) {
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = mContext.getContentResolver().openInputStream(Uri.parse(uri));
            out = new FileOutputStream(outputDir);

            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e){
            mLogger.f(TAG, "uri not found: " + uri);
            new File(outputDir).delete();
            return;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                mLogger.f(TAG, "error closing streams " + e);
            }
        }

        // filename keeps its leading separator, so zipAndEncryptFile can join it to the parent
        // directory directly: for uri ".../e/a.ics" and parent "/c" the result is "/c/a.az".
        String filename = uri.substring(uri.lastIndexOf(File.separator));
        String zipFileName = filename.replace(".ics", ".zip");
        String azFileName = filename.replace(".ics", ".az");
        String az = zipAndEncryptFile(new File(outputDir).getParent(), filename, zipFileName, azFileName);
        //delete ics file.
        new File(outputDir).delete();
        if (az != null)
            eventList.add(new Item(az, Constants.BNRItemType.CALENDAR));
    }

    //zips and encrypts the file, returns the path of the encrypted file
    private String zipAndEncryptFile(String parent, String filename, String zipName, String azFileName) {
        String azFile = null;
        try {
            Utility.zipFile(parent, filename, zipName, mLogger);
            Utility.encryptZip(parent, "1234", zipName, azFileName, mLogger);
            //delete zip now.
            new File(parent + zipName).delete();
            return parent + azFileName;
        } catch (Exception e) {
            mLogger.f(TAG, "zipAndGetError: " + e);
        }
        return azFile;
    }

    /**
     * Runs on the main looper and writes its result fields there; the waiting thread reads them
     * after the latch is released or times out.
     */
    private class CalendarEventHandler extends Handler {
        private CountDownLatch mLatch;
        private List<String> backupResults = new ArrayList<>();
        private int importResult = -1;

        public CalendarEventHandler(CountDownLatch latch) {
            super(Looper.getMainLooper());
            mLatch = latch;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == EXPORT_CALENDAR_DATA) {
                Bundle bundle = (Bundle) msg.obj;
                int resultCode = bundle.getInt("result_code");
                // Only result_code 0 adds the returned URIs; any other code is logged with the
                // reply's message, and the latch is released either way.
                if (resultCode == 0) { //success.
                    mLogger.d(TAG, "Success:  Backup Response from Calendar application");
                    ArrayList<String> uriList = bundle.getStringArrayList("uri");
                    for (String s: uriList)
                        backupResults.add(s);
                } else {
                    //failed
                    mLogger.f(TAG, "Failure : Backup Response from Calendar application:" + bundle.getString("message") + " resultCode:" + resultCode);
                }
                mLatch.countDown();
            } else if (msg.what == IMPORT_CALENDAR_DATA) {
                Bundle bundle = (Bundle) msg.obj;
                importResult = bundle.getInt("result_code");
                mLatch.countDown();
            } else {
                // Unknown message codes do not count down the latch, so the waiting caller only
                // continues when its timeout expires.
                mLogger.d(TAG, "got unknown msg: " + msg.obj.toString());
            }
        }
    }

    /**
     * Reacts to both settings response actions; broadcastResult starts at -1 so that a missing
     * reply reads as failure, and a missing extra defaults to 100.
     */
    private class CalendarBNRReceiver extends BroadcastReceiver {
        CountDownLatch latch;
        int broadcastResult = -1;

        public CalendarBNRReceiver(CountDownLatch latch) {
            this.latch = latch;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_SECURE_FOLDER_RESPONSE_BACKUP_CALENDAR_SETTINGS.equals(intent.getAction()) ||
                ACTION_SECURE_FOLDER_RESPONSE_RESTORE_CALENDAR_SETTINGS.equals(intent.getAction())) {

                broadcastResult = intent.getIntExtra("RESULT", 100);
                int errCode = intent.getIntExtra("ERR_CODE", 100);
                int reqSize = intent.getIntExtra("REQ_SIZE", 100);
                String source = intent.getStringExtra("SOURCE_EXTRAS");
                String logMsg = "RESULT:" + broadcastResult + " ERR_CODE:" + errCode + " REQ_SIZE:" + reqSize + " SOURCE:" + source;
                mLogger.f(TAG, logMsg);
                if(4 == errCode) {
                    mLogger.f(TAG, "Storage Permission not present");
                }
                latch.countDown();
            }
        }
    }
}
