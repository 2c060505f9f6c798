/*
 * Shows a full-screen, blurred overlay telling the user the container is locked, either for an
 * unauthorized action (type 2) or for a compromised device, and can offer to remove the container.
 * onCreate sets the window flags, starts the blur animation, loads the layout and decides whether
 * removal is offered. onResume reads the user id and type from the current intent into static
 * fields, picks the message and wires the two buttons. onNewIntent only stores the intent, so the
 * next onResume applies it.
 */
package com.samsung.knox.securefolder.presentation.switcher.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaInfoAdapter;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.animation.ViInterpolator;
import com.samsung.knox.securefolder.containeragent.ui.bnr.BNRWizardService;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.Utils;
import com.samsung.knox.securefolder.presentation.switcher.SwitchKnoxUtil;

public class ContainerKLMSLockedActivity extends Activity {
    private static final String TAG = "ContainerKLMSLocked";
    private Context mContext = null;
    private SemPersonaManager mPersona = null;
    private Button btn_ok;
    private Button btn_uninstall;
    /**
     * Static, so the user id and type outlive this instance and are shared by every instance;
     * onResume updates them, while onCreate only reads them.
     */
    static int mUserId = -1;
    /**
     * A starting type of 3 matches neither branch in onCreate, and onResume shows the
     * compromised-device text for it.
     */
    static int mType = 3;
    private AlertDialog dialog;
    private ContainerKLMSLockedActivity mActivity;
    /**
     * Set only in onCreate; it decides whether the uninstall button is shown and whether clicking
     * it opens the removal dialog.
     */
    boolean supportUninstall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            // The screen closes when there is no intent action.
            if (intent == null || intent.getAction() == null) {
                finish();
                return;
            }

            // This userId is only logged; the messages use the static mUserId set by onResume.
            int userId = -1;
            if (intent != null) {
                userId = intent.getIntExtra("userid", -1);
            }

            Context context = getApplicationContext();
            mContext = context;
            mActivity = this;

            // Reads the static values left by an earlier onResume, not this intent's extras. On
            // the very first launch they are -1 and 3, so neither branch applies and removal is
            // not offered.
            if (mType == 2 &&
                            SwitchKnoxUtil.isUserStatusValid(context, mUserId) == -200) {
                supportUninstall = true;
            } else if (mType == 1) {
                try {
                    PersonaInfoAdapter personaInfoAdapter =
                        new PersonaInfoAdapter(mContext, mUserId);
                    if (personaInfoAdapter.isDeviceCompromised()) {
                        supportUninstall = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mPersona = (SemPersonaManager) getSystemService("persona");
            // With no persona service, onCreate returns before setContentView, so onResume finds
            // no title view and stops early.
            if (mPersona == null) return;

            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            int flags = WindowManager.LayoutParams.FLAG_SECURE;

            // In kiosk mode, the flag passed to the layout params below becomes
            // FLAG_DISMISS_KEYGUARD instead of FLAG_SECURE; FLAG_SECURE was already added to the
            // window just above.
            if (SemPersonaManager.isKioskModeEnabled(this)) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                flags = WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
            }

            // A full-screen translucent application window, so the blurred content behind shows
            // through the black20 background.
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT
            );

            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().getDecorView().setBackgroundColor(getColor(R.color.black20));

            startWindowBlurAnimation();

            Log.d(TAG, "containerId = " + userId);
            Log.d(TAG, "Secure Folder!");

            setContentView(R.layout.sflocked_template);

            TextView titleView = (TextView) findViewById(R.id.SfTitleText);
            if(titleView!=null)
                titleView.setText(mContext.getString(R.string.admin_container_locked));

        }  catch (SecurityException|IllegalArgumentException e) {
            // Only these two exception types are caught; any other exception propagates out of
            // onCreate.
            Log.e(TAG,"Exception : " + e.getMessage());
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.d(TAG,"onNewIntent : ");
        // Stores the new intent only; onResume then reads its userid and type.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            Log.i(TAG, "onResume");

            Intent intent = getIntent();
            if (intent != null) {
                int userId = intent.getIntExtra("userid", -1);
                Log.d(TAG,"getting UserId : " + userId);
                // The stored type changes only when the user id changes, so a new intent for the
                // same user with a different type keeps the old type. A type of 0 or below, or a
                // missing one, becomes -1.
                if (userId != mUserId) {
                    int type = intent.getIntExtra("type", -1);
                    mUserId = userId;

                    if (type > 0) {
                        mType = type;
                    } else {
                        mType = -1;
                    }
                }
            }

            Log.d(TAG, "onResume " + mUserId + "/" + mType);

            TextView titleView = (TextView) findViewById(R.id.textViewConfirmPassword);
            if (titleView == null) return;

            // Type 2 is kept only while isUserStatusValid returns -200; any other status
            // downgrades it to 1, which shows the compromised-device text. For example, userid 10,
            // type 2 and status -200 show the unauthorized-action text with the container name
            // filled into both placeholders.
            if (mType == 2 &&
                    SwitchKnoxUtil.isUserStatusValid(mContext, mUserId) != -200) {
                mType = 1;
            }

            Log.d(TAG, "onResume " + mUserId + "/" + mType);
            if (titleView != null) {
                if (mType == 2) {
                    String unauthorizedActionString = mContext.getString(R.string.unauthrized_action_text);
                    String containerName = SemPersonaManager.getPersonaName(mContext,
                            mUserId);
                    titleView.setText(String.format(unauthorizedActionString,
                            containerName, containerName));
                } else {
                    if (CommonUtils.isTablet()) {
                        titleView.setText(mContext.getString(R.string.sf_locked_by_root_device_tablet));
                    } else {
                        titleView.setText(mContext.getString(R.string.sf_locked_by_root_device));
                    }
                }
            }

            // Any exception from here on is caught at the end of the method, and the steps after
            // the throwing line are skipped for this resume.
            ImageView iconView = (ImageView) findViewById(R.id.imageViewIcon);
            iconView.setImageResource(R.drawable.sf_app_icon);

            btn_ok = (Button) findViewById(R.id.lock_btn_ok);

            btn_uninstall = (Button) findViewById(R.id.lock_btn_uninstall);
            if(!supportUninstall)
                btn_uninstall.setVisibility(View.GONE);

            if (btn_ok != null) {
                View.OnClickListener listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                };
                btn_ok.setOnClickListener(listener1);
            }

