/*
 * Handles a "com.sec.knox.action.storeData" intent by copying the files it names into the user
 * found through SwitchKnoxUtil. onCreate checks storage and turns the intent into FileInfo
 * entries. setPathInfo then fills the parallel mOriPaths and mDestPaths lists. These go to
 * IRCPInterfaceReflection.copyFiles with 0 as the first id and the found user's id alongside the
 * destinations, together with a callback whose methods do nothing. Every path through onCreate
 * ends in finish, including after the copy starts, and problems surface only as toasts and logs.
 */
package com.samsung.knox.securefolder.switcher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.reflection.IRCPInterfaceReflection;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemRcpCallback;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.util.SurveyLogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class B2CStoreFilesActivity extends Activity {
    private final static String TAG = "B2CStoreFilesActivity";
    private SemPersonaManager mPersona = null;
    private Context mContext;
    private List<String> mOriPaths = null;
    private List<String> mDestPaths = null;
    private static final String STORE_DIRECTORY = "/storage/emulated/%d/Copy/";
    /**
     * Static, so it is shared by every instance of this activity and holds the last id any of them
     * set.
     */
    private static int mUserid = 0;
    private Object mRcpProxy;
    /**
     * Holds what copyFiles returns; stays 0 when no RCP proxy was obtained.
     */
    private long mThreadId = 0;
    private RCPInterfaceCallBack mRCPInterfaceCallBack = null;
    // Set when a Samsung Notes share file is copied
    private boolean mShareNoteFile = false;

    private long startTime;
    private long finishTime;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            mContext = this;
            Intent intent = getIntent();

            // An intent without an action ends the activity before any service lookup.
            if (intent == null || intent.getAction() == null) {
                finish();
                return;
            }

            mPersona = (SemPersonaManager) mContext.getSystemService("persona");
            mRcpProxy = PersonaAdapter.getInstance(mContext).getRCPInterface();
            ArrayList<FileInfo> destFileInfos = null;

            // The id is read from SwitchKnoxUtil.b2cknox_userid right after findUser runs; every
            // later path and the copy call use this stored value.
            SwitchKnoxUtil.findUser(mContext);
            setB2CUserId(SwitchKnoxUtil.b2cknox_userid);

            if (intent != null && intent.getAction().equals("com.sec.knox.action.storeData")) {
                SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "STSF", null);
                if (FileShareUtil.isStorageFull()) {
                    Log.d(TAG, "ExternalStorageDirectory is full");
                    SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder", "ERRR", "ShareViaStorageFull");
                    Toast storeFull = Toast.makeText(this, getString(R.string.storage_full), Toast.LENGTH_SHORT);
                    storeFull.show();
                    finish();
                    return;
                }

                setTime(0, "getFileInfoFromIntentForStore ");
                destFileInfos = FileShareUtil.getFileInfoFromIntentForStore(mContext, intent);
                // Null is reported as a policy refusal. An empty list passes this check, so
                // setPathInfo returns null and copyFiles receives empty path lists.
                if (destFileInfos == null) {
                    Toast.makeText(this, getString(R.string.POLICY_NOT_ALLOWED), Toast.LENGTH_SHORT).show();
                    finish();
                    return;
                }

                // A non-null message means a source check failed, and nothing is copied.
                String msg = setPathInfo(destFileInfos);

                if (msg != null) {
                    showToast(msg, Toast.LENGTH_SHORT);
                    finish();
                    return;
                }

                setTime(1, "getFileInfoFromIntentForStore ");

                if (mRCPInterfaceCallBack == null) {
                    mRCPInterfaceCallBack = new RCPInterfaceCallBack();
                }

                // The copy starts only when the RCP interface was obtained; the call itself goes
                // through mPersona.
                if (mRcpProxy != null) {
                    mThreadId = IRCPInterfaceReflection.copyFiles(mPersona, 0, mOriPaths, getB2CUserId(), mDestPaths, mRCPInterfaceCallBack);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception : " + e.getMessage());

        }

        finish();
    }

    private void setB2CUserId(int user_id) {
        mUserid = user_id;
    }

    private int getB2CUserId() {
        return mUserid;
    }

    /**
     * Type 0 records the start; any other type records the finish and logs the gap, e.g. a start
     * at 1000 and a finish at 1250 logs 250ms. Only the finishing call uses msg.
     */
    private void setTime(int type, String msg) {
        if (type == 0) {
            startTime = System.currentTimeMillis();
        } else {
            finishTime = System.currentTimeMillis();
            Log.d(TAG, msg + " takes " + (finishTime - startTime) + "ms elapsed.");
        }
    }

    /**
     * Rebuilds both path lists from scratch and keeps them index-aligned, because a pair is added
     * only when both source and destination are non-null. It stops at the first source that the
     * RCP layer reports missing, or whose check throws, and returns the failed_to_copy string;
     * pairs added before that stay in the lists. A null return means every entry was processed.
     */
    private String setPathInfo(ArrayList<FileInfo> fileInfos) {
        String dstPath = null;
        int userid = getB2CUserId();
        String msg = null;

        if (mOriPaths == null) {
            mOriPaths = new ArrayList<String>();
        } else {
            mOriPaths.clear();
        }

        if (mDestPaths == null) {
            mDestPaths = new ArrayList<String>();
        } else {
            mDestPaths.clear();
        }

        String externalPath = FileShareUtil.getExternalStoragePath(userid);
        int nPos = 0;
        String fileName = null;
        for (int i = 0; i < fileInfos.size(); i++) {
            FileInfo tempFileInfo = fileInfos.get(i);
            String srcPath = tempFileInfo.getSrcFilePath();
            try {
                if (srcPath != null) {
                    if (!IRCPInterfaceReflection.isFileExist(mPersona, srcPath, 0)) {
                        Log.d(TAG, "srcFile is not exist | [0] " + srcPath);
                        msg = getString(R.string.failed_to_copy);
                        return msg;
                    }
                }
            } catch (NoSuchMethodException
                    | IllegalAccessException | InvocationTargetException
                    | RemoteException ne) {
                Log.e(TAG, "Exception : " + ne.getMessage());
                msg = getString(R.string.failed_to_copy);
                return msg;
            }
            if (srcPath != null) {
                // Files under this notes share directory keep their relative layout: the path is
                // rebased onto the user's external storage path, mapped to a real path, and
                // mShareNoteFile is set.
                if (srcPath.startsWith("/storage/emulated/0/Android/data/com.samsung.android.app.notes/files/share/")) {
                    if (srcPath != null) {
                        dstPath = FileShareUtil.changeExtSdPath(srcPath, externalPath);
                    }
                    if (dstPath != null) {
                        dstPath = FileShareUtil.changeDestPathWithRealPath(dstPath, userid);
                        mShareNoteFile = true;
                    }
                } else {
                    // Other files are placed directly in the Copy directory by name, e.g.
                    // "/sdcard/a/b.jpg" for user 150 gives "/storage/emulated/150/Copy/b.jpg".
                    // Locale.ENGLISH keeps the formatted user id in ASCII digits.
                    nPos = srcPath.lastIndexOf("/");
                    nPos++;
                    fileName = srcPath.substring(nPos);
                    dstPath = String.format(Locale.ENGLISH, STORE_DIRECTORY, userid) + fileName;
                }
            }
            if ((srcPath != null) && (dstPath != null)) {
                mOriPaths.add(srcPath);
                mDestPaths.add(dstPath);
            }
        }
        return msg;
    }

    private void showToast(String msg, int duration) {
        Toast toast = Toast.makeText(mContext, msg, duration);
        toast.show();
    }

    /**
     * Every override is empty, so completion, progress and failure reports from the copy are not
     * acted on.
     */
    private class RCPInterfaceCallBack extends SemRcpCallback {
        @Override
        public void onDone(String srcPathsOrig, int destinationUserId) {
        }

        @Override
        public void onFail(String srcPathsOrig, int destinationUserId, int errorCode) {
        }

        @Override
        public void onProgress(String srcPathsOrig, int destinationUserId, int progress) {
        }

        @Override
        public void onComplete(List<String> srcPathsOrig, int destinationUserId, int successCnt) {
        }

    }
}
