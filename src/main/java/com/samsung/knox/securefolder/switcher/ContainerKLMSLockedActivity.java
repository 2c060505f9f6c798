/*
 * Shows a full-screen translucent notice that a container is locked, and closes itself when that
 * container moves from an admin or license lock to LOCKED. onCreate checks the intent, sets the
 * window flags and layout params, starts a blur fade-in and inflates the layout. onResume reads
 * the container id and type from the current intent, registers a PersonaObserver when needed, and
 * fills in the message, icon and OK button. onNewIntent only swaps the stored intent, so the new
 * values apply at the next onResume. The observer's onStateChange can finish the activity, and
 * onDestroy unregisters the observer.
 */
package com.samsung.knox.securefolder.switcher;

import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.desktopmode.SemDesktopModeManager;
import com.samsung.knox.securefolder.util.animation.SineInOut33;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.SemPersonaObserver;
import com.samsung.android.knox.SemPersonaState;
import com.samsung.android.knox.reflection.SemPersonaObserverReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.util.CommonUtils;

import java.lang.reflect.InvocationTargetException;

public class ContainerKLMSLockedActivity extends Activity  {

    private Context mContext = null;
    private SemPersonaManager mPersona = null;
    /**
     * Static, so the value outlives one instance. -1 means no container has been observed yet.
     * onResume creates the observer when the intent's id differs from this value or this instance has none.
     */
    static int mUserId =-1;
    /**
     * Static like mUserId; onResume sets it from the intent's "type" extra, storing -1 for any
     * value of 0 or below, and otherwise only logs it.
     */
    static int mType = 2;
    /**
     * Observer for the container in mUserId; onResume replaces it when the id changes, and
     * onDestroy unregisters it.
     */
    PersonaObserver mObserver = null;
    private static final String TAG =  "ContainerKLMSLocked";
    private Button btn_ok;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try{
            Intent intent = getIntent();
            // An intent with no action closes the activity at once; finish() does not end
            // onCreate, hence the return.
            if(intent == null || intent.getAction() == null ) {
                finish();
                return;
            }

            int containerId = -1;
            if(intent != null) {
               containerId = intent.getIntExtra("userid",-1);
            }

            mContext = getApplicationContext();
            mPersona = (SemPersonaManager)getSystemService("persona");
            // Without the persona service onCreate returns before setContentView, so onResume
            // later finds no views and stops at its null check on the confirm text.
            if(mPersona == null)
                return;

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            int flag = WindowManager.LayoutParams.FLAG_SECURE;
            // In kiosk mode the keyguard-dismiss flag is added and also becomes the flag value
            // passed to the layout params built below.
            if(SemPersonaManager.isKioskModeEnabled(this)){
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                flag = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            }
            // Full-screen translucent params let the dimmed, blurred background show around the
            // content.
            WindowManager.LayoutParams layoutParam = new WindowManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION,
                     flag,
                    PixelFormat.TRANSLUCENT);
            getWindow().setAttributes(layoutParam);

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            // Dim backdrop color; the blur animation started next runs over it.
            getWindow().getDecorView().setBackgroundColor(getColor(R.color.black20));
            startWindowBlurAnimation();
            Log.d(TAG, "containerId = " + containerId);
            Log.d(TAG, "Secure Folder!");
            // The views looked up here and in onResume all come from this layout, so it must be
            // set before any findViewById.
            setContentView(R.layout.sflocked_template);
            TextView text = (TextView) findViewById(R.id.SfTitleText);
            if(text != null) {
                text.setText(mContext.getString(R.string.admin_container_locked));
            }
        }  catch (SecurityException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
        } catch (IllegalArgumentException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent : ");
        // Stores the new intent so the onResume that follows reads its userid and type.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            Log.i(TAG, "onResume");
            Intent intent = getIntent();
            if (intent != null) {
                int containerId = intent.getIntExtra("userid", -1);
                Log.d(TAG, "getting UserId : " + containerId);
                // A repeated id keeps the current observer and type. A new id, or an instance
                // without an observer, re-reads the type and re-registers.
                if( containerId!= mUserId || mObserver == null){
                    int type = intent.getIntExtra("type", -1);
                    mUserId  = containerId;

                    // Example: a type extra of 3 stores 3; a missing extra (-1) or a 0 both store
                    // -1.
                    if(type > 0) {
                        mType = type;
                    } else {
                        mType = -1;
                    }

                    // The previous observer is unregistered before the new one is created, so an
                    // instance keeps one registration at a time.
                    if(mObserver != null) {
                        mObserver.unregisterPersonaObserverReceiver();
                    }
                    // flag 1: observe container state changes
                    mObserver = new PersonaObserver(this, mUserId, 1);
                }
            }
            Log.d(TAG, "onResume " + mUserId + "/" + mType);
            TextView Confimtext = (TextView) findViewById(R.id.textViewConfirmPassword);
            // The view exists only if onCreate reached setContentView; otherwise the rest of
            // onResume is skipped.
            if(Confimtext == null) {
                return;
            }

            if(Confimtext != null) {
                // The message text depends on whether the device is a tablet.
                if(CommonUtils.isTablet())
                    Confimtext.setText(mContext.getString(R.string.sf_locked_by_root_device_tablet));
                else
                    Confimtext.setText(mContext.getString(R.string.sf_locked_by_root_device));
            }

            ImageView imageviewLabel= (ImageView) findViewById(R.id.imageViewIcon);
            imageviewLabel.setImageResource(R.drawable.sf_app_icon);


            btn_ok =  findViewById(R.id.lock_btn_ok);
            // The OK button just closes the screen; the listener is set again on every resume,
            // replacing the earlier one.
            if (btn_ok != null){
                btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View view) {
                            finish();
                        }
                 });
             }
        } catch (SecurityException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        } catch (Resources.NotFoundException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        catch (IllegalArgumentException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
       try{
            // Unregisters before super.onDestroy; an IllegalArgumentException from unregistering
            // is logged and teardown still completes.
            if(mObserver != null) {
                mObserver.unregisterPersonaObserverReceiver();
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
        super.onDestroy();
    }

    /**
     * Clearing the menu on each prepare and returning true leaves the menu empty.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.clear();
        return true;
    }

    /**
     * Observer bound to one container id and flag set; only onStateChange acts, and the other
     * callbacks only log.
     */
    private class PersonaObserver extends SemPersonaObserver {
        public PersonaObserver(Context context, int containerId, int flags) {
            super(context, containerId, flags);
        }

        public void onSessionExpired() {
            Log.i(TAG, "IPersonaObserver.onSessionExpired()");
        }

        public void onKeyGuardStateChanged(boolean state) {
            Log.i(TAG, "IPersonaObserver.onKeyGuardStateChanged()");
        }

        public void onStateChange(SemPersonaState newState, SemPersonaState oldState) {
            try{
                // Reads the outer mObserver's containerId field by reflection; the value is used
                // only in the log line below.
                int mContainerId = SemPersonaObserverReflection.getIntegerFieldValue(mObserver, "containerId");
                Log.i(TAG, "IPersonaObserver.onStateChange() new state:" + newState + " and old state : " + oldState + " aand mContainerId-"+mContainerId );
                // Finishes only on a change from ADMIN_LOCKED or LICENSE_LOCKED to LOCKED; for
                // example LICENSE_LOCKED to LOCKED closes the screen, while any other pair of
                // states leaves it open.
                if((oldState.equals(SemPersonaState.ADMIN_LOCKED) || oldState.equals(SemPersonaState.LICENSE_LOCKED))
                            && newState.equals(SemPersonaState.LOCKED)) {
                        finish();
                }
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
                // A reflection failure is logged and skips the state check, so that change never
                // closes the screen.
                Log.e(TAG, "Exception : " + e.getMessage());
            }
        }
    }

    /**
     * Back closes the activity directly.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Plays the entry transition, then animates the window blur from 0 to 0.4 over 333 ms on a
     * sine in-out curve; each frame applies the current amount, except in desktop mode where the
     * blur step is skipped.
     */
    private void startWindowBlurAnimation() {

        overridePendingTransition(R.anim.secure_folder_app_in, 0);

        ValueAnimator mAnim  = ValueAnimator.ofFloat( 0.0f, 0.4f);
        mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float blurAmount = (Float)valueAnimator.getAnimatedValue();

                    if (!DesktopModeHelper.isDesktopMode()) {
                        Utils.blurByWindowManager(getWindow(), blurAmount);
                    }
            }
        });

        mAnim.addListener(new AnimatorListenerAdapter() {
             @Override
             public void onAnimationEnd(Animator animator) {
                 super.onAnimationEnd(animator);
             }
        });

        mAnim.setDuration(333);
        mAnim.setInterpolator(new SineInOut33());
        mAnim.start();

    }
}
