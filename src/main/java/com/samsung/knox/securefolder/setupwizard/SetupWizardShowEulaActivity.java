/*
 * Presents the Samsung account terms step of the setup wizard, choosing the description, account
 * email and button label by whether a Samsung account is signed in and whether Galaxy branding
 * applies. The confirm button logs an event, sets RESULT_OK and finishes, and back sets
 * RESULT_CANCELED, so the caller decides what comes next; Stage pairs this activity with request
 * code 3, whose result branch in SetupWizardStageController checks the account again. Separate
 * helpers start container creation on a background thread and listen for a setup broadcast that
 * carries creation parameters, and onDestroy releases the receiver, progress dialog and timer.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.knox.container.ContainerCreationParams;
import com.samsung.android.knox.container.KnoxContainerManager;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.SurveyLogging;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.io.File;

public class SetupWizardShowEulaActivity extends Activity {

    /**
     * getClass() is resolved at runtime, so a subclass would log under its own simple name.
     */
    private final String ACTIVITY_NAME = getClass().getSimpleName();
    private Context mContext;
    private PackageManager mPm;
    private TextView samsungAccountEmail;
    private ImageView samsungAccountImage;
    /**
     * Static, so the flag is shared by every instance of this activity and survives recreation; a
     * new instance cannot start a second creation while one is still running.
     */
    private static boolean isCreationInProgress = false;

    private TextView accountDesc;
    private Button confirmButton;
    private ProgressDialog pd = null;
    private BroadcastReceiver mReceiver = null;
    private CountDownTimer pd_timer = null;
    private boolean isPdShown = false;
    private int tickCount = 0;
    private final String mSamsungAccountPackageName = "com.osp.app.signin";
    private final String mSecureFolderPackageName = "com.samsung.knox.securefolder";

    private static final String TAG = "ShowEula";

    private String mKnoxName = "Knox";

    private boolean viewmore_extended = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        KnoxLog.d(ACTIVITY_NAME + " : onCreate");

        super.onCreate(savedInstanceState);

        mContext = getApplicationContext();
        mPm = getPackageManager();
        // Phones are locked to portrait, while tablets keep the orientation declared for the
        // activity.
        if (!CommonUtils.isTablet()) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.setupwizard_show_eula_activity);

        // getActionBar() returns null when the theme has no action bar, so the check prevents a
        // NullPointerException.
        if (getActionBar() != null) {
            getActionBar().hide();
        }

        initEula();
    }

    @Override
    protected void onResume() {
        KnoxLog.d(ACTIVITY_NAME + " : onResume");
        super.onResume();

        SALogging.getInstance().insertScreenLog("052");
    }

    @Override
    protected void onPause() {
        KnoxLog.d(ACTIVITY_NAME + " : onPause");
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        KnoxLog.d(ACTIVITY_NAME + " : onDestroy");
        // This is the private no-argument helper, not Context.unregisterReceiver, and it does
        // nothing when no receiver was registered.
        unregisterReceiver();
        // The dialog and timer are torn down before super.onDestroy so that neither one outlives
        // the activity window.
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
        if (pd_timer != null) {
            pd_timer.cancel();
        }

        super.onDestroy();
    }

    private void initEula() {

        accountDesc = (TextView) findViewById(R.id.sf_t_and_c);
        confirmButton = (Button) findViewById(R.id.confirm_button);

        samsungAccountEmail = (TextView) findViewById(R.id.samsung_account_email);

        // Two flags pick one of four descriptions: signed in or not, and Galaxy or Samsung
        // branding; the button reads Confirm when signed in and Sign in otherwise.
        if(Utils.hasSamsungAccount(mContext)){
            if (CommonUtils.isSecBrandAsGalaxy())
                accountDesc.setText(getString(R.string.galaxy_account_text_logined));
            else
                accountDesc.setText(getString(R.string.samsung_account_text_logined));
            confirmButton.setText(R.string.text_confirm);
        } else {
            if (CommonUtils.isSecBrandAsGalaxy())
                accountDesc.setText(getString(R.string.galaxy_account_text_not_logined));
            else
                accountDesc.setText(getString(R.string.samsung_account_text_not_logined));
            confirmButton.setText(getString(R.string.sign_in_text));
        }
        setClickedEvent();

        // The email is shown only for a signed-in account; otherwise GONE removes it from the
        // layout. The content description wraps the same label the button shows, so accessibility
        // services read the visible text.
        if(Utils.hasSamsungAccount(mContext)) {
            samsungAccountEmail.setText(Utils.getSamsungAccountName(mContext));
            confirmButton.setContentDescription(getString(R.string.button_description, getString(R.string.text_confirm)));
        }else{
            samsungAccountEmail.setVisibility(View.GONE);
            confirmButton.setContentDescription(getString(R.string.button_description, getString(R.string.sign_in_text)));
        }
    }

    @Override
    public void onBackPressed() {
        KnoxLog.i(TAG, "onBackPressed");

        // The cancel is recorded before the activity is torn down.
        SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder.setupwizard", "CANC", "Eula");
        super.onBackPressed();
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Looks for the Secure Folder APK at the full priv-app path first and the stub path second,
     * then asks KnoxContainerManager to create a "secure-folder" container from that file Uri.
     */
    private void createPersona() {

        // prevent persona creation twice
        if (isCreationInProgress == true) {
            return;
        }

        isCreationInProgress = true;

        new AsyncTask<Bundle, Void, Integer>() {
            @Override
            protected Integer doInBackground(Bundle... params) {
                String type = "secure-folder";
                // Stays -1 when neither APK file exists, so onPostExecute then logs -1 without any
                // creation attempt.
                int result = -1;

                Uri apkUri = null;
                File adminF = new File("/system/priv-app/SecureFolder/SecureFolder.apk");
                File adminF_Stub = new File("/system/priv-app/SecureFolderStub/SecureFolderStub.apk");
                if (adminF.exists()) {
                    apkUri = Uri.fromFile(adminF);
                    KnoxLog.i(TAG, "apkUri = " + apkUri);
                } else if (adminF_Stub.exists()) {
                    apkUri = Uri.fromFile(adminF_Stub);
                    KnoxLog.i(TAG, "STUB : apkUri = " + apkUri);
                } else {
                    KnoxLog.i(TAG, "There is no SecureFolder package");
                }

                if (apkUri != null)
                    result = KnoxContainerManager.createContainer(type, apkUri);
                else
                    KnoxLog.i(TAG, "apkUri is null");
                return result;
            }

            @Override
            protected void onPostExecute(Integer result) {
                KnoxLog.i(TAG, "result : " + result);
                // Cleared on the UI thread whatever the result is, which lets a later call try
                // again.
                isCreationInProgress = false;
            }
        }.execute();
    }

    private void registerBRReceiver() {

        // A non-null mReceiver means a receiver is already registered, so repeated calls register
        // at most one.
        if (null == mReceiver) {

            mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {

                    String action = intent.getAction();
                    KnoxLog.i("ShowEula : registerBRReceiver : onReceive : " + action);

                    if (action.equals("com.sec.knox.start.SETUP_WIZARD")) {

                        // Acts only while ContainerCreationHelper reports creation as not
                        // initialized: it stores the broadcast's parameters, then closes the
                        // progress dialog and stops its timer.
                        if (!ContainerCreationHelper.getInstance().isContainerCreationInitialized()) {

                            saveContainerCreationParam(intent);
                            if (pd != null) {
                                if (pd.isShowing()) {
                                    pd.dismiss();
                                }
                            }

                            if (pd_timer != null) {
                                pd_timer.cancel();
                            }
                        }
                    }
                }
            };

            IntentFilter filter = new IntentFilter("com.sec.knox.start.SETUP_WIZARD");
            registerReceiver(mReceiver, filter);
        }
    }

    private void unregisterReceiver() {

        if (null != mReceiver)
            unregisterReceiver(mReceiver);

        // Resetting the field lets registerBRReceiver register a fresh receiver later.
        mReceiver = null;
    }

    private void saveContainerCreationParam(Intent intent) {

        KnoxLog.d("ShowEula : saveContainerCreationParam called");
        // If the intent has no "creation_params" extra, getParcelableExtra yields null, and that
        // null is what is passed to both setters.
        ContainerCreationParams mCreationParam = (ContainerCreationParams) intent.
                getParcelableExtra("creation_params");
        // The same parameters are kept in two places, the static ContainerCreationInfo and the
        // ContainerCreationHelper singleton.
        ContainerCreationInfo.setContainerCreationParams(mCreationParam);
        ContainerCreationHelper.getInstance().setContainerCreationParam(mCreationParam);
    }

    private void setClickedEvent() {
        KnoxLog.i(TAG, "setClickEvent");
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KnoxLog.d("go to next step");
                // Only the logged event id depends on the account; the result is RESULT_OK in both
                // cases, and SetupWizardStageController chooses the next stage.
                if(Utils.hasSamsungAccount(mContext))
                {
                    SALogging.getInstance().insertEventLog("052", "0522");
                }
                else
                    SALogging.getInstance().insertEventLog("052", "0521");
                setResult(RESULT_OK);
                finish();
            }
        });
    }


}
