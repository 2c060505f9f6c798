/*
 * Reads a move request from the "intent" argument, works out the source and destination container
 * ids, and gets either a list of paths or a sharing URI; it then starts the file-operations
 * service in this package with a TASK_MOVE_FILES bundle. setArguments must run before onCreate,
 * because handleMoveTo reads mIntent, and onAttach must bind the host activity as UICallbacks
 * before that. RCPInterfaceCallBack forwards the service's done, fail, progress and complete
 * events to the host, adding the current count to each. The session id drawn in setupMoveBundle is
 * kept so cancelMoveOperation can target the same session, and a locale-change broadcast asks the
 * host to cancel and publish a notification.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.activity;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.reflection.IRCPInterfaceReflection;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Messenger;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoveToKnoxFragment extends Fragment {
    private static String TAG = MoveToKnoxFragment.class.getSimpleName();
    Context mContext;
    Intent mIntent;
    /**
     * Used only when the intent says isFileCreated: each names a file whose lines are the source
     * or destination paths.
     */
    private String srcFilePath = null;
    private String destFilePath = null;
    /**
     * Parallel path lists given to the service; they come from getStringArrayListExtra or
     * fileRead, both of which build ArrayLists, so the casts in moveFilesInternal hold.
     */
    private List<String> mSrcPaths, mDstPaths;
    /**
     * Set only in unlimited-sharing mode, by validateURI.
     */
    private Uri uri = null;
    private int mRequestApp = -1;
    private boolean mFileCreated = false;
    private int mMoveToDstCId;
    private int mMoveToSrcCId;
    private String mMoveToDstName;
    private boolean mLaunchAfterLockCheck = false;
    /**
     * Stays 0 until moveFiles stores the id from setupMoveBundle; cancelMoveOperation sends
     * whatever value it holds.
     */
    private long mMoveToSessionId;
    /**
     * Entries of mSrcPaths that are directories on the local file system, or null when
     * setSrcDirPath rejects the input.
     */
    private List<String> mSrcDirPaths;
    private int mMoveToTotalCnt = 0;
    /**
     * Changed only through setCurrentCount; every UI callback receives it unchanged.
     */
    private int mMoveToCurrnetCnt = 0;
    private Bundle mKnoxInfoForApp = null;
    /**
     * Kept across re-attach so onAttach can replay the totals to a new host activity.
     */
    private Bundle initBundle = new Bundle();
    private boolean isUnlimitedSharing;
    private UICallbacks mUI;
    /**
     * Set after the first onCreate; since the instance is retained, a later onAttach with this
     * true means a new host needs the dialog restored.
     */
    private boolean isFragCreated = false;
    private RCPInterfaceCallBack mRCPInterfaceCallBack = null;
    private SemPersonaManager mPersonaManager;
    private LocaleChangeReceiver localeChangeReceiver;

    private PersonaInfoAdapter personaInfoAdapter;

    private HashMap<Integer, String> mKnoxIdNamePair;

    /**
     * represents the UI related callbacks for file operations
     */
    interface UICallbacks {

        /**
         * initialize the UI {@link Bundle} containing the details such as count and source/destination containerIds
         */
        void init(Bundle initbundle);

        /**
         * puts up the progress dialog
         */
        void displayDialog();

        /**
         * call back on fail.
         */
        void onFail(String fileName, int errorCode, int currentCount, int mMoveToCurrnetCnt);

        /**
         * final callback of the operation.
         */
        void onComplete(List<String> failedFiles, int successCount, int failedCount, int mMoveToCurrnetCnt);

        /**
         * called whenever a file is moved successfully.
         */
        void onDone(String fileName, int index, int mMoveToCurrnetCnt);

        /**
         * callback for progress update
         */
        void onProgress(String currentFile, int dataReceived, int index, int mMoveToCurrnetCnt);

        /**
         * destroy the activity
         */
        void die();

        /**
         * callback for task removal.
         */
        void onTaskRemoved();
        
        /**
         * called on locale change
         */
        void cancelAndPublishNotification();
    }

    /**
     * Wrapped in a Messenger by setupMoveBundle and handed to the service; each method relays its
     * arguments to mUI and appends mMoveToCurrnetCnt.
     */
    public class RCPInterfaceCallBack extends Binder implements IInterface {

        public RCPInterfaceCallBack() {

        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        public void onDone(String successPath, int index) {
            mUI.onDone(successPath, index, mMoveToCurrnetCnt);
        }

        public void onFail(String failPath, int errorCode, int index) {
            mUI.onFail(failPath, errorCode, index, mMoveToCurrnetCnt);
        }

        /**
         * Arguments pass by position, so the service's second and third values reach the UI as
         * successCount and failedCount.
         */
        public void onComplete(List<String> failPaths, int errorCode, int index) {
            mUI.onComplete(failPaths, errorCode, index, mMoveToCurrnetCnt);

        }

        /**
         * progressCur arrives at the UI as dataReceived and progressEnd as index.
         */
        public void onProgress(String srcUri, int progressCur, int progressEnd) {
            mUI.onProgress(srcUri, progressCur, progressEnd, mMoveToCurrnetCnt);
        }

        public void onTaskRemoved() {
            mUI.onTaskRemoved();
        }

        @Override
        public IInterface queryLocalInterface(String descriptor) {
            return this;
        }

    }

    /**
     * return the number of entries that are not directories
     * */
    private int calculateTotalCount(List<String> lstFiles) {
        int count = 0;

        for (String file : lstFiles) {
            Bundle fileInfoBundle = null;
            boolean isDirectory = false;

            try {
                // Asks the persona manager for the entry's info in the source container; if the
                // lookup throws or returns null, the entry counts as a file. Example: three paths
                // where one reports is_dir true gives 2.
                fileInfoBundle = IRCPInterfaceReflection.getFileInfo(mPersonaManager, file, mMoveToSrcCId);
                if (fileInfoBundle != null) {
                    isDirectory = fileInfoBundle.getBoolean("is_dir", false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!isDirectory) {
                count++;
            }
        }
        return count;

    }

    /**
     * Returns each line of the file as one list entry, for example "a\nb\n" gives [a, b]; a
     * missing file gives null, while other IOExceptions propagate after the readers are closed.
     */
    private List<String> fileRead(String filename) throws IOException {

        Log.d(TAG, "IN mFileRead " + filename);
        FileInputStream in = null;
        InputStreamReader reader = null;
        BufferedReader buffreader = null;
        List<String> lines = null;
        StringBuffer fileStringBuffer = null;
        String line = null;
        try {
            in = new FileInputStream(new File(filename));
            reader = new InputStreamReader(in);
            buffreader = new BufferedReader(reader);
            // The list is created only after the stream opens, so FileNotFoundException leaves it
            // null, which setPaths treats as failure.
            lines = new ArrayList<String>();
            fileStringBuffer = new StringBuffer();
            while ((line = buffreader.readLine()) != null){
                fileStringBuffer.append(line + "\n");
                lines.add(line);
            }
            Log.d(TAG, "filename " + filename + " FileSize " + lines.size());

        } catch (FileNotFoundException e) {
            Log.d(TAG, "BridgeFileNotFOundexception");
            e.printStackTrace();
        } finally {
            // Closes from the outermost reader inward; each is checked because the open may have
            // failed part way.
            if (buffreader != null)
                buffreader.close();
            if (reader != null)
                reader.close();
            if (in != null)
                in.close();
        }

        return lines;
    }


    /**
     * Looks the name up through PersonaAdapter and falls back to "Secure Folder" only on the two
     * reflection exceptions; any other exception reaches the caller.
     */
    private String getContainerName(int containerId) {
        String containerName;
        try {
            containerName = PersonaAdapter.getInstance(mContext).getContainerName(containerId);
        } catch (IllegalAccessException | NoSuchMethodException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
            containerName = "Secure Folder";
        }
        return containerName;
    }

    private void handleMoveTo() {
        if (mIntent == null) return;
        // Fetched before the path checks because calculateTotalCount uses it; it is fetched again
        // before the count step.
        mPersonaManager = (SemPersonaManager) mContext.getSystemService("persona");
        mRequestApp = mIntent.getIntExtra("requestApp", -1);
        mFileCreated = mIntent.getBooleanExtra("isFileCreated", false);
        isUnlimitedSharing = mIntent.getBooleanExtra("isUnlimitedSharing", false);
        // Used only as the total in unlimited-sharing mode, where no paths are read.
        int fileCount = mIntent.getIntExtra("fileCount", 0);

        Log.d(TAG, "mFileCreated " + mFileCreated);

        // setPaths reads isUnlimitedSharing, so the flag must be set first; on failure setPaths
        // has already closed the UI or logged.
        if (!setPaths())
            return;

        if (isUnlimitedSharing && !validateURI())
            return;

        mLaunchAfterLockCheck = mIntent.getBooleanExtra("launchAfterLockCheck", false);
        mMoveToDstCId = mIntent.getIntExtra("moveToDstCId", -1);

        // A missing destination id (-1) means the name comes from the intent; otherwise it is
        // looked up from the id.
        if (mMoveToDstCId == -1) {
            mMoveToDstName = mIntent.getStringExtra("mMoveToDstName");
        } else {
            mMoveToDstName = getContainerName(mMoveToDstCId);
        }

        // 0 and -1 both mean moving out to user 0 from the current user; any other id means moving
        // from user 0 into that container. Example: id 150 gives src 0, dst 150.
        if (mMoveToDstCId == 0 || mMoveToDstCId == -1) {
            mMoveToSrcCId = UserHandleWrapper.semGetMyUserId();
            mMoveToDstCId = 0;
        } else {
            mMoveToSrcCId = 0;
        }

        if (!isUnlimitedSharing) {
            Log.d(TAG, "srcFilePaths=" + mSrcPaths.toString() + "; destFilePaths=" + mDstPaths.toString() + "; reqApp = " + mRequestApp
                    + "; mLaunchAfterLockCheck = " + mLaunchAfterLockCheck
                    + "; mMoveToDstCId = " + mMoveToDstCId);

            mSrcDirPaths = setSrcDirPath(mSrcPaths);

            // If there're no source files, finish activity
            if (mSrcDirPaths == null) {
                showToast("path is empty", Toast.LENGTH_SHORT);
                mUI.die();
                return;
            } else if (mSrcDirPaths != null
                    && (mSrcPaths.size() == mSrcDirPaths.size())) {
                showToast(getResources().getString(R.string.no_files_to_move), Toast.LENGTH_SHORT);
                mUI.die();
                return;
            }
        }
        // abort if the container is super locked
        if (SemPersonaManager.isKnoxId(mMoveToDstCId)) {
            try {
                personaInfoAdapter = new PersonaInfoAdapter(mContext, UserHandleWrapper.semGetMyUserId());
                if (personaInfoAdapter.isSuperLocked()) {
                    Log.e(TAG, "Container is super locked ! cancelling");
                    // getString formats the resource with this user's container name, and
                    // String.format then applies the PersonaAdapter name to that result.
                    showToast(String.format(getResources().getString(
                            R.string.REGISTRATION_EXCEPTION,
                            getContainerName(UserHandleWrapper.semGetMyUserId())),
                            PersonaAdapter.getInstance(mContext).getContainerName(UserHandleReflection.myUserId())),
                            Toast.LENGTH_SHORT);
                    mUI.die();
                    return;
                }
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (NoSuchFieldException e1) {
                e1.printStackTrace();
            } catch (PersonaAdapter.PersonaVersionException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        mRCPInterfaceCallBack = new RCPInterfaceCallBack();
        mPersonaManager = (SemPersonaManager) mContext.getSystemService("persona");
        // Example for the path case: 5 paths with 2 directories gives 3. When no local directories
        // were found, calculateTotalCount asks the persona manager about each path instead.
        if (isUnlimitedSharing) {
            mMoveToTotalCnt = fileCount;
        } else if (mSrcDirPaths != null && mSrcDirPaths.size() > 0) {
            mMoveToTotalCnt = mSrcPaths.size() - mSrcDirPaths.size();
        } else {
            mMoveToTotalCnt = calculateTotalCount(mSrcPaths);
        }
        Log.d(TAG, "mMoveToTotalCnt : " + mMoveToTotalCnt);
        initBundle.putInt("mMoveToTotalCnt", mMoveToTotalCnt);
        initBundle.putInt("mMoveToDstCId", mMoveToDstCId);
        initBundle.putInt("mMoveToSrcCId", mMoveToSrcCId);
        // init must precede displayDialog so the dialog shows the totals.
        mUI.init(initBundle);
        mUI.displayDialog();

        // Applies only when the destination is a Knox id and this process runs as user 0; the
        // source is then forced to user 0 and the name comes from the KnoxIdNamePair map. These
        // changes come after initBundle was sent, so only the service bundle sees them.
        if (mLaunchAfterLockCheck && SemPersonaManager.isKnoxId(mMoveToDstCId) &&
                UserHandleWrapper.semGetMyUserId() == UserHandleWrapper.semGetUserId(0)) {
            Log.d(TAG, "Move to KNOX after unlock");
            mKnoxInfoForApp = SemPersonaManager.getKnoxInfoForApp(mContext);
            mKnoxIdNamePair = (HashMap<Integer, String>) mKnoxInfoForApp.getSerializable("KnoxIdNamePair");
            mMoveToSrcCId = UserHandleWrapper.semGetUserId(0);

            if (mKnoxIdNamePair != null && !mKnoxIdNamePair.isEmpty()) {
                mMoveToDstName = mKnoxIdNamePair.get(mMoveToDstCId);
            }
            moveFiles();
        } else {
            Log.d(TAG, "Normal case");
            // When the source is not user 0, the destination is reset to user 0 for the service
            // bundle only; initBundle keeps the earlier value.
            if (mMoveToSrcCId != UserHandleWrapper.semGetUserId(0)) {
                Log.d(TAG, "Move to Personal mode");
                mMoveToDstCId = UserHandleWrapper.semGetUserId(0);
            } else {
                Log.d(TAG, "Move to KNOX");
            }
            moveFiles();
        }
    }

    /**
     * Picks the unlimited-URI or path-list request by mode and keeps the returned session id for
     * cancellation; reflection exceptions are logged and the UI stays open.
     */
    private void moveFiles() {
        try {
            if (isUnlimitedSharing) {
                mMoveToSessionId = moveUnlimitedFiles();
            } else {
                mMoveToSessionId = moveFilesInternal();
            }

            if (mMoveToSessionId == -1000001L) {
                showToast(String.format(getResources().getString(
                        R.string.REGISTRATION_EXCEPTION),
                                PersonaAdapter.getInstance(mContext).getContainerName(UserHandleReflection.myUserId())),
                        Toast.LENGTH_SHORT);
                mUI.die();
            }
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e1) {
            e1.printStackTrace();
        } catch (InvocationTargetException e1) {
            e1.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the path-list request: task, container ids, messenger and session id from
     * setupMoveBundle, then both path lists, sent to the service in this package.
     */
    private long moveFilesInternal() {
        Intent mIntentFileOperations = new Intent("com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS");
        mIntentFileOperations.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        Long mMoveToSessionId = setupMoveBundle(bundle);
        bundle.putStringArrayList("srcFilePaths", (ArrayList<String>) mSrcPaths);
        bundle.putStringArrayList("destFilePaths", (ArrayList<String>) mDstPaths);
        mIntentFileOperations.putExtras(bundle);
        Log.d(TAG, "moveFiles(), Starting FileOperationsHandler service TASK_MOVE_FILES");
        Log.d(TAG, "sessionId:" + mMoveToSessionId);
        mContext.startService(mIntentFileOperations);

        return mMoveToSessionId;
    }

    /**
     * Same request as moveFilesInternal, but it sends the validated URI and the isUnlimitedSharing
     * flag instead of path lists.
     */
    private long moveUnlimitedFiles() {
        Intent mIntentFileOperations = new Intent("com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS");
        mIntentFileOperations.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        Long mMoveToSessionId = setupMoveBundle(bundle);
        bundle.putParcelable("unlimitedMoveUri", uri);
        bundle.putBoolean("isUnlimitedSharing", true);
        mIntentFileOperations.putExtras(bundle);
        Log.d(TAG, "moveUnlimitedFiles(), Starting FileOperationsHandler service TASK_MOVE_FILES");
        mContext.startService(mIntentFileOperations);

        return mMoveToSessionId;
    }

    /**
     * Returns true without reading anything in unlimited mode; otherwise fills both lists from
     * intent extras or from the named files. A null source list or a missing file closes the UI,
     * but other IOExceptions return false without calling die.
     */
    private boolean setPaths() {
        if (!isUnlimitedSharing) {
            if (!mFileCreated) {
                mSrcPaths = mIntent.getStringArrayListExtra("srcFilePaths");
                if (mSrcPaths == null) {
                    Log.i(TAG, "Null paths");
                    mUI.die();
                    return false;
                }
                mDstPaths = mIntent.getStringArrayListExtra("dstFilePaths");
            } else {
                try {
                    srcFilePath = mIntent.getStringExtra("srcFilePath");
                    destFilePath = mIntent.getStringExtra("destFilePath");
                    mSrcPaths = fileRead(srcFilePath);
                    mDstPaths = fileRead(destFilePath);
                    if (mSrcPaths == null || mDstPaths == null) {
                        Log.i(TAG, "Null paths");
                        mUI.die();
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Example: [/a.jpg, /dir] where /dir is a directory gives [/dir]. The list is created inside
     * the loop, so an empty input returns null, as does any null entry.
     */
    private List<String> setSrcDirPath(List<String> srcFilePaths) {
        List<String> srcDirPaths = null;
        String srcFilePath;
        for (int i = 0; i < srcFilePaths.size(); i++) {
            if (srcDirPaths == null) {
                srcDirPaths = new ArrayList<String>();
            }
            srcFilePath = srcFilePaths.get(i);
            if (srcFilePath == null) {
                return null;
            }
            File srcFile = new File(srcFilePath);
            if (srcFile.isDirectory()) {
                srcDirPaths.add(srcFilePath);
            }
        }
        return srcDirPaths;
    }

    /**
     * Math.random()*10000 truncated to long gives 0 to 9999, for example 0.12345 gives 1234. The
     * same id goes into the bundle and back to moveFiles for cancelMoveOperation.
     */
    private long setupMoveBundle(final Bundle bundle) {
        bundle.putString("task", "TASK_MOVE_FILES");
        bundle.putInt("srcContainerId", mMoveToSrcCId);
        bundle.putInt("destContainerId", mMoveToDstCId);
        bundle.putParcelable("callBackMessenger", new Messenger(mRCPInterfaceCallBack));
        Long sessionId = (long) (Math.random()*10000);
        bundle.putLong("sessionId", sessionId);
        return sessionId;
    }

    /**
     * display toast with the light device default theme.
     */
    private void showToast(String message, int toastLength) {
        Toast.makeText(new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light), message, toastLength).show();
    }

    /**
     * Accepts only the two MoveUtils share URIs; anything else, or no URI, shows a toast and
     * closes the UI.
     */
    private boolean validateURI(){
        uri = (Uri) mIntent.getParcelableExtra("unlimitedMoveUri");
        if(uri == null || (!uri.equals(MoveUtils.UNLIMITED_SHARE_URI_FROM_MYFILES)
                && !uri.equals(MoveUtils.UNLIMITED_SHARE_URI_FROM_GALLERY))){
            Log.i(TAG, "incorrect uri - no source files");
            showToast("Failed to move, incorrect uri", Toast.LENGTH_SHORT);
            mUI.die();
            return false;
        }
        return true;
    }

    // cancels the running move session
    public void cancelMoveOperation() {
        Intent intent = new Intent("com.sec.knox.bridge.service.ACTION_FILE_OPERATIONS");
        intent.setPackage(mContext.getPackageName());
        Bundle bundle = new Bundle();
        bundle.putString("task", "TASK_CANCEL_FILE_OPERATION");
        bundle.putLong("sessionId", mMoveToSessionId);
        intent.putExtras(bundle);
        Log.d(TAG, "moveFiles(), Starting FileOperationsHandler service TASK_CANCEL_FILE_OPERATION");
        mContext.startService(intent);
    }

    public int getCurrentCount() {
        return mMoveToCurrnetCnt;
    }

    /**
     * set the Current count
     */
    public void setCurrentCount(int count) {
        mMoveToCurrnetCnt = count;
    }

    /**
     * The host activity must implement UICallbacks, or the cast throws. On re-attach to a retained
     * instance the saved totals and current count are replayed and the dialog is shown again.
     */
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        mContext = context;
        mUI = (UICallbacks) mContext;
        if (isFragCreated) {
            initBundle.putInt("mMoveToTotalCnt", mMoveToTotalCnt);
            initBundle.putInt("mMoveToCurrnetCnt", mMoveToCurrnetCnt);
            initBundle.putInt("mMoveToDstCId", mMoveToDstCId);
            mUI.init(initBundle);
            mUI.displayDialog();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The retained instance gets onCreate only once, so handleMoveTo starts the move only once.
     * mUI comes from onAttach, which runs before this. The receiver is registered on the
     * application context so it survives host changes, and onDestroy unregisters it.
     */
    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
        handleMoveTo();
        isFragCreated = true;
        IntentFilter localeChangeFilter = new IntentFilter();
        localeChangeFilter.addAction(Intent.ACTION_LOCALE_CHANGED);
        localeChangeReceiver = new LocaleChangeReceiver();
        getContext().getApplicationContext().registerReceiver(localeChangeReceiver, localeChangeFilter);
    }

    @Override
    public void onDestroy() {
        if (localeChangeReceiver != null) {
            getContext().getApplicationContext().unregisterReceiver(localeChangeReceiver);
        }
        super.onDestroy();
    }

    /**
     * The arguments must hold the original request under "intent"; handleMoveTo reads it later in
     * onCreate.
     */
    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        mIntent = args.getParcelable("intent");
    }

    /**
     * Any locale change tells the host to cancel and publish a notification, whatever the move's
     * state.
     */
    class LocaleChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            mUI.cancelAndPublishNotification();
        }
    }
}
