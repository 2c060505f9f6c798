/*
 * Runs the Secure Folder creation screen. It plays a looping two-page help animation while it asks
 * KnoxContainerManager for a new container, then polls once per second until the new Secure Folder
 * user is unlocked. ContainerCreator and SamsungAccountTask then finish the setup and post DISMISS
 * to initialiseHandler, which checks the result and, after a delay, posts FINISH to set the
 * activity result and show the completion dialog. An untrusted device, a rejected request or a
 * failed account step call failedCreation directly, and the timeout posts DISMISS with -1. While
 * creation runs, the static isCreationInProgress flag blocks a second request, a bright wake lock
 * is held, rotation is fixed, and status bar expansion and recents are disabled. A preference flag
 * set when the completion dialog appears makes a recreated instance finish at once instead of
 * starting another creation.
 */
package com.samsung.knox.securefolder.setupwizard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.reflection.StatusBarManagerReflection;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.reflection.UserInfoReflection;
import android.content.reflection.ContextReflection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SemSystemProperties;
import android.os.UserHandle;
import android.os.UserManager;
import android.os.reflection.UserHandleReflection;
import android.os.reflection.UserManagerReflection;
import android.provider.reflection.SettingsReflection;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.Surface;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.samsung.android.feature.SemCscFeature;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.provider.DbHelper;
import com.samsung.knox.securefolder.setupwizard.VI.AnimationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.setupwizard.task.AbstractTask;
import com.samsung.knox.securefolder.setupwizard.task.SamsungAccountTask;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class SetupWizardKnoxNameSettingActivity extends AppCompatActivity {
    private static final String TAG = "KnoxNameSetting";

    /**
     * Message codes for initialiseHandler. DISMISS carries the creation result in its data bundle
     * under "creationResult", and FINISH carries the new user id in arg1. SHOW is not handled by
     * the handler's switch.
     */
    static final private int DISMISS = 2;
    static final private int FINISH = 3;
    private static final String KEY_KNOX_NAME = "KEY_KNOX_NAME";
    private static final String KEY_CURRENT_NUMBER_OF_KNOX = "KEY_CURRENT_NUMBER_OF_KNOX"; 
    private final String SECURE_FOLDER_KNOX_NAME = "Secure Folder";
    /**
     * Message code for mDescriptionHandler only. It is sent at the front of the queue so the
     * animation loop stops rescheduling itself before any further step is posted.
     */
    private static final int FINISH_ANIM_MSG = -9876; 
    static final private int SHOW = 1; 
    private static final String PKG_FOLDERCONTAINER = "com.samsung.knox.securefolder";
    private static final String ACT_FOLDERCONTAINER = "com.samsung.knox.securefolder.foldercontainer.FolderContainer";
    private static final String WECHAT_PKG = "com.tencent.mm";

    private BroadcastReceiver closeProgressReceiver;
    private ImageView animationImages;
   
    /**
     * Taken from the runtime class and used only as a prefix in lifecycle log lines.
     */
    private final String ACTIVITY_NAME = getClass().getSimpleName();
    private Context mContext; 
    private SemPersonaManager mPersona = null;
    /**
     * Static, so it is shared by every instance in the process. init sets it on a fresh start to
     * the persona count minus the personas flagged for removal, and onSaveInstanceState writes it
     * out.
     */
    private static int currentNumOfKnox = 0;
    /**
     * Static view reference, assigned in init and hidden by the delayed success runnable in the
     * DISMISS handling.
     */
    private static ProgressBar progressbarHelp;

    /**
     * Static guard for requestCreateContainer, so it outlives a single activity instance. It is
     * set when a request starts and cleared by the DISMISS handling and by failedCreation.
     */
    private static boolean isCreationInProgress = false;
    private TextView tv_knoxCreatingMessage = null;

    private TextView tv_knoxMessageName = null; //help_message_name
    private TextView tv_knoxMessageDescription = null; //help_message_description
    private LinearLayout fade_area_text = null ; //help_animation_text

    private String personaName = null;
    private PowerManager.WakeLock wakeLock = null;
    private ImageView knoxImg = null;
    private LinearLayout.LayoutParams customImgLP = null;

    /**
     * Inserted through String.format into both help message titles shown by the animation.
     */
    private static String mName = "Secure Folder";
    /**
     * Step index of the animation cycle, 0 to 3. Step 3 sets it to -1 so that the increment after
     * the step brings it back to 0.
     */
    private int mUpdateImage = 0;
    /**
     * Delay before the next animation step. A fade-in step sets it to 3000 ms and a fade-out step
     * sets it to 1000 ms.
     */
    private int mAnimationTime = 1000;
    private Handler mDescriptionHandler;
    /**
     * Set when FINISH_ANIM_MSG arrives. Once it is true, the animation runnable runs its current
     * step and does not post itself again.
     */
    private boolean mFinishAnim = false;

    /**
     * Progress dialog shown by startFolderContainerActivity. The close_progress receiver dismisses
     * it and nulls it.
     */
    private ProgressDialog InitProgress = null;
    private boolean mIsRTL = false;

    private CountDownTimer pd_timer = null;

    /**
     * Preference file and key for a boolean set to true when the completion dialog is shown.
     * Either dialog button and the next onCreate reset it to false.
     */
    private final String SF_SETUP_FINISHED_PREF = "sf_setup_finished";
    private final String SF_SETUP_FINISHED_DIALOG_DISPLAYED = "dialog_displayed";

    /**
     * Created with the no-argument Handler constructor during field initialisation, so it uses the
     * looper of the thread that builds the activity. Every state change after creation funnels
     * through here, in the order DISMISS then FINISH.
     */
    private Handler initialiseHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Runs for both outcomes. It first undoes the creation-time locks so the UI is usable
            // whatever the result turns out to be.
            case DISMISS:
                lockStatusBar(false);
                isCreationInProgress = false;
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                }
                // Defaults to -1 when the bundle has no result. Any negative value, including the
                // -1 sent on timeout, is treated as failure.
                int result = msg.getData().getInt("creationResult", -1);
                if(result < 0){
                    // On failure, cancels any pending container creation, then removes Secure
                    // Folder users left half-built.
                    KnoxContainerManager.cancelCreateContainer(null);
                    removePartialUser(mContext);
                } else {
                    // A non-negative id must belong to a running user. Otherwise that user is
                    // removed, failedCreation is called, and the break skips the success path.
                    try{
                        Log.d(TAG, "cheking Securefolder user state after creation " + result);
                        UserManager um = (UserManager)mContext.getSystemService(Context.USER_SERVICE);
                        if(um != null) {
                            if(!UserManagerReflection.isUserRunning(um, result)){
                                Log.d(TAG, "SecureFolder is not running state due to exception in creation, so removing");
                                boolean res = UserManagerReflection.removeUser(um, result);  //to remove partially created user
                                failedCreation(result);     //treat as error
                                break;
                            }
                        }
                    } catch(Exception e){
                        Log.e(TAG, "Exception in Create SecureFolder: " + e.getMessage());
                        e.printStackTrace();
                    }
                }
                // Success path. It applies only when the result is a Secure Folder user id, and it
                // disables the com.samsung.knox.kss package inside that user.
                if (SemPersonaManager.isSecureFolderId(result)) {
                    Utils.enablePackageAsUser(mContext, "com.samsung.knox.kss", false, result);
                    Log.d(TAG, "Disable : com.samsung.knox.kss" + " : personaId : " + result);

                    if (initialiseHandler != null) {
                        final int personaId = result; 
                        // After 2000 ms, hides the progress bar, stops the help animation and
                        // posts FINISH with the persona id. The creation screen therefore stays
                        // visible for two more seconds.
                        initialiseHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressbarHelp.setVisibility(ProgressBar.INVISIBLE);

                                if (mDescriptionHandler != null) {
                                    Message stopAnimation = mDescriptionHandler.obtainMessage(FINISH_ANIM_MSG);
                                    mDescriptionHandler.sendMessageAtFrontOfQueue(stopAnimation);
                                }

                                Message msg = initialiseHandler.obtainMessage(FINISH);
                                msg.arg1 = personaId;
                                initialiseHandler.sendMessage(msg);
                            }
                        }, 2000);
                    }
                    break;
                } else {
                    // A result that is not a Secure Folder id goes to failedCreation whether it is
                    // negative or not. That call finishes the activity with RESULT_CANCELED.
                    if (result < 0) {
                        failedCreation(result);
                    } else {
                        failedCreation(result);
                        break;
                    }
                }
                break;
            case FINISH:
                KnoxLog.i("Creation Success, KnoxNameSettings is finished");
                // popupShown decides who finishes the screen. It stays false when the popup is
                // skipped or when one of the caught exceptions is thrown before the dialog is
                // shown.
                boolean skipPopup = false;
                boolean popupShown = false;
                int userId = msg.arg1;
                try {
                    // If the skip flag is false, the completion dialog is shown. The flag is then
                    // persisted so that an instance recreated while the dialog is up finishes in
                    // onCreate instead of creating again.
                    skipPopup = ContainerCreationInfo.getSkipCompletePopup();
                    if(!skipPopup){
                        showCreateCompleteDialog();
                        popupShown = true;
                        PrefsUtils.savePreference(mContext, SF_SETUP_FINISHED_PREF, SF_SETUP_FINISHED_DIALOG_DISPLAYED, true);
                        Log.d(TAG, "ContainerCreationInfo.getSkipCompletePopup() return false. It shows popup.");
                        Log.d(TAG, "savePreference: SF_SETUP_FINISHED_DIALOG_DISPLAYED with true");
                    }
                } catch(SecurityException | IllegalArgumentException e) {
                    Log.e(TAG, "Exception : " + e.getMessage());
                }

                // Sets RESULT_OK before any finish call, so the caller receives the user id on
                // both the popup path and the direct-finish path.
                creationSuccess(userId);
                // With the complete popup up, its buttons finish the screen.
                if (!popupShown) {
                    finish();
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        KnoxLog.d(ACTIVITY_NAME + " : onCreate");

        // A true flag means the activity was recreated while the completion dialog was shown. The
        // flag is reset and the activity finishes without starting another creation or registering
        // the receiver.
        boolean isSetupFinishedDialogShown = PrefsUtils.loadPreference(mContext, SF_SETUP_FINISHED_PREF, SF_SETUP_FINISHED_DIALOG_DISPLAYED, false);
        Log.d(TAG, "isSetupFinishedDialogShown : " + isSetupFinishedDialogShown);

        if(isSetupFinishedDialogShown){
            Log.d(TAG, "finish activity!! : SetupWizardKnoxNameSettingActivity creating with Alert Dialog exist. Close and finish.");
            PrefsUtils.savePreference(mContext, SF_SETUP_FINISHED_PREF, SF_SETUP_FINISHED_DIALOG_DISPLAYED, false);
            Log.d(TAG, "savePreference: SF_SETUP_FINISHED_DIALOG_DISPLAYED with false");
            finish();
        }else {
        
            // The order matters. The layout must be set before init looks up the views, and init
            // must run before showAnimation, whose runnable uses those views. On phones, the
            // portrait request after lockRotation replaces the orientation lockRotation chose.
            setContentView(R.layout.setupwizard_knox_help_activity_b2c);
            mIsRTL = CommonUtils.isLayoutRtl(mContext); 
            init(savedInstanceState);
            showAnimation();
            lockRotation();
            if (!CommonUtils.isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            requestCreateContainer(this, false);

            // Handles the close_progress action. It dismisses InitProgress if it is showing. When
            // the "setupwizard" extra is true, it also calls finishActivity, which stops the whole
            // package.
            closeProgressReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent != null && intent.getAction().equals("com.samsung.knox.securefolder.close_progress")) {
                        Log.d(TAG, "receive close dialog");

                        if (InitProgress != null && InitProgress.isShowing()) {
                            InitProgress.dismiss();
                            InitProgress = null;
                        }

                        boolean isFinish = false;
                        if(intent.getExtras() != null) {
                            isFinish = intent.getExtras().getBoolean("setupwizard");
                        }

                        if (isFinish) {
                            Log.d(TAG, "finish activity!!");
                            finishActivity();
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter("com.samsung.knox.securefolder.close_progress");
            // Registered as not exported, so the action is delivered only from within this app or
            // the system. onDestroy unregisters it, and only this branch creates it.
            registerReceiver(closeProgressReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            Log.d(TAG, "register close dialog receiver");
        }
    }


    /**
     * Builds the animation handler and a self-reposting runnable that cycles through four steps.
     * Step 0 fades in the "add files" page and slides its image in. Step 1 fades it out. Step 2
     * shows the "create secure apps" page. Step 3 fades that out. Starting at 0 ms, the steps run
     * at 0, 3000, 4000 and 7000 ms, and the cycle restarts at 8000 ms. RTL layouts mirror the
     * slide directions.
     */
    private void showAnimation() {
        
        mDescriptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case FINISH_ANIM_MSG:
                        mFinishAnim = true;
                        break;
                    default:
                        break;
                }
            }
        };

        final Runnable updateCurrentText = new Runnable() {
            // Both drawables are loaded on first use and then reused on every later cycle.
            private Drawable img0, img1;
            @Override
            public void run() {
                if (mIsRTL) {
                    if( mUpdateImage == 0){
                        // Each cycle starts with the image fully transparent. Step 0 then runs a
                        // 1000 ms slide-in while the text fades in over 3000 ms.
                        animationImages.setAlpha(0.0f);
                        mAnimationTime = 3000;
                        AnimationHelper.animCommonFadeIn(fade_area_text, 0, mAnimationTime);
                        AnimationHelper.animTitleFromLeft(animationImages, 0, 1000);
                        tv_knoxMessageName.setText(String.format(mContext.getString(R.string.help_message_name_b2c_add_files),mName));
                        tv_knoxMessageDescription.setText(R.string.help_message_description_b2c_add_files);
                        if (null == img0) {
                            img0 = getResources().getDrawable(R.drawable.sf_help_img_00);
                        }
                        animationImages.setImageDrawable(img0);
                    } else if (mUpdateImage == 1) {
                        mAnimationTime = 1000;
                        AnimationHelper.animCommonFadeOut(fade_area_text, 0, mAnimationTime);
                        AnimationHelper.animTitleToRight(animationImages, 0, mAnimationTime);
                    } else if (mUpdateImage == 2) {
                        mAnimationTime = 3000;
                        AnimationHelper.animCommonFadeIn(fade_area_text, 0, mAnimationTime);
                        AnimationHelper.animTitleFromLeft(animationImages, 0, 1000);
                        tv_knoxMessageName.setText(String.format(mContext.getString(R.string.help_message_name_b2c_create_secure_apps),mName));
                        tv_knoxMessageDescription.setText(R.string.help_message_description_b2c_create_secure_apps);
                        if (null == img1) {
                            img1 = getResources().getDrawable(R.drawable.sf_help_img_01);
                        }
                        animationImages.setImageDrawable(img1);
                    } else if (mUpdateImage == 3) {
                        mAnimationTime = 1000;
                        AnimationHelper.animTitleToRight(animationImages, 0, mAnimationTime);
                        AnimationHelper.animCommonFadeOut(fade_area_text, 0, mAnimationTime);
                        // -1 here becomes 0 after the increment below, which restarts the cycle.
                        mUpdateImage = -1;
                    }

                }else { 
                    if( mUpdateImage == 0){
                        animationImages.setAlpha(0.0f);
                        mAnimationTime = 3000;
                        AnimationHelper.animCommonFadeIn(fade_area_text, 0, mAnimationTime);
                        AnimationHelper.animTitleFromRight(animationImages, 0, 1000);
                        tv_knoxMessageName.setText(String.format(mContext.getString(R.string.help_message_name_b2c_add_files),mName));
                        tv_knoxMessageDescription.setText(R.string.help_message_description_b2c_add_files);
                        if (null == img0) {
                            img0 = getResources().getDrawable(R.drawable.sf_help_img_00);
                        }
                        animationImages.setImageDrawable(img0);
                    } else if (mUpdateImage == 1) {
                        mAnimationTime = 1000;
                        AnimationHelper.animCommonFadeOut(fade_area_text, 0, mAnimationTime);
                        AnimationHelper.animTitleToLeft(animationImages, 0, mAnimationTime);

                    } else if (mUpdateImage == 2) {
                        mAnimationTime = 3000;
                        AnimationHelper.animCommonFadeIn(fade_area_text, 0, mAnimationTime);
                        AnimationHelper.animTitleFromRight(animationImages, 0, 1000);
                        tv_knoxMessageName.setText(String.format(mContext.getString(R.string.help_message_name_b2c_create_secure_apps),mName));
                        tv_knoxMessageDescription.setText(R.string.help_message_description_b2c_create_secure_apps);
                        if (null == img1) {
                            img1 = getResources().getDrawable(R.drawable.sf_help_img_01);
                        }
                        animationImages.setImageDrawable(img1);
                    } else if (mUpdateImage == 3) {
                        mAnimationTime = 1000;
                        AnimationHelper.animTitleToLeft(animationImages, 0, mAnimationTime);
                        AnimationHelper.animCommonFadeOut(fade_area_text, 0, mAnimationTime);
                        mUpdateImage = -1;
                    }
                }
                mUpdateImage++;
                // The check comes after the step has run. When FINISH_ANIM_MSG is handled ahead of
                // a pending step, that step still runs once and then stops the loop.
                if (!mFinishAnim) {
                    Log.d(TAG, "Completed " + mFinishAnim);
                    mDescriptionHandler.postDelayed(this, mAnimationTime);
                }
            }
        };

        // first call
        mDescriptionHandler.postDelayed(updateCurrentText, 0);
    }

    private void init(Bundle savedInstanceState) {
        try {
            Log.d(TAG, "init() called");

            // Looks up the "persona" system service by its string name.
            mPersona = (SemPersonaManager) getSystemService("persona");

            getSupportActionBar().hide();
            progressbarHelp = (ProgressBar) findViewById(R.id.progressBarHelp);
            animationImages = (ImageView) findViewById(R.id.ImageViewHelp);
            fade_area_text = (LinearLayout) findViewById(R.id.help_animation_text);
            tv_knoxCreatingMessage = (TextView) findViewById(R.id.txt_creatingSecureFolder);
            tv_knoxMessageName = (TextView) findViewById(R.id.help_message_name);
            tv_knoxMessageDescription = (TextView) findViewById(R.id.help_message_description);

            // On recreation, only the name comes back from the saved state, and the persona count
            // is left as it is. On a fresh start, the count is rebuilt and the name is fixed to
            // SECURE_FOLDER_KNOX_NAME.
            if (savedInstanceState != null) {
                personaName = savedInstanceState.getString(KEY_KNOX_NAME);

            } else {
    
                // A null list counts as zero personas. For example, three personas with one
                // flagged for removal give a count of 2.
                if(PersonaAdapter.getInstance(mContext).getPersonas(true) == null ){
                    currentNumOfKnox = 0;
                } else {
                    currentNumOfKnox = PersonaAdapter.getInstance(mContext).getPersonas(true).size();
                }

                List<PersonaInfoAdapter> personaList = PersonaAdapter.getInstance(mContext).getPersonas(true);
                if(personaList != null){
                    for(PersonaInfoAdapter pInfo : personaList){
                        if(pInfo.isRemovePersona()){
                            KnoxLog.d("pi.id : " + pInfo.id + "pInfo.removePersona : " + true);
                            currentNumOfKnox--;
                        }
                    }
                }

                personaName = SECURE_FOLDER_KNOX_NAME;
            }

            // The catch blocks below cover reflective failures in the helpers called above. If one
            // is thrown, the remaining lookups and this title text are skipped.
            tv_knoxCreatingMessage.setText(mContext.getString(R.string.secure_folder_creating_title));

        } catch (NoSuchMethodException | SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (IllegalAccessException | IllegalArgumentException
 | ClassNotFoundException | NoSuchFieldException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }


    /**
     * When focus is gained and hardKeyboardHidden is 1 (Configuration.HARDKEYBOARDHIDDEN_NO), it
     * shrinks knoxImg's height by a factor read from resources, falling back to 0.6. For example,
     * a 500 px image becomes 300 px.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        final Configuration conf = getResources().getConfiguration();
        KnoxLog.d(TAG, "Mobile Keyboard : " + conf.hardKeyboardHidden);

        if (hasFocus && conf.hardKeyboardHidden == 1) {
            float MOBILE_KEYBOARD_SCALE_FACTOR;
            TypedValue outValue = new TypedValue();
            try {
                getResources().getValue(R.dimen.mobile_keyboard_scale_factor, outValue, true);
                MOBILE_KEYBOARD_SCALE_FACTOR = outValue.getFloat();
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
                MOBILE_KEYBOARD_SCALE_FACTOR = 0.6f;
            }
            if (knoxImg != null) {
                // The params are built once from the first measured height, so later focus changes
                // reapply the same height instead of shrinking the image again.
                if(customImgLP == null){
                    customImgLP = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) knoxImg.getLayoutParams());
                    customImgLP.height = (int) (knoxImg.getHeight() * MOBILE_KEYBOARD_SCALE_FACTOR);
                }
                KnoxLog.d(TAG, "set custom param");
                knoxImg.setLayoutParams(customImgLP);
            }
        }
    }

    /**
     * Fixes the requested orientation to the one currently shown by combining the display rotation
     * with the configuration orientation. For example, ROTATION_90 with a portrait configuration
     * gives REVERSE_PORTRAIT, and ROTATION_270 with a landscape configuration gives
     * REVERSE_LANDSCAPE. It also keeps the screen on for the rest of the activity.
     */
    private void lockRotation(){
        int rotation = this.getResources().getConfiguration().orientation;
        int dRotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (dRotation) {
        case Surface.ROTATION_0:
            if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            else {
                rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            break;
        case Surface.ROTATION_90:
            if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            else {
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
            break;
        case Surface.ROTATION_180:
            if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            else {
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
            break;
        case Surface.ROTATION_270:
            if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            }
            else {
                rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
            break;
        default:
            if (rotation == Configuration.ORIENTATION_LANDSCAPE) {
                rotation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            }
            else {
                rotation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        setRequestedOrientation(rotation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Saves the persona count and the name. Of these, init reads back only KEY_KNOX_NAME.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        KnoxLog.d("onSaveInstanceState");
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_NUMBER_OF_KNOX, currentNumOfKnox);
        outState.putString(KEY_KNOX_NAME, personaName);
    }

    /**
     * Empty, so results from any launched activity are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onResume() {
        KnoxLog.d(ACTIVITY_NAME + " : onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        KnoxLog.d(ACTIVITY_NAME + " : onPause");
        super.onPause();
    }


    /**
     * Does not call super, so Back does nothing on this screen and cannot leave creation midway.
     */
    @Override
    public void onBackPressed() {
        KnoxLog.d("onBackPressed");
    }

    /**
     * The toolbar home button is routed to the no-op onBackPressed, so it is ignored too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Releases the wake lock if it is still held. The status bar is unlocked only when the close
     * receiver was registered, which happens only on the creation path of onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (closeProgressReceiver != null) {
            Log.d(TAG, "unregisterReceiver close dialog receiver");
            unregisterReceiver(closeProgressReceiver);
            closeProgressReceiver = null;

            lockStatusBar(false);
        }
    }

    /**
     * Starts creation at most once while isCreationInProgress is set. A repeated call does
     * nothing. fromRestore is passed on to ContainerCreationInfo along with the name.
     */
    private void requestCreateContainer(Context context, boolean fromRestore) {
        DbHelper.writeLog(this, TAG, "requestCreateContainer START " + fromRestore);
        if (!isCreationInProgress) {
            isCreationInProgress = true;
            PowerManager powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
            // The screen wake lock is held until the DISMISS handling, failedCreation or onDestroy
            // releases it.
            wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "My wakelook");
            wakeLock.acquire();
            lockStatusBar(true);
            KnoxLog.i(TAG, "Set Knox container name as : " + personaName);
            ContainerCreationInfo.setName(personaName);
            ContainerCreationInfo.setRestore(fromRestore);

            // When ro.config.iccc_version is set to anything other than "iccc_disabled" (a missing
            // property counts as "iccc_disabled"), Utils.isDeviceTrustable must pass. Otherwise
            // creation fails with -1 before any container is requested.
            if (!"iccc_disabled".equals(SemSystemProperties.get("ro.config.iccc_version", "iccc_disabled"))
                    && !Utils.isDeviceTrustable(context)) {
                Log.e(TAG, "ICCC check. Device is not trustable.");
                failedCreation(-1);
                return;
            }
            
            Log.d(TAG, "KnoxContainerManager.createContainer call");
            // requestId < 0 if failed.
            int requestId = KnoxContainerManager.createContainer("secure-folder", "com.samsung.knox.securefolder");
            if (requestId < 0) {
                Log.e(TAG, "createContainer() failed. ret=" + requestId);
                failedCreation(requestId);
                return;
            } else {
                Log.d(TAG, "KnoxContainerManager.createContainer requestId=" + requestId);
            }
            // Captured as final for use inside the timer's callbacks.
            final UserManager um = (UserManager)mContext.getSystemService(Context.USER_SERVICE);

            // Poll every second until the Secure Folder user is unlocked, or time out.
            long mTickCount = 150000L;

            // With a 150000 ms span and a 1000 ms interval, onTick runs about 150 times before
            // onFinish reports a timeout.
            pd_timer = new CountDownTimer(mTickCount, 1000){
                int tick = 0;
                @Override
                public void onTick(long millisUntilFinished) {
                    KnoxLog.d("pd_timer's onTick is called. tick=" + (tick++));
                    try{
                        // Requires an id greater than zero and an unlocked user. Until both hold,
                        // the tick only logs, and the next tick tries again.
                        int secureFolderId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
                        UserHandle userHandle = UserHandleWrapper.semOf(secureFolderId);
                        if(secureFolderId > 0 && um.isUserUnlocked(userHandle)){
                            Log.d(TAG, "PersonaAdapter isSecureFolderExist() return true");
                            DbHelper.writeLog(SetupWizardKnoxNameSettingActivity.this, TAG,
                                    "waiting user creation done " + userHandle);
                            // When ContainerCreator completes, it runs SamsungAccountTask
                            // synchronously through run(). Success posts DISMISS with the
                            // creator's result, and an error calls failedCreation(-1).
                            ContainerCreator containerCreator = new ContainerCreator(getApplicationContext(), new ContainerCreator.CreationCallback() {
                                
                                @Override
                                public void onCreationComplete(final int result) {
                                    new SamsungAccountTask(mContext, result, new AbstractTask.Callback() {
                                        @Override
                                        public void onSuccess(AbstractTask task) {
                                            Log.d(TAG, "onCreationComplete() called. result : " + result);
                                            DbHelper.writeLog(SetupWizardKnoxNameSettingActivity.this, TAG,
                                                    "requestCreateContainer:onSuccess() " + result);
                                            Bundle data = new Bundle();
                                            data.putInt("creationResult", result);
                                            Message msg = initialiseHandler.obtainMessage(DISMISS);
                                            msg.setData(data);
                                            initialiseHandler.sendMessage(msg);
                                        }

                                        @Override
                                        public void onError(AbstractTask task, int errorCode) {
                                            failedCreation(-1);
                                            return;
                                        }
                                    }).run();
                                }

                            });
                            containerCreator.execute();
                            // Cancelling right after the hand-off stops later ticks from starting
                            // another ContainerCreator, and stops onFinish from posting the
                            // timeout.
                            if (pd_timer != null) {
                                pd_timer.cancel();
                            }
                        } else {
                            Log.d(TAG, "PersonaAdapter isSecureFolderExist() return false.");
                        }
                    } catch(Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFinish() {
                    Log.e(TAG, "timeout createContainer()");
                    DbHelper.writeLog(SetupWizardKnoxNameSettingActivity.this, TAG,
                            "CountDownTimer:onFinish() timeout:" + tick);
                    {
                        Bundle data = new Bundle();
                        data.putInt("creationResult", -1);
                        Message msg = initialiseHandler.obtainMessage(DISMISS);
                        msg.setData(data);
                        initialiseHandler.sendMessage(msg);
                    }
                }
            };
            pd_timer.start();
        }
    }

    

    /**
     * Common failure exit. It releases the wake lock, stops the animation, unlocks the status bar
     * and clears the creation guard. It then returns RESULT_CANCELED with the error code in the
     * CREATE_PERSONA_FAIL extra and finishes the activity.
     */
    private void failedCreation(int result) {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (mDescriptionHandler != null) {
            Message stopAnimation = mDescriptionHandler.obtainMessage(FINISH_ANIM_MSG);
            mDescriptionHandler.sendMessageAtFrontOfQueue(stopAnimation);
        }
        lockStatusBar(false);
        isCreationInProgress = false;
        Intent i = new Intent();
        i.putExtra("CREATE_PERSONA_FAIL", result);
        setResult(Activity.RESULT_CANCELED, i);
        Log.e(TAG, "Creation failure : " + result);
        DbHelper.writeLog(this, TAG, "failedCreation() " + result);
        finish();
    }

    /**
     * Returns the int versionCode of the named package. It returns -1 for a null context, a null
     * PackageInfo or a package that is not installed.
     */
    public static int getVersionCode(Context context, String pkgName) {
        int versionCode = -1;
        if (context == null) {
            KnoxLog.i(TAG, "context == null");
            return versionCode;
        }
        PackageManager packageManager = context.getPackageManager();
        PackageInfo pkgInfo;
        try {
            pkgInfo = packageManager.getPackageInfo(pkgName, 0);
            if (pkgInfo == null) {
                KnoxLog.i(TAG, "pkgInfo == null");
                return versionCode;
            }
            KnoxLog.i(TAG, "getVersionCode return : " + pkgInfo.versionCode);
            versionCode = pkgInfo.versionCode;
            return versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            KnoxLog.i(TAG, "getVersionCode() : NameNotFoundException");
            Log.e(TAG, "Exception : " + e.getMessage());
            return versionCode;
        }
    }

    /**
     * Acts only when the package named in the call reports version code 20000 or higher. It
     * records "used"=1 in the private "wallpaper" preferences and calls putKnoxWallpaperList() on
     * the wallpaper provider. Each list entry pairs a full and a small android.resource URI joined
     * by ';', and there are five pairs.
     */
    public void setWallPaper(){
        int themeStoreVersionCode = SetupWizardKnoxNameSettingActivity.getVersionCode(mContext, "com.samsung.android.themestore");
        if(themeStoreVersionCode >= 20000){
            SharedPreferences sp = mContext.getSharedPreferences("wallpaper", Context.MODE_PRIVATE);
            SharedPreferences.Editor ed = sp.edit();
            ed.putInt("used", 1);  
            ed.apply();
            Uri uri = Uri.parse("content://com.samsung.android.thememanager.wallpaper");
            Bundle bundle = new Bundle();
            ArrayList<String> list = new ArrayList<String>();
            list.add(ContentResolver.SCHEME_ANDROID_RESOURCE+ "://com.samsung.knox.securefolder/drawable/knox_bg_01" + ";" + ContentResolver.SCHEME_ANDROID_RESOURCE+ "://com.samsung.knox.securefolder/drawable/knox_bg_01_small");
            list.add(ContentResolver.SCHEME_ANDROID_RESOURCE + "://com.samsung.knox.securefolder/drawable/knox_bg_02" + ";" + ContentResolver.SCHEME_ANDROID_RESOURCE + "://com.samsung.knox.securefolder/drawable/knox_bg_02_small");
            list.add("android.resource://com.samsung.knox.securefolder/drawable/knox_bg_03;android.resource://com.samsung.knox.securefolder/drawable/knox_bg_03_small");
            list.add("android.resource://com.samsung.knox.securefolder/drawable/knox_bg_04;android.resource://com.samsung.knox.securefolder/drawable/knox_bg_04_small");
            list.add("android.resource://com.samsung.knox.securefolder/drawable/knox_bg_05;android.resource://com.samsung.knox.securefolder/drawable/knox_bg_05_small");
            bundle.putStringArrayList("paramKeyUriList", list);
            mContext.getContentResolver().call(uri,
                    "putKnoxWallpaperList()",
                    null,
                    bundle);
            KnoxLog.d(TAG , "wallpapers are added");
        } else {
            KnoxLog.d(TAG , "wallpapers was not added");
        }
    }

    /**
     * Builds a disable mask from StatusBarManager constants read by reflection. Unlocking passes
     * DISABLE_NONE alone. Locking adds DISABLE_EXPAND and DISABLE_RECENT. A missing service or any
     * reflection failure leaves the status bar as it was.
     */
    private void lockStatusBar(boolean lock) {
        try {
            Object obj = this.getSystemService(ContextReflection.getStringFieldValue("STATUS_BAR_SERVICE"));
            if (obj == null) {
                KnoxLog.i(TAG, "Cloud not get status bar manager");
                return;
            }

            int flag = StatusBarManagerReflection.getIntegerFieldValue("DISABLE_NONE");
            if (lock) {
                flag |= StatusBarManagerReflection.getIntegerFieldValue("DISABLE_EXPAND");
                flag |= StatusBarManagerReflection.getIntegerFieldValue("DISABLE_RECENT");
            }
            StatusBarManagerReflection.disable(this.getSystemService(ContextReflection.getStringFieldValue("STATUS_BAR_SERVICE")), flag);
        } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException | NoSuchMethodException | SecurityException
                | InvocationTargetException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Shows the non-cancelable completion dialog, so only its two buttons close it. The alternate
     * message is used when dual IM is not supported and WECHAT_PKG is installed, and either the
     * CSC preload list contains its name or it is a system app.
     */
    public void showCreateCompleteDialog(){
        // popup dialogue
        AlertDialog.Builder mAlertBuilder = new AlertDialog.Builder(this);
        
        boolean isWechatPreLoad = false;
        String apkListToParse = SemCscFeature.getInstance().getString("CscFeature_Setting_ConfigApkListForPreloadInstaller");
        if(apkListToParse != null && apkListToParse.contains("WeChat")){
            KnoxLog.i(TAG, "wechat preloaded");
            isWechatPreLoad = true;
        }else{
            isWechatPreLoad = false;
        }

        KnoxLog.i(TAG, "wechat installed : " + CommonUtils.isPackageInstalled(mContext,WECHAT_PKG) + " isSystemApp : " + CommonUtils.isSystemApp(mContext, WECHAT_PKG));

        if(!CommonUtils.isDualIMSupported(mContext) && CommonUtils.isPackageInstalled(mContext,WECHAT_PKG) && (isWechatPreLoad || CommonUtils.isSystemApp(mContext, WECHAT_PKG))) {
            mAlertBuilder.setMessage(R.string.congratulations_summary_wechat);
        }else{
            mAlertBuilder.setMessage(R.string.congratulations_summary);
        }

        mAlertBuilder.setCancelable(false);

		mAlertBuilder.setPositiveButton(R.string.txt_open,
                new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int id) {
                        // "Open" starts FolderContainer in the Secure Folder user, with
                        // "setupwizard" set and "skip_popup" false. It then resets the dialog flag
                        // and stops the package. If one of the reflective calls throws, the
                        // exception is logged, and the flag reset and finish are skipped.
                        try{
                            int secureFolderId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
                            UserHandle secureFolderUserHandle = UserHandleReflection.getUserHandle(secureFolderId);
                            Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.setClassName(PKG_FOLDERCONTAINER, ACT_FOLDERCONTAINER);
                            intent.putExtra("userId", secureFolderId);
			    intent.putExtra("folderMode", "lwc");
                            intent.putExtra("skip_popup", false);
                            intent.putExtra("setupwizard", true);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            if (intent != null) {
                                try {
                                    ContextReflection.startActivityAsUser(mContext, intent, secureFolderUserHandle);
                                    KnoxLog.i(TAG, "showCreateCompleteDialog : startActivityAsUser called");
                                } catch (ActivityNotFoundException e) {
                                    KnoxLog.e(TAG, "No activity found for " + intent);
                                }
                            }
                            dialog.dismiss();
                            PrefsUtils.savePreference(mContext, SF_SETUP_FINISHED_PREF, SF_SETUP_FINISHED_DIALOG_DISPLAYED, false);
                            Log.d(TAG, "savePreference: SF_SETUP_FINISHED_DIALOG_DISPLAYED with false");
                            finishActivity();
                        } catch (ClassNotFoundException|NoSuchMethodException|SecurityException|IllegalAccessException|IllegalArgumentException|InvocationTargetException|InstantiationException e) {
                            Log.e(TAG, "Exception : " + e.getMessage());
                        }
				}
		});
		// "Later" only resets the dialog flag and stops the package, without opening the folder.
		mAlertBuilder.setNegativeButton(R.string.txt_later, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
                    PrefsUtils.savePreference(mContext, SF_SETUP_FINISHED_PREF, SF_SETUP_FINISHED_DIALOG_DISPLAYED, false);
                    Log.d(TAG, "savePreference: SF_SETUP_FINISHED_DIALOG_DISPLAYED with false");
                    finishActivity();
			}
		});

		AlertDialog mAlertDialog = mAlertBuilder.create();
		mAlertDialog.show();
    }

    /**
     * Shows a non-cancelable system-alert progress dialog and starts FolderContainer in the Secure
     * Folder user with "skip_popup" true. It also registers FolderContainer as that user's
     * launcher and writes FIRST_LAUNCH=0 to that user's system settings. Whatever happens,
     * finishActivity runs after 20000 ms, and the close_progress broadcast can dismiss the dialog
     * sooner.
     */
    private void startFolderContainerActivity(int userId){
        //timeout to finish activity
        Handler mHandlerFolder = new Handler();
        mHandlerFolder.postDelayed(new Runnable() {
            @Override
            public void run() {
                KnoxLog.i(TAG, "startFolderContainerActivity : finishActivity called");
                finishActivity();
            }
        }, 20000);

        InitProgress = new ProgressDialog(this);
        InitProgress.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        InitProgress.setMessage(getString(R.string.toast_noti_processing));
        InitProgress.setCancelable(false);
        InitProgress.setCanceledOnTouchOutside(false);
        InitProgress.show();

        try{
            int secureFolderId = PersonaAdapter.getInstance(mContext).getSecureFolderId();
            UserHandle secureFolderUserHandle = UserHandleReflection.getUserHandle(secureFolderId);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setClassName(PKG_FOLDERCONTAINER, ACT_FOLDERCONTAINER);
            intent.putExtra("userId", secureFolderId);
            intent.putExtra("folderMode", "lwc");
            intent.putExtra("skip_popup", true);
            intent.putExtra("setupwizard", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (intent != null) {
                try {
                    ContextReflection.startActivityAsUser(mContext, intent, secureFolderUserHandle);
                    KnoxLog.i(TAG, "startFolderContainerActivity : startActivityAsUser called" + " userId = " + secureFolderId);
                    com.samsung.knox.securefolder.containeragent.ui.settings.Utils.enableFolderContainerAsLauncher(mContext, secureFolderId);
                    SettingsReflection.putIntForUser(mContext.getContentResolver(), "FIRST_LAUNCH", 0, secureFolderId, "system");
                } catch (ActivityNotFoundException e) {
                    KnoxLog.e(TAG, "No activity found for " + intent);
                }
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | InvocationTargetException
                | ClassNotFoundException | InstantiationException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }


    /**
     * Finishes this screen and then force-stops this app's own package, which ends all of the
     * app's processes, not only this activity.
     */
    private void finishActivity(){
        finish();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        am.forceStopPackage(getPackageName());
    }

    /**
     * Success result. The CREATE_PERSONA_FAIL extra carries the new user id here, not an error
     * code.
     */
    private void creationSuccess(int result) {
        Intent i = new Intent();
        i.putExtra("CREATE_PERSONA_FAIL", result);
        setResult(Activity.RESULT_OK, i);
        Log.e(TAG, "Creation Success : " + result);
    }

    /**
     * Removes each user that is marked as Secure Folder, is either disabled or not initialized,
     * and has an id from 150 to 160 inclusive. Reflection failures stop the scan and are logged
     * with their stack trace. A log line notes when no user matched.
     */
    private void removePartialUser(Context context) {
        KnoxLog.e("trying remove partial user.");
        boolean secureFolderExist = false;
        try {
            UserManager um = (UserManager)context.getSystemService(Context.USER_SERVICE);
            List<UserInfoReflection> users = UserManagerReflection.getUsers(um, false);

            for (UserInfoReflection ui : users) {
                UserHandle user = ui.getUserHandle();
                KnoxLog.d("user=" + user);
                int userId = user.getIdentifier();
                if (ui.isSecureFolder() && (!ui.isEnabled() || !ui.isInitialized()) && 150 <= userId && userId <= 160) {
                    secureFolderExist = true;
                    boolean ret = UserManagerReflection.removeUser(um, userId);
                    KnoxLog.e("remove securefolder user. containerId=" + userId + ", ret=" + ret);
                    DbHelper.writeLog(SetupWizardKnoxNameSettingActivity.this, TAG, "removePartialUser() userid " + userId + "/" + ret);
                }
            }
        }catch(NoSuchMethodException | IllegalAccessException | InvocationTargetException | NoSuchFieldException | ClassNotFoundException e){
            KnoxLog.e("removePartialUser() failed. " + Log.getStackTraceString(e));
        }
        if (!secureFolderExist) {
            KnoxLog.e("removePartialUser skipped, not found partial user");
        }
    }
}