            if (btn_uninstall != null) {
                View.OnClickListener listener1 = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                         // Checked again at click time; when removal is not supported, the button
                         // just closes the screen like OK.
                         if(supportUninstall){
                             dialog = new AlertDialog.Builder(mActivity).setMessage(R.string.remove_data_notice)
                                     .setPositiveButton(R.string.alert_dialog_btn_ok, new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int which) {
                                             // Confirming switches to profile 0, requests removal
                                             // of the container through BNRWizardService and shows
                                             // a toast with the container name read from mUserId.
                                             CommonUtils.switchToProfile(0);
                                             BNRWizardService.removeSecureFolder(mContext);
                                             String message = String.format(mContext.getString(R.string.remove_securefolder),SemPersonaManager.getPersonaName(mContext,mUserId));
                                             Toast.makeText(mContext,message, Toast.LENGTH_SHORT).show();
                                         }
                                     })
                                     .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                                         public void onClick(DialogInterface dialog, int which) {
                                             dialog.cancel();
                                         }
                                     })
                                     .create();
                             dialog.show();
                         } else{
                            finish();
                         }
                     }
                };
                btn_uninstall.setOnClickListener(listener1);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Clearing the menu and returning true leaves the options menu empty on every preparation.
        menu.clear();

        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Plays the entry transition and animates a window blur ratio from 0 to 0.4 over 333 ms. Each
     * frame's value is applied through Utils.blurByWindowManager, except in desktop mode, where
     * the window stays unblurred.
     */
    private void startWindowBlurAnimation() {
        overridePendingTransition(R.anim.secure_folder_app_in, 0);
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 0.4f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float blurRatio = (Float) animation.getAnimatedValue();
                if (!DesktopModeHelper.isDesktopMode()){
                    Utils.blurByWindowManager(getWindow(), blurRatio);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.setDuration(333);
        try{
            // If the interpolator lookup throws one of these exceptions, the animator still
            // starts, with its default interpolator.
            animator.setInterpolator(ViInterpolator.getInterploator(30));
        }catch(SecurityException | IllegalArgumentException e) {
            Log.e(TAG,"Exception : " + e.getMessage());
        }
        animator.start();
    }
}
