/*
 * Starts an app activity inside the secure folder once that user is unlocked. The target package
 * and activity names come from the launching intent and are cached in fields. onResume either
 * launches at once or, while the user is locked, registers a persona observer. When the observer
 * sees ACTIVE, it posts a delayed message that makes the handler retry the launch. After a launch
 * attempt the cached names are cleared, and message 1 on the handler finishes the activity.
 */
package com.samsung.knox.securefolder.containeragent.ui.lwc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemPersonaObserver;
import com.samsung.android.knox.SemPersonaState;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.util.TestHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;

public class TransparentActivity extends Activity {
    /**
     * Cached target from the latest intent. Both names must be non-null to launch, and they are
     * cleared after each attempt, so a later resume or state change finishes the activity instead
     * of launching again.
     */
    String mLaunchPkgName = null;
    String mLaunchActivityName = null;
    AlertDialog mDialog = null;
    SemPersonaManager pm;
    Integer userId;
    private HashMap<Integer,PersonaObserver> mPersonaObservers = new HashMap<Integer, PersonaObserver>();
    private static final String TAG = "TransparentActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        saveActivityToLaunch(getIntent());
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        saveActivityToLaunch(intent);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        pm = (SemPersonaManager) getSystemService("persona");
        // When the test helper reports a unit-test run, the user id is 150; otherwise it is this
        // process's own user.
        userId = TestHelper.isRoboUnitTest() ? 150 : UserHandle.myUserId();
        // personaIsNotActive is true when the persona manager exists and the user is not unlocked.
        // In that case the launch waits for the observer.
        if(personaIsNotActive(pm, userId))
            registerPersonaObserver(userId);
        else
            launchSavedActivity();
    }
    
    @Override
    protected void onPause() {
        // Computes the user id the same way as onResume, so the observer removed here is the one
        // registered there.
        int userid = TestHelper.isRoboUnitTest() ? 150 : UserHandle.myUserId();
        unregisterPersonaObserver(userid);
        super.onPause();
    }
    
    private boolean personaIsNotActive(SemPersonaManager pm, Integer userId) {
        boolean active = false;
        try {
            // the locked state is read from a persona info adapter via isUnlocked
            PersonaInfoAdapter pInfo = new PersonaInfoAdapter(TransparentActivity.this.getApplicationContext(), userId);
            // A null manager or any caught exception leaves the result false, which makes onResume
            // launch right away.
            if(pm != null && !pInfo.isUnlocked()) {
                active = true;
            }
        } catch (NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | ClassNotFoundException
                | RemoteException | PersonaAdapter.PersonaVersionException
                | NoSuchFieldException e) {
            Log.e(TAG, "Exception: " + e.getMessage());
        }
        return active;
    }

    private void saveActivityToLaunch(Intent intent) {
        // clear the last intent info
        mLaunchPkgName = null;
        mLaunchActivityName = null;

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            // A bundle without these keys yields null for both names, and the next launch attempt
            // then only finishes the activity.
            if (bundle != null) {
                try {
                    mLaunchPkgName = bundle.getString("launchPkg");
                    mLaunchActivityName = bundle.getString("launchActivity");
                } catch (Exception e) {
                      mLaunchPkgName = null;
                      mLaunchActivityName = null;
                }
            }
        }
    }

    private void launchSavedActivity() {
        // Message 1 finishes the activity through the handler rather than by calling finish
        // directly.
        if ((mLaunchPkgName == null) || (mLaunchActivityName == null)) {
            handler.sendEmptyMessage(1);
        } else {
            ComponentName cnToLaunch;
            Intent launchIntent;
            try {
                launchIntent = new Intent();
                cnToLaunch = new ComponentName(mLaunchPkgName, mLaunchActivityName);
                launchIntent.setComponent(cnToLaunch);
                launchIntent.setAction(Intent.ACTION_MAIN);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                      Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                
                // resolveActivity returns null when no activity matches, so an unknown component
                // also counts as not exported and ends the activity without a launch.
                if (!isExportedActivity(launchIntent)) {
                    Log.e(TAG, "Target activity is not exported: " + cnToLaunch.flattenToShortString());
                    handler.sendEmptyMessage(1);
                } else if (Arrays.asList(PersonaAdapter.getChinaStorePackages()).contains(mLaunchPkgName)){
                    showDialogForAddApps(TransparentActivity.this
                            , launchIntent, pm, userId);
                } else {
                    startActivity(launchIntent);
                    handler.sendEmptyMessage(1);
                }
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
            mLaunchPkgName = null;
            mLaunchActivityName = null;
        }
    }

    private boolean isExportedActivity(Intent intent) {
        ResolveInfo info = getPackageManager().resolveActivity(intent, 0);
        return info != null && info.activityInfo != null && info.activityInfo.exported;
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message other than 1, which here is the delayed 2 from the observer, retries the
            // launch.
            if (msg.what == 1) {
                finish();
            } else {
                launchSavedActivity();
            }
        }
    };
    
    private void registerPersonaObserver(int userid) {
        // Keeping one observer per user id means repeated onResume calls while the user is locked
        // do not create duplicates.
        if(mPersonaObservers.get(userid) == null) {
            PersonaObserver observer = new PersonaObserver(this,userid,1);
            mPersonaObservers.put(userid,observer);
        }
    }
    
    private void unregisterPersonaObserver(int userid) {
        // Removing the entry lets the next onResume create a fresh observer if the user is still
        // locked.
        PersonaObserver observer = mPersonaObservers.get(userid);
        if(observer != null) {
            observer.unregisterPersonaObserverReceiver();
            mPersonaObservers.remove(userid);
        }
    }
    
    public void showDialogForAddApps(Context context, Intent intent, SemPersonaManager mPM, int personaID) {
        String cscCode = SemSystemProperties.get("ro.csc.country_code");
        
        // For these country codes the activity finishes without starting the intent. Any other
        // code starts the intent first, then finishes.
        if( cscCode.equals("China") || cscCode.equals("CHINA") ||
                cscCode.equals("CHN") || cscCode.equals("JP")){
            finish();
        } else {
            context.startActivity(intent);
            finish();
        }
    }
    
    private class PersonaObserver extends SemPersonaObserver {
        public PersonaObserver(Context context, int containerId, int flags) {
            super(context, containerId, flags);
        }

        @Override
        public void onSessionExpired() {
        }

        @Override
        public void onStateChange(SemPersonaState newState, SemPersonaState oldState) {
            Log.i("onStateChange","state:"+newState+",oldStae"+oldState);
            if(newState.equals(SemPersonaState.ACTIVE)) {
                // Only the move to ACTIVE triggers a retry; all other states are ignored. The 200
                // ms delay runs the retry later on the handler's thread.
                handler.sendEmptyMessageDelayed(2,200);
            }
        }

        @Override
        public void onKeyGuardStateChanged(boolean locked) {
        }

    }

}
