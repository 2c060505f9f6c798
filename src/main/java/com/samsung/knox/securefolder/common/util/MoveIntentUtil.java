/*
 * Turns an incoming move intent into a copy tagged with its direction. The constructor reads
 * srcContainerId and destContainerId from the extras and records an error if the intent or bundle
 * is missing. setSecureFolderId may supply a fallback Secure Folder id. getIntent then runs
 * judgeIntent to classify the move and returns the tagged copy only while no error is recorded.
 * Errors stick: nothing resets mErrorNo to NO_ERROR.
 */
package com.samsung.knox.securefolder.common.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;

import java.util.ArrayList;

public class MoveIntentUtil {

    private static String TAG = MoveIntentUtil.class.getSimpleName();

    /**
     * Marks an id that was not read from the extras; judgeIntent maps it to 0 for both source and
     * destination.
     */
    private static int NOT_ASSIGNED = -1;

    /**
     * Codes kept in mErrorNo; only NO_ERROR lets getIntent build a result.
     */
    private static int NO_ERROR      = 1;
    private static int INVALID_INTENT      = -1;
    private static int INVALID_BUNDLE      = -2;
    private static int INVALID_ACTION      = -3;
    private static int INVALID_SF_ID       = -4;

    private int mSrcContainerId;
    private int mDstContainerId;

    private int mTargetId;
    /**
     * Fallback destination for a move out of user 0 whose destination is not a Secure Folder id;
     * it stays NOT_ASSIGNED unless setSecureFolderId accepts a value.
     */
    private int mSecureFolderIdFromSwitchAliasActivity;

    private Intent mIntent;
    private int mErrorNo;

    private boolean mIsMoveToSecureFolder;
    private boolean mIsMoveToPersonal;

    public boolean mIsSamsungNote;

    public MoveIntentUtil(Intent intent) {

        mSrcContainerId = mDstContainerId = mTargetId = mSecureFolderIdFromSwitchAliasActivity =  NOT_ASSIGNED;
        mErrorNo    = NO_ERROR;
        mIsMoveToSecureFolder = false;
        mIsMoveToPersonal     = false;
        mIsSamsungNote        = false;

        if (null == intent)
            setError(INVALID_INTENT);

        if(null != intent) {
            mIntent = intent;
            Bundle bundle = intent.getExtras();

            // Without extras both ids stay NOT_ASSIGNED and the intent is marked invalid.
            if(null != bundle) {
                mSrcContainerId = bundle.getInt("srcContainerId", NOT_ASSIGNED);
                mDstContainerId = bundle.getInt("destContainerId", NOT_ASSIGNED);
            } else {
                setError(INVALID_BUNDLE);
            }
        }
    }

    /**
     * Sets mIsSamsungNote only when there is no unlimitedMoveUri extra and the first entry of
     * srcFilePaths lies in one of the two notes folders; later entries are not checked.
     */
    public void checkForSamsungNoteCase(){
        Bundle b = mIntent.getExtras();
        ArrayList<String> files = b.getStringArrayList("srcFilePaths");

        Uri unlimitedMoveUri = (Uri) b.getParcelable("unlimitedMoveUri");
        if(unlimitedMoveUri == null){
            if (files == null || files.size() == 0) return;
            String s = files.get(0);

            //If the first file matches the pattern of any of the Samsung Notes paths
            if(s.contains("/com.samsung.android.app.notes/files/share/")
                    || s.contains("/com.samsung.android.app.notes/files/move/")){

                mIsSamsungNote = true;
            }
        }
    }

    private void setError(int errno) {
        mErrorNo = errno;
        Log.d(TAG, "error : " + errno);
    }

    public int getError() {
        return mErrorNo;
    }

    /**
     * The branches are tried in order and the first match wins. Example: with src absent and dest
     * a Secure Folder id D, src becomes 0, the first branch matches, and the target is D. With src
     * 0, dest 0 and no fallback id, INVALID_ACTION is recorded.
     */
    private void judgeIntent() {

        if( mSrcContainerId == NOT_ASSIGNED) {
            mSrcContainerId = 0;
        }

        if( mDstContainerId == NOT_ASSIGNED) {
            mDstContainerId = 0;
        }


        if( mSrcContainerId == 0 &&  SemPersonaManager.isSecureFolderId(mDstContainerId)) {  //to
            mIsMoveToSecureFolder = true;
            mTargetId = mDstContainerId;
        } else if ( SemPersonaManager.isSecureFolderId(mSrcContainerId) && mDstContainerId == 0) {//from
            mIsMoveToPersonal = true;
            mTargetId = mSrcContainerId;
        } else if(mSrcContainerId == 0 && mSecureFolderIdFromSwitchAliasActivity != NOT_ASSIGNED) {
            mIsMoveToSecureFolder = true;
            mDstContainerId = mSecureFolderIdFromSwitchAliasActivity;
            mTargetId  = mSecureFolderIdFromSwitchAliasActivity;
        }else {
            setError(INVALID_ACTION);
        }
    }

    public void setSecureFolderId(int secureFolderId) {
        // NOT_ASSIGNED is accepted so the fallback can be cleared; any other id that is not a
        // Secure Folder id records INVALID_SF_ID and keeps the previous value.
        if(secureFolderId ==  NOT_ASSIGNED || SemPersonaManager.isSecureFolderId(secureFolderId)) {
            mSecureFolderIdFromSwitchAliasActivity = secureFolderId;
        } else {
            setError(INVALID_SF_ID);
        }
    }

    /**
     * Stays NOT_ASSIGNED until a getIntent call classifies the move successfully.
     */
    public int getTargetId() {
        return mTargetId;
    }

    public Intent getIntent() {
        // Classification reruns on every call; once INVALID_ACTION is recorded, this call and
        // every later one return null.
        judgeIntent();
        if( getError() == NO_ERROR) {
            // Works on a copy, so the caller's intent keeps its extras; the ids written back are
            // the normalised ones, with 0 in place of missing values.
            Intent intent = new Intent(mIntent);
            intent.putExtra("srcContainerId", mSrcContainerId);
            intent.putExtra("destContainerId", mDstContainerId);
            intent.putExtra("targetId", mTargetId);
            if(mIsMoveToSecureFolder) {
                intent.putExtra("moveToSecureFolder", 1);
            } else if(mIsMoveToPersonal) {
                intent.putExtra("moveToPersonal", 1);
            }
            return intent;
        } else {
            return null;
        }
    }
}
