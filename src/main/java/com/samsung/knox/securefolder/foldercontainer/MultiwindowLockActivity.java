/*
 * Stands in front of a locked profile app and asks for the profile credential before the app can
 * be used. In multi-window it shows the app's badged icon and name with an unlock prompt that
 * responds to a tap. In full screen it shows a black blank view and opens the credential screen as
 * soon as the window gains focus. onCreate registers container listeners, and onResume and onStop
 * swap between the two contents as the window mode changes. The activity finishes itself when the
 * profile is already unlocked, when that user unlocks or stops, or when desktop mode is switched
 * on or off.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.res.SemConfigurationMembersKt;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.app.reflection.ActivityReflection;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.reflection.ContextReflection;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.knox.SemContainerState;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.keyguard.Utils;
import com.samsung.knox.securefolder.switcher.SwitchKnoxUtil;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.ReflectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MultiwindowLockActivity extends Activity {

    private static final String TAG = "MultiwindowLockActivity";
    private SemPersonaManager mPersona = null;
    /**
     * The profile user id comes from the "userid" extra and is -1 when that extra is absent. Every
     * lock check and listener callback compares against it.
     */
    private int mUserId = 0;
    private boolean isKioskenabled = false;
    /**
     * This flag is captured once in onCreate. onConfigurationChanged finishes the activity when
     * the current value differs from it, and isDesktopMode returns it.
     */
    private boolean desktopModeEnabled = false;

    private Context mContext;

    private RelativeLayout mwLockScreen = null;
    private View blankView = null;
    /**
     * This is true while the black blank view is the content view. onResume, onStop, the focus
     * callback and the multi-window callback all branch on it.
     */
    private boolean isblankView = false;

    private SemContainerState mContainerState = null;
    public static Activity mActivity = null;
    /**
     * This holds the last window focus state. onResume reads it to open the prompt right away,
     * because no new focus event will arrive if the window already has focus.
     */
    private boolean isFocus = false;

    public Object mLockPatternUtils = null;

    @Override
    @SuppressLint("WrongConstant")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The persona service is looked up by its string name and cast to the manager type.
        mPersona = (SemPersonaManager) getSystemService("persona");
        mContext = this;
        // The configuration reports desktop mode as an int, and only the value 1 counts as
        // enabled.
        desktopModeEnabled = SemConfigurationMembersKt.getSemDesktopModeEnabled(getResources().getConfiguration()) == 1;
        try {
            try {
                mLockPatternUtils = LockPatternUtilsReflection.getInstance(this.mContext);
                if(CommonUtils.isTablet()) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                Intent intent = getIntent();
                mUserId = intent.getIntExtra("userid", -1);
                PersonaInfoAdapter pInfoAdapter = new PersonaInfoAdapter(getApplicationContext(), mUserId);
                // When the profile is already unlocked there is nothing to guard, so the activity
                // finishes before any listener is registered. In that case mContainerState stays
                // null and onDestroy skips unregistering.
                if (!pInfoAdapter.isLocked()) {
                    finish();
                    return;
                }
                if (isDesktopMode(this.getApplicationContext())) {
                    finish();
                    return;
                }
                isKioskenabled = SemPersonaManager.isKioskModeEnabled(this);
                // The lock screen is built only when kiosk mode is off and the id belongs to that
                // profile. Any other combination finishes the activity at the else branch.
                if(!isKioskenabled && SemPersonaManager.isSecureFolderId(mUserId)) {
                    setContentView(R.layout.switcher_multiwindow_lock);
                    mwLockScreen = (RelativeLayout) findViewById(R.id.switcher_multiwindow_lock_screen);
                    TextView sfName = (TextView) findViewById(R.id.custom_Name);
                    String sfCustomName = PersonaAdapter.getInstance(getApplicationContext()).
                                getContainerName(mUserId);
                    // When the container has no custom name, the default profile name string is
                    // used instead.
                    if (sfCustomName == null) {
                        sfCustomName = getString(R.string.secure_folder);
                    }
                    sfName.setText(sfCustomName);
                    if (Utils.isDesktopMode(getApplicationContext())) {
                        TextView unlock_textView = (TextView) findViewById(R.id.switcher_unlock_multiwindow);
                        String unlock_text = getString(R.string.unlock_multiwindow_dex, sfCustomName);
                        unlock_textView.setText(unlock_text);

                    } else {
                        TextView unlock_textView = (TextView) findViewById(R.id.switcher_unlock_multiwindow);
                        String unlock_text = getString(R.string.unlock_multiwindow);
                        unlock_textView.setText(unlock_text);
                    }

                    TextView appName = (TextView) findViewById(R.id.switcher_appName);

                    String mAppName = intent.getStringExtra("appName");
                    // The name starts empty and is filled in only after the icon loads. If the
                    // package is missing or loading fails, the name stays blank and the layout's
                    // default icon remains.
                    appName.setText("");

                    ImageView pkgIcon = (ImageView) findViewById(R.id.switcher_pkgIcon);

                    String pkgName = intent.getStringExtra("pkgName");
                    if(pkgName != null) {
                        try {
                            // A package context is created for the profile user so that the icon
                            // comes from that user's install of the app. The icon is then badged
                            // for the same user.
                            Context appContext = ContextReflection.createPackageContextAsUser(
                                    getApplicationContext(),
                                    pkgName, 0, UserHandleReflection.getUserHandle(mUserId));
                            Drawable appIcon = appContext.getApplicationInfo().loadIcon(getPackageManager());
                            pkgIcon.setImageDrawable(getPackageManager().getUserBadgedIcon(appIcon,
                                    UserHandleReflection.getUserHandle(mUserId)));
                            appName.setText(mAppName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // ACTION_DOWN and the other non-UP actions return true so that the gesture
                    // keeps coming here. On ACTION_UP the windowed credential prompt (not full
                    // screen) opens, but only in multi-window or desktop mode. UP itself returns
                    // false.
                    mwLockScreen.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            boolean ret = false;
                            Log.d(TAG, "Do nothing to avoid yellow screen");

                            switch(motionEvent.getAction()){
                                case MotionEvent.ACTION_UP:
                                    if(isInMultiWindowMode() || Utils.isDesktopMode(getApplicationContext())){
                                        startConfirmProfileCredential(false);
                                    }
                                    break;
                                default:
                                    ret = true;
                                    break;
                            }

                            return ret;
                        }
                    });
                    // With this setting, the window caption is drawn over the content instead of
                    // pushing the content down.
                    ActivityReflection.setOverlayWithDecorCaptionEnabled(this, true);
                    if (mContainerState == null) {
                        mContainerState = new SemContainerState();
                    }
                    // Only the stop callback and the unlock callback act, and each one finishes
                    // the activity only for mUserId.
                    mContainerState.register(getApplicationContext(), mContainerStateListener,
                            mContainerLockListener, null);
                    blankView = new View(this);
                    blankView.setBackgroundColor(Color.BLACK);
                    // The starting content follows the window mode: full screen gets the blank
                    // view, and multi-window gets the lock screen.
                    if(!isInMultiWindowMode()){
                        setContentblank(true);
                    }else {
                        setContentblank(false);
                    }
                } else {
                    finish();
                }
            } catch (NoSuchMethodException | ClassNotFoundException | InstantiationException | IllegalAccessException | InvocationTargetException | RemoteException e) {
                // Reflection and remote failures are only printed, and the activity stays open
                // with whatever content was already set.
                e.printStackTrace();
            }
        } catch (PersonaAdapter.PersonaVersionException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passing true shows the blank view, unless desktop mode is on. In desktop mode a true request
     * falls through to the lock screen branch instead. Nothing changes if the matching view was
     * never built, which happens when onCreate finished early.
     */
    private void setContentblank(boolean flag){
        if(flag && !Utils.isDesktopMode(getApplicationContext())){
            if(blankView != null){
                setContentView(blankView);
                isblankView = true;
                try {
                    Window mWindow = getWindow();
                    mWindow.setNavigationBarColor(0);
                    mWindow.addFlags(0x08000000);
                    // These layout flags let the black view extend behind the navigation bar and
                    // fill the whole screen.
                    mWindow.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(mwLockScreen != null){
            setContentView(mwLockScreen);
            isblankView = false;
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode, Configuration newConfig) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // Leaving multi-window while the blank view is showing opens the full-screen prompt with
        // willFreeze set to false. This happens only when the activity is resumed, so a background
        // window change does not launch it.
        if(!isInMultiWindowMode && isblankView){
            if(isResumed()) {
                startConfirmProfileCredential(true, false);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus && isblankView) {
            // The full-screen prompt opens on focus gain unless desktop mode is on, dual mode is
            // on and no external display is attached. For example, desktop mode on, dual mode on
            // and an external display attached still opens the prompt.
            if (!isDesktopMode(mContext) || !Utils.isDualMode(mContext)
                    || Utils.isDexExternalDisplayed(mContext))
                startConfirmProfileCredential(true);
        }
        isFocus = hasFocus;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Going to the background in full screen swaps in the blank view, so the lock screen is
        // not what shows on return.
        if (!isInMultiWindowMode() && !isblankView) {
            setContentblank(true);
        }
    }

    @Override
    public void onResume() {
        // Content is matched to the window mode before super.onResume. In multi-window the lock
        // screen comes back. In full screen the blank view goes in, and the prompt opens at once
        // if focus is already held.
        if (isInMultiWindowMode() && isblankView) {
            setContentblank(false);
        } else if (!isInMultiWindowMode() && !isblankView) {
            setContentblank(true);
            if (isFocus) {
                startConfirmProfileCredential(true);
            }
        }
        super.onResume();
        try {
            PersonaInfoAdapter pInfoAdapter = new PersonaInfoAdapter(getApplicationContext(), mUserId);
            // The lock state is checked again on every resume, so an unlock that happened
            // elsewhere closes this screen with no transition animation.
            if (!pInfoAdapter.isLocked()) {
                finish();
                overridePendingTransition(0, 0);
            }
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException | RemoteException | PersonaAdapter.PersonaVersionException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }

    public boolean isPopupWindow() {
        return true;
    }

    @Override
    public void onDestroy() {
        try {
            if(mContainerState != null) {
                mContainerState.unregister(getApplicationContext());
            }
        } catch(IllegalArgumentException e) {
            Log.e(TAG, "unregister: ContainerStateReceiver not registered.");
        }
        super.onDestroy();
    }

    private SemContainerState.StateListener mContainerStateListener = new SemContainerState.StateListener() {

        @Override
        public void onContainerStarted(Context context, int userId) {
        }
        @Override
        public void onContainerStopped(Context context, int userId) {
            // Only a stop of this activity's own user hides the lock screen and finishes without
            // an animation. Stop events for other users are ignored.
            if (userId == mUserId) {
                mwLockScreen.setVisibility(View.INVISIBLE);
                finish();
                overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onContainerRemoved(Context context, int userId) {
        }
        @Override
        public void onContainerCreated(Context context, int userId) {
        }
        @Override
        public void onContainerEnabled(Context context, int userId) {
        }
    };

    private SemContainerState.LockListener mContainerLockListener = new SemContainerState.LockListener() {
        @Override
        public void onUserUnlocked(Context context, int userId) {
            // Unlocking this user closes the lock screen the same way a container stop does, with
            // no transition.
            if (userId == mUserId) {
                mwLockScreen.setVisibility(View.INVISIBLE);
                finish();
                overridePendingTransition(0, 0);
            }
        }
        @Override
        public void onUserLocked(Context context, int userId) {
        }
        @Override
        public void onLicenseExpired(Context context, int userId) {
        }
        @Override
        public void onLicenseActivated(Context context, int userId) {
        }
        @Override
        public void onAdminUnlocked(Context context, int userId) {
        }
        @Override
        public void onAdminLocked(Context context, int userId) {
        }
    };

    @Override
    public void onBackPressed() {
        // super is never called, so Back never closes this activity. Back acts only in desktop
        // mode with dual mode on and no external display, and then it switches to profile 0.
        if (Utils.isDesktopMode(mContext) && Utils.isDualMode(mContext) && !Utils.isDexExternalDisplayed(mContext.getApplicationContext())) {
            SwitchKnoxUtil.switchToProfile(0);
        }
    }

    @Override
    public void setTaskDescription(ActivityManager.TaskDescription taskDescription) {
        // do nothing to not to change taskdescription information

    }
    /**
     * The one-argument form always requests freezing, by passing willFreeze as true.
     */
    private void startConfirmProfileCredential(boolean isFullscreen){
        startConfirmProfileCredential(isFullscreen, true);
    }

    /**
     * The lock is checked again first, and the activity finishes instead of prompting if the
     * profile is already unlocked. The profile credential intent is built through a reflective
     * static call, then started through the activity manager service, also found by reflection,
     * with a null options Bundle. Any reflection or remote failure is only printed, and no prompt
     * appears.
     */
    private void startConfirmProfileCredential(boolean isFullscreen, boolean willFreeze){
        try {
            PersonaInfoAdapter pinfo = new PersonaInfoAdapter(getApplicationContext(), mUserId);
            if(! pinfo.isLocked()) {
                finish();
                return;
            }

            Method m = ReflectionUtils.getMethod(SemPersonaManager.class,
                    "createConfirmProfileCredentialIntent", int.class);
            Intent i = (Intent) ReflectionUtils.invokeStatic(m, mUserId);

            // For the windowed prompt, a one-shot immutable broadcast to this app's own package is
            // attached as EXTRA_INTENT, to be sent when the profile unlocks. FLAG_CANCEL_CURRENT
            // replaces any earlier pending intent made with request code 0.
            if(!isFullscreen){
                final Intent callBackIntent = new Intent(
                        "com.samsung.android.knox.containeragent.ACTION_CALLBACK_WHEN_UNLOCKED");
                final Intent origIntent = new Intent();
                callBackIntent.setPackage(
                        getApplicationContext().getPackageName());
                i.putExtra(Intent.EXTRA_INTENT, PendingIntent.getBroadcast(
                        getApplicationContext(), 0, callBackIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_ONE_SHOT
                                | PendingIntent.FLAG_IMMUTABLE)
                        .getIntentSender());
            }

            // The "willFreeze" extra is added only with the value false and is left out in every
            // other case.
            if(!willFreeze) {
                i.putExtra("willFreeze", false);
            }

            String pkgName = getIntent().getStringExtra("pkgName");
            if(pkgName != null) {
                Log.d(TAG, "startConfirmProfileCredential u" + mUserId + " [" + pkgName + "]");

            } else {
                Log.d(TAG, "startConfirmProfileCredential u" + mUserId);
            }

            Method getServiceM = ReflectionUtils.getMethod(ActivityManager.class, "getService");
            Object activityManagerServiceObj = ReflectionUtils.invokeStatic(getServiceM);
            Method startConfirmDeviceCredentialIntentMethod = ReflectionUtils.getMethod(activityManagerServiceObj.getClass(),
                    "startConfirmDeviceCredentialIntent", Intent.class, Bundle.class);
            ReflectionUtils.invoke(activityManagerServiceObj, startConfirmDeviceCredentialIntentMethod, i, (Bundle)null);
        } catch (NoSuchMethodException | IllegalAccessException | ClassNotFoundException | RemoteException | PersonaAdapter.PersonaVersionException | NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // When the desktop mode is turned ON/OFF, finish this activity.
        boolean isDesktopModeEnabled = SemConfigurationMembersKt.getSemDesktopModeEnabled(newConfig) == 1;
        // For example, if the captured value was 0 and the new configuration reports 1, the values
        // differ and the activity finishes.
        if (desktopModeEnabled != isDesktopModeEnabled) {
            finish();
        }
    }
    /**
     *  isDesktopMode
     *  Check that SemConfigurationMembersKt.getSemDesktopModeEnabled(configuration) is ON or not.
     *
     * @param mContext the Context
     * @return on : true, off : false
     */
    private boolean isDesktopMode(Context mContext) {
        // This returns the flag captured in onCreate and does not read the passed context's
        // configuration. A null context gives false.
        return (mContext != null) ? desktopModeEnabled : false;
    }

}
