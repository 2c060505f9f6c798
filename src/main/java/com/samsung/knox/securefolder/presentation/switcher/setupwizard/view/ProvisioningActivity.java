/*
 * Shows a full-screen progress screen while a new secure container is created, and returns the
 * outcome to the caller as an activity result. onCreate injects the logger and presenter, reads
 * persona state, locks the status bar and orientation, then attaches to the presenter and asks it
 * to create the container under personaName. The presenter drives the screen through the View
 * callbacks: shouldShowAnimation starts a self-repeating slideshow on mDescriptionHandler, and
 * creationSuccess or creationFailed stops it, unlocks the status bar, sets the result and
 * finishes. The status bar is locked again on start and restart and unlocked on stop and destroy.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import android.app.Activity;
import android.app.SemStatusBarManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.feature.AISuggestion;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.infrastructure.Logger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ProvisioningActivityPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.ui.AnimationHelper;

import java.util.List;

import javax.inject.Inject;

public class ProvisioningActivity extends AppCompatActivity implements ProvisioningActivityPresenter.View {

    private Context mContext;
    /**
     * Set only when the switcher component exists in onCreate; otherwise it stays null.
     */
    @Inject
    ProvisioningActivityPresenter provisioningActivityPresenter;
    /**
     * Null when injection was skipped, which is why the lifecycle methods check it before logging.
     */
    @Inject
    ILogger mLogger;

    //handles the help message and animation
    private Handler mDescriptionHandler;
    //count the order of animation
    private int index = 0;

    private final static String TAG = "ProvisioningActivity";
    private static final String KEY_CURRENT_NUMBER_OF_KNOX = "KEY_CURRENT_NUMBER_OF_KNOX";
    private static final String KEY_KNOX_NAME = "KEY_KNOX_NAME";
    /**
     * Static, so it outlives any one activity instance; init recomputes it only on a fresh start
     * with no saved state.
     */
    private static int currentNumOfKnox;

    /**
     * Message code that tells mDescriptionHandler to set mFinishAnim and so end the slideshow
     * loop.
     */
    private static final int FINISH_ANIM_MSG = -9876;

    //Knox name message
    private TextView tv_knoxMessageName = null;
    private TextView tv_knoxMessageDescription = null;

    //Fade in out text layout
    private LinearLayout fade_area_text = null;


    private String personaName = null;
    //Progress bar help
    private ProgressBar progressbarHelp;
    private ImageView animationImages;

    /**
     * Index of the next slide to show; it wraps modulo the slide count.
     */
    private int mUpdateImage = 0;

    /**
     * Once true, startAnimation stops reposting the slide task; no shown code sets it back to
     * false.
     */
    private boolean mFinishAnim = false;
    /**
     * Chooses the slide direction of the image so it enters and leaves from the reading side.
     */
    private boolean mIsRTL = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getApplicationContext();
        setContentView(R.layout.setupwizard_knox_help_activity_b2c);
        mIsRTL = CommonUtils.isLayoutRtl(mContext);
        SwitcherComponent switcherComponent = SFApplication.getSwitcherComponent();
        // Without the component nothing is injected, init does not run and no creation is
        // requested, so only the bare layout is shown.
        if(switcherComponent != null) {
            switcherComponent.getSetupWizardComponentBuilder().getSWSubComponent().inject(this);
            mLogger.d(TAG, "onCreate");
            init(savedInstanceState);
            lockStatusBar(true);
            lockRotation();
            // Runs after lockRotation, so on phones this portrait request replaces the orientation
            // that was just pinned.
            if (!CommonUtils.isTablet()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            provisioningActivityPresenter.attachView(this);
            // personaName comes from init: the saved value, or the default name on a fresh start.
            provisioningActivityPresenter.requestCreateContainer(this, personaName);
        }
    }

    /**
     * Creates mDescriptionHandler and posts a task that shows one slideshow step; each step
     * reposts the same task through startAnimation, so the loop schedules itself until mFinishAnim
     * is set. With the suggestion feature active there are four slides held 5000 ms each,
     * otherwise two slides held 3000 ms.
     */
    private void showAnimation() {
        final boolean mAlivePrivacyEnabled = AISuggestion.isFeatureActive();
        Log.d(TAG, "isAlivePrivacyEnabled:: " + mAlivePrivacyEnabled);

        // Handles only the finish message; the posted slide tasks run directly and never reach
        // handleMessage.
        mDescriptionHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == FINISH_ANIM_MSG) {
                    mFinishAnim = true;
                }
            }
        };

        mLogger.d(TAG, "showAnimation: " + mDescriptionHandler.hashCode());

        Runnable task = new Runnable() {
            @Override
            public void run() {
                if (mAlivePrivacyEnabled) {
                    // The three arrays are rebuilt on every step and must have the same length,
                    // because mUpdateImage indexes all of them but wraps at the image count.
                    Drawable[] animations =
                            new Drawable[]{
                                    getResources().getDrawable(R.drawable.sf_help_img_00, null),
                                    getResources().getDrawable(R.drawable.sf_help_img_01, null),
                                    getResources().getDrawable(R.drawable.content_suggestions_guide_screen, null),
                                    getResources().getDrawable(R.drawable.quick_switch_guide_screen, null)
                            };

                    String[] titles = new String[]{
                            getResources().getString(R.string.help_message_name_b2c_add_files),
                            getResources().getString(R.string.help_message_name_b2c_create_secure_apps),
                            getResources().getString(R.string.guide_message_name_b2c_content_ai_suggestions),
                            getResources().getString(R.string.guide_message_name_b2c_quick_switch)
                    };

                    String[] descriptions = new String[]{
                            getResources().getString(R.string.help_message_description_b2c_add_files),
                            getResources().getString(R.string.help_message_description_b2c_create_secure_apps),
                            getResources().getString(R.string.guide_description_name_b2c_content_ai_suggestions),
                            getResources().getString(R.string.quick_switch_smart_tip_text)
                    };

                    // Passes this task itself so startAnimation can post it again.
                    startAnimation(5000, animations, titles, descriptions, this);
                } else {
                    Drawable[] animations =
                            new Drawable[] {
                                    getResources().getDrawable(R.drawable.sf_help_img_00, null),
                                    getResources().getDrawable(R.drawable.sf_help_img_01, null),
                            };

                    String[] titles = new String[] {
                            getResources().getString(R.string.help_message_name_b2c_add_files),
                            getResources().getString(R.string.help_message_name_b2c_create_secure_apps)
                    };

                    String[] descriptions = new String[] {
                            getResources().getString(R.string.help_message_description_b2c_add_files),
                            getResources().getString(R.string.help_message_description_b2c_create_secure_apps)
                    };
                    startAnimation(3000, animations, titles, descriptions, this);
                }
            }
        };
        // A zero delay runs the first step as soon as the handler reaches it in its queue.
        mDescriptionHandler.postDelayed(task, 0);
    }

    /**
     * Runs one half of a slide cycle, chosen by the parity of index. Even steps fade the text in
     * over duration, slide the image in, show slide mUpdateImage and advance it; odd steps fade
     * the text out and slide the image away over 1000 ms. With two slides at 3000 ms: step 0 shows
     * slide 0 and waits 3000 ms, step 1 fades out and waits 1000 ms, step 2 shows slide 1, step 3
     * fades out, step 4 shows slide 0 again.
     */
    private void startAnimation(int duration, Drawable[] animations, String[] titles,
                                     String[] descriptions, Runnable task) {
        int arrLength = animations.length;
        animationImages.setAlpha(0.0f);

        if ((index % 2) == 0) {
            AnimationHelper.animCommonFadeIn(fade_area_text, 0, duration);
            if (mIsRTL) {
                AnimationHelper.animTitleFromLeft(animationImages, 0, 1000);
            } else {
                AnimationHelper.animTitleFromRight(animationImages, 0, 1000);
            }
            tv_knoxMessageName.setText(titles[mUpdateImage]);
            tv_knoxMessageDescription.setText(descriptions[mUpdateImage]);
            animationImages.setImageDrawable(animations[mUpdateImage]);
            // Advance and wrap: with four slides, 3 becomes 0.
            mUpdateImage = (++mUpdateImage) % arrLength;
        } else {
            AnimationHelper.animCommonFadeOut(fade_area_text, 0, 1000);
            if (mIsRTL) {
                AnimationHelper.animTitleToRight(animationImages, 0, 1000);
            } else {
                AnimationHelper.animTitleToLeft(animationImages, 0,1000);
            }
            // A fade-out step always waits 1000 ms before the next slide, whatever duration was
            // passed.
            duration = 1000;
        }

        index++;

        //loop animation
        if (!mFinishAnim) {
            Log.d(TAG, "Completed " + mFinishAnim);
            mDescriptionHandler.postDelayed(task, duration);
        }
    }

    /**
     * Finds the views, then takes personaName from saved state or, on a fresh start, counts the
     * existing personas minus those marked for removal and uses the default name. For example,
     * three personas with one marked for removal give currentNumOfKnox 2; a null list gives 0.
     */
    private void init(Bundle savedInstanceState) {
        try {
            mLogger.d(TAG, "init() called");
            if (getSupportActionBar() != null) {
                getSupportActionBar().hide();
            }

            progressbarHelp = (ProgressBar) findViewById(R.id.progressBarHelp);
            animationImages = (ImageView) findViewById(R.id.ImageViewHelp);

            /*
             * Animation Initialization
             */
            fade_area_text = (LinearLayout) findViewById(R.id.help_animation_text);
            TextView tv_loadingTitle = (TextView) findViewById(R.id.txt_creatingSecureFolder);

            tv_knoxMessageName = (TextView) findViewById(R.id.help_message_name);
            tv_knoxMessageDescription = (TextView) findViewById(R.id.help_message_description);

            if (savedInstanceState != null) {
                personaName = savedInstanceState
                        .getString(KEY_KNOX_NAME);
            } else {
                List<PersonaInfoAdapter> personas = PersonaAdapter.getInstance(mContext).getPersonas(true);
                if (personas != null) {
                    currentNumOfKnox = personas.size();
                    for (PersonaInfoAdapter pInfo : personas) {
                        if (pInfo.isRemovePersona()) {
                            mLogger.d(TAG,
                                    "personaInfo" + pInfo.id + "pInfo.removePersona : " + true);
                            currentNumOfKnox--;
                        }
                    }
                } else {
                    currentNumOfKnox = 0;
                }
                personaName = "Secure Folder";
            }

            tv_loadingTitle.setText(this.mContext.getString(R.string.secure_folder_creating_title));
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                | IllegalArgumentException | ClassNotFoundException | NoSuchFieldException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Configuration con = getResources().getConfiguration();
        if (mLogger != null) {
            mLogger.d(TAG, "Mobile Keyboard : " + con.hardKeyboardHidden);
        }
    }

    /**
     * Pins the activity to its current physical orientation by combining the display rotation with
     * the configuration orientation, so the screen cannot turn while creation runs, and keeps the
     * screen on. For example, rotation 180 in portrait maps to reverse portrait, and rotation 90
     * in landscape maps to landscape.
     */
    private void lockRotation() {
        int currentOrientation = getResources().getConfiguration().orientation;
        int currentRotation = getWindowManager().getDefaultDisplay().getRotation();
        switch (currentRotation) {
            case Surface.ROTATION_0:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;
            case Surface.ROTATION_90:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                } else {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
            case Surface.ROTATION_180:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                }
                break;
            case Surface.ROTATION_270:
                if (currentOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                } else {
                    currentOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                }
                break;
            default:
                break;
        }
        setRequestedOrientation(currentOrientation);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Saves both the count and the name, though init reads back only the name.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (mLogger != null) {
            mLogger.d(TAG, "onSaveInstanceState");
        }
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CURRENT_NUMBER_OF_KNOX, currentNumOfKnox);
        outState.putString(KEY_KNOX_NAME, personaName);
    }

    @Override
    protected void onResume() {
        if (mLogger != null) {
            mLogger.d(TAG, "onResume");
        }
        super.onResume();
    }

    @Override
    protected void onRestart() {
        if (mLogger != null) {
            mLogger.d(TAG, " :onRestart()");
        }
        super.onRestart();
        lockStatusBar(true);
        lockRotation();
    }

    /**
     * Does not call super, so Back does nothing while this screen is shown.
     */
    @Override
    public void onBackPressed() {
        if (mLogger != null) {
            mLogger.d(TAG, "onBackPressed");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unlocks the status bar whenever the screen leaves view; onStart and onRestart lock it
        // again.
        lockStatusBar(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLogger != null) {
            mLogger.d(TAG, "onDestroy: ");
        }
        lockStatusBar(false);
        releaseVariables();
    }

    /**
     * Sends the finish message before dropping the handler, so the flag is set while the handler
     * is still reachable.
     */
    private void releaseVariables() {
        if (null != mDescriptionHandler) {
            shouldStopAnimation();
            mDescriptionHandler = null;
        }
    }

    /**
     * On tablets, sizes the outer layout from the screen height: in landscape its width equals the
     * height and its top margin is 10% of it; in portrait the top margin is 6%. With a height of
     * 1600 px that is 160 px in landscape and 96 px in portrait.
     */
    @Override
    protected void onStart() {
        lockStatusBar(true);
        //its for Tablet - Mini dialog case.
        //need to manage the margins of LayoutParams
        LinearLayout parent_layout = (LinearLayout) findViewById(R.id.outerParent);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) parent_layout.getLayoutParams();
        int height = getResources().getDisplayMetrics().heightPixels;
        if (CommonUtils.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = height;
            params.setMargins(0, 10 * height / 100, 0, 0);
            parent_layout.setLayoutParams(params);
        }
        if (CommonUtils.isTablet() && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.setMargins(0, 6 * height / 100, 0, 0);
            parent_layout.setLayoutParams(params);
        }
        super.onStart();
    }

    /**
     * Ends the screen with RESULT_CANCELED and the error code under the create_persona_fail extra,
     * after stopping the slideshow, unlocking the status bar and writing the failure to the log
     * database.
     */
    private void failedCreation(int errorCode) {
        Log.e(TAG, "Creation failure : " + errorCode);
        /**
         * Activity can be killed at any moment, but
         * animation could be on screen. to stop animation
         * and clear views.
         */
        shouldStopAnimation();
        lockStatusBar(false);
        Intent intent = new Intent();
        intent.putExtra("create_persona_fail", errorCode);
        setResult(Activity.RESULT_CANCELED, intent);
        DbHelper.writeLog(this, TAG,
                "failedCreation() " + errorCode);
        finish();
    }

    @Override
    public void shouldShowAnimation() {
        showAnimation();
    }

    /**
     * Hides the progress bar and puts the finish message at the front of the queue, so the flag is
     * set ahead of any slide step still waiting.
     */
    @Override
    public void shouldStopAnimation() {
        progressbarHelp.setVisibility(View.INVISIBLE);
        if (mDescriptionHandler != null) {
            Message m = mDescriptionHandler.obtainMessage(FINISH_ANIM_MSG);
            mDescriptionHandler.sendMessageAtFrontOfQueue(m);
        }
    }

    /**
     * Looks the status bar service up by name; locking passes a nonzero mask to disable and
     * unlocking passes 0. A missing service or an IllegalArgumentException or SecurityException is
     * only logged, so creation continues either way.
     */
    @Override
    public void lockStatusBar(boolean lock) {
        try {
            if (getSystemService("sem_statusbar") == null) {
                KnoxLog.i(TAG, "Cloud not get status bar manager");
            } else {
                int statusBarModeValue = 0; // view enable
                if (lock) {
                    statusBarModeValue = 0x01010000; // view disable
                }
                SemStatusBarManager statusBarEx = (SemStatusBarManager) mContext.getSystemService("sem_statusbar");
                if (statusBarEx != null) {
                    statusBarEx.disable(statusBarModeValue);
                } else {
                    new Logger().d(TAG, "semStatusBarManager is null");
                }
            }
        } catch (IllegalArgumentException | SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    } // lockStatusBar

    /**
     * Returns the new persona id in the result intent with RESULT_OK after stopping the slideshow
     * and unlocking the status bar.
     */
    @Override
    public void creationSuccess(int personaId) {
        mLogger.d("SF_CREATION", "ProvisioningActivity Creation Success : " + personaId);
        /**
         * Activity can be killed at any moment, but
         * animation could be on screen. to stop animation
         * and clear views.
         */
        shouldStopAnimation();
        lockStatusBar(false);
        Intent intent = new Intent();
        intent.putExtra("CREATE_PERSONA_FAIL", personaId);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void creationFailed(int errorCode) {
        failedCreation(errorCode);
    }
}
