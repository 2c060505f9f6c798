/*
 * Drives the container setup wizard, launching one stage after another as
 * SetupWizardStageController chooses them. onCreate either opens the settings screen of an already
 * initialized container as that user and finishes, or reads the launch extras, runs
 * checkException, may show a one-time network consent dialog, and sets the welcome page as the
 * next stage. Each onResume launches the controller's next stage for result unless the activity is
 * finishing, an error was found or consent is pending. onActivityResult passes every result to the
 * controller first, so the following onResume sees the updated stage.
 */
package com.samsung.knox.securefolder.setupwizard;

import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.reflection.ContextReflection;
import android.os.Bundle;
import android.os.UserHandle;
import android.os.reflection.UserHandleReflection;
import android.util.Log;
import android.view.ContextThemeWrapper;

import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.provider.DbHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationInfo;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.SurveyLogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

public class SetupWizardRootActivity extends Activity {
    private final String ACTIVITY_NAME = this.getClass().getSimpleName();

    private static final String TAG = "RootActivity";
    private SemPersonaManager mPersona = null;
    private static final String SF_NETWORK_CONNECTION_PREF = "sf_network";
    private static final String SF_NETWORK_POPUP_DISPLAYED = "popup_displayed";
    private static final String SECURE_FOLDER_KNOX_NAME = "Secure Folder";
    /**
     * Set by checkException or by a failed name stage. Once it is true, onResume and the consent
     * dialog stop launching stages, and the open error dialog finishes the activity.
     */
    private boolean errorOccur = false;
    /**
     * True while the consent dialog awaits an answer. It keeps onResume from launching a stage and
     * tells the dismiss listener whether the dialog closed without OK.
     */
    private boolean mShowingNetworkDialog = false;
    private Context mContext;

    @Override
    protected void onCreate(Bundle arg0) {
        KnoxLog.d(ACTIVITY_NAME + " : " + "onCreate");

        super.onCreate(arg0);

        setContentView(R.layout.setupwizard_root_activity);
        mContext = this;

        DbHelper.writeLog(this, TAG, "onCreate START");

        try {
            if (Integer.parseInt("2") < 2) {
                KnoxLog.e("Failed to create SecureFolder because of"
                        + " anomalous accessing to setupwizard, setupwizard canceled. finishing...");
                ContainerCreationHelper.getInstance().setContainerCreationResult(false);
                finish();
                return;
            }
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }

        // When this service is absent, the whole block is skipped: the existing-container
        // redirect, notification cancel, survey logging and skip-popup flag are all bypassed,
        // while the checks below still run.
        mPersona = (SemPersonaManager) getSystemService("persona");
        if (mPersona != null) {
            // Secure Folder already exists: open its settings instead of the setup wizard
            try {
                // -1 means there is no initialized container; any reflection error is logged and
                // setup continues as if none existed.
                int secureFolderId = CommonUtils.getInitializedSecureFolderId(mContext);
                if (secureFolderId != -1) {
                    // Creation is reported as successful because a container already exists. A
                    // failure to start the settings activity as that user is only logged, and the
                    // wizard still finishes.
                    ContainerCreationHelper.getInstance().setContainerCreationResult(true);
                    UserHandle uh = UserHandleReflection.getUserHandle(secureFolderId);
                    Intent intent = new Intent();
                    ComponentName cn = new ComponentName("com.samsung.knox.securefolder",
                            "com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsActivity3");
                    intent.setComponent(cn);
                    intent.setAction("android.intent.action.MAIN");
                    intent.addCategory("android.intent.category.LAUNCHER");
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("fromSetting", true);
                    try {
                        ContextReflection.startActivityAsUser(mContext, intent, uh);
                    } catch (Exception e) {
                        KnoxLog.e("startActivityAsUser: " + e);
                    }
                    finish();
                    return;
                }
            } catch (NoSuchMethodException | SecurityException
                    | IllegalAccessException | IllegalArgumentException
                    | InvocationTargetException | ClassNotFoundException
                    | InstantiationException e) {
                Log.e(TAG, "failed to get securefolder. ", e);
            }

            Intent intent = getIntent();
            // A caller that opened the wizard from a notification passes its id so that the
            // notification is removed; -1 means there is none.
            int NOTIFICATION_ID = intent.getIntExtra("notification_id", -1);
            if (NOTIFICATION_ID != -1) {
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(NOTIFICATION_ID);
            }

            // Defaults to true when the caller omits it; the value is stored in
            // ContainerCreationInfo at the end of this block.
            Boolean extra_skip_popup = intent.getBooleanExtra("skip_popup", true);
            KnoxLog.i("In case of Secure-Folder, Checking extra parameter check was skipped");

            Boolean bIsStartFromSettings = intent.getBooleanExtra("start_from_settings", false);
            Boolean bIsStartFromStub = intent.getBooleanExtra("start_from_stub", false);
            Boolean bIsStartFromMoveTo = intent.getBooleanExtra("start_from_moveto", false);
            Boolean bIsStartFromSmartManager = intent.getBooleanExtra("start_from_smartmanager", false);
            // Only the first matching launch source is logged, so settings wins over the other two
            // sources, and a move-to launch logs nothing here.
            if (bIsStartFromSettings) {
                SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder.setupwizard", "SETT", null);
            } else if (bIsStartFromStub) {
                SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder.setupwizard", "STUB", null);
            } else if (bIsStartFromSmartManager) {
                SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder.setupwizard", "STSM", null);
            }

            ContainerCreationInfo.setSkipCompletePopup(extra_skip_popup);
        }

        // Runs even when the persona service is missing. A blocking condition sets errorOccur and
        // shows a dialog, which also keeps the consent dialog below from appearing.
        checkException();

        /* China model: ask once for network consent */
        boolean isChinaModel = CommonUtils.isChinaModel();
        if (isChinaModel && !errorOccur) {
            boolean isNetworkDialogShown = PrefsUtils.loadPreference(this, SF_NETWORK_CONNECTION_PREF,
                    SF_NETWORK_POPUP_DISPLAYED, false);
            // The preference is saved as true only when the user presses OK, so a cancelled dialog
            // is shown again on the next launch.
            if (!isNetworkDialogShown) {
                mShowingNetworkDialog = true;
                showNetworkDialog();
            }
        }

        // The welcome page is set as the next stage even when an error was found; onResume then
        // skips it because errorOccur is set.
        SetupWizardStageController.INSTANCE.setNextStage(Stage.ACTIVITY_CODE_WELCOME_PAGE);
        ContainerCreationInfo.setName(SECURE_FOLDER_KNOX_NAME);
    }

    @Override
    protected void onResume() {
        KnoxLog.d(ACTIVITY_NAME + " : " + "onResume");

        super.onResume();

        Stage nextStage = SetupWizardStageController.INSTANCE.getNextStage();

        KnoxLog.i(TAG, "get : setupwizard current stage : " + nextStage);

        // A pending dialog or error leaves the stage unlaunched. Because this onResume has already
        // returned, the consent dialog's OK handler calls updateStage itself.
        if (isFinishing() || errorOccur || mShowingNetworkDialog) {
            return;
        }
        updateStage(nextStage);
    }

    @Override
    protected void onDestroy() {
        KnoxLog.d("RootActivity onDestroy");
        super.onDestroy();
    }

    private void updateStage(Stage nextStage) {
        KnoxLog.d("Update stage : " + nextStage);

        // The switcher stage ends the wizard: it is started in a new task without a result, and
        // this activity finishes, so no further stages follow.
        if (nextStage == Stage.ACTIVITY_CODE_START_SWITCHER) {
            KnoxLog.d(TAG, "requestCode : " + nextStage.requestCode);
            KnoxLog.d(TAG, "start activity : " + nextStage);

            Intent intent = new Intent();
            intent.setClass(this, nextStage.cls);
            intent.putExtra("from", "setupwizard");
            if (getIntent() != null) {
                boolean startFromMoveTo = getIntent().getBooleanExtra("start_from_moveto", false);
                // Tells the switcher that the wizard was opened from the move-to flow.
                if (startFromMoveTo) {
                    intent.putExtra("creationCaller", "moveto");
                }
                KnoxLog.d(TAG, "startFromMoveTo=" + startFromMoveTo);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.setClass(this, nextStage.cls);

            // SetupWizardResetPasswordActivity only opens a credential screen when
            // called_pass_type is present, so -1 is left out instead of being sent.
            if (nextStage == Stage.ACTIVITY_CODE_RESET_PASSWORD) {
                int calledPassType = SetupWizardStageController.INSTANCE.getCalledPassType();
                if (calledPassType != -1) {
                    intent.putExtra("called_pass_type", calledPassType);
                }
            }
            KnoxLog.d(TAG, "requestCode : " + nextStage.requestCode);
            KnoxLog.d(TAG, "start activity : " + nextStage);

            // The stage's own request code comes back in onActivityResult, which passes it to the
            // controller.
            startActivityForResult(intent, nextStage.requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        KnoxLog.d("RootActivity : onActivityResult requestCode " + requestCode + " resultCode " + resultCode
                + " data " + data);
        // Forwarded before any local handling so that the controller's next stage is ready. The
        // platform delivers this result before onResume, which then launches that stage.
        SetupWizardStageController.INSTANCE.onActivityResult(this, requestCode, resultCode, data);

        // A failed name stage shows the creation-failed dialog unless the result carries
        // CREATE_PERSONA_FAIL equal to 1. A missing extra reads as -1 and shows the dialog, while
        // 1 shows none. Null data skips the check entirely.
        if (requestCode == Stage.ACTIVITY_CODE_SET_NAME.requestCode &&
                resultCode != RESULT_OK && data != null) {
            int createPersonaFail = data.getIntExtra("CREATE_PERSONA_FAIL", -1);
            if (createPersonaFail != 1) {
                errorOccur = true;
                String errorDialogTitle = getString(R.string.securefolder_creation_failed_title);
                String errorDialogMessage = getString(R.string.securefolder_creation_failed_summary);
                showErrorDialog(errorDialogTitle, errorDialogMessage);
            }
        }
    }

    /**
     * Reads the DO state for the current user by reflection. On any reflection failure it returns
     * false, which checkException treats as no blocking condition.
     */
    private boolean isDoEnabled() {
        boolean isDoEnabled = false;
        try {
            isDoEnabled = SemPersonaManagerReflection.isDoEnabled(UserHandleWrapper.semGetMyUserId());
        } catch (ClassNotFoundException | NoSuchMethodException
                | IllegalAccessException | InvocationTargetException e) {
            Log.e(TAG, "isDoEnabled() failed. " + Log.getStackTraceString(e));
        }
        return isDoEnabled;
    }

    /**
     * Checks blocking conditions in order and reports only the first match: two or more existing
     * containers, then too little memory, then DO enabled. Each match sets errorOccur and shows an
     * error dialog; when none applies, it returns without changing any state.
     */
    private void checkException() {
        KnoxLog.d(TAG, "checkException()");
        String errorDialogTitle;
        String errorDialogMessage;

        int knoxCount = Utils.getNumOfKnox(this);

        // With two or more containers, the message names the first two entries of the container
        // name list, so that list must hold at least two names in this case.
        if (knoxCount >= 2) {
            errorOccur = true;
            ArrayList<String> containerNameList = Utils.getExistContainerName(this);
            String mName1 = "- " + containerNameList.get(0);
            String mName2 = "- " + containerNameList.get(1);
            String title = Utils.getSecureFolderName(this);

            errorDialogTitle = getString(R.string.error_msg_already_has_two_containers_title);
            if (CommonUtils.isTablet()) {
                errorDialogMessage = String.format(
                        getString(R.string.error_msg_already_has_two_containers_text_tablet), title, mName1, mName2);
            } else {
                errorDialogMessage = String.format(
                        getString(R.string.error_msg_already_has_two_containers_text), title, mName1, mName2);
            }
        } else if (!Utils.isEnoughMemoryToCreateContainer()) {
            errorOccur = true;

            errorDialogTitle = getString(R.string.error_msg_not_enough_memory_title);
            String scaledContainerName = getString(R.string.app_real_name);
            errorDialogMessage = String.format(
                    getString(R.string.error_msg_not_enough_memory_space_text), scaledContainerName);
        } else if (!isDoEnabled()) {
            KnoxLog.d(TAG, "no error case, return;");
            return;
        } else {
            Log.e(TAG, "can't create SecureFolder. DO enabled");

            errorOccur = true;
            // This case has no title; showErrorDialog skips a null or empty title and shows only
            // the message.
            errorDialogTitle = null;
            errorDialogMessage = getString(R.string.securefolder_policy_prevents_creation);
        }

        showErrorDialog(errorDialogTitle, errorDialogMessage);
    }

    private void showErrorDialog(String title, String message) {
        KnoxLog.e("showErrorDialog() : Failed to create Secure Folder.");
        try {
            // Creation is marked failed before the dialog is built, so the result stands even if
            // building the dialog throws and is caught below.
            ContainerCreationHelper.getInstance().setContainerCreationResult(false);
            ContextThemeWrapper cw = new ContextThemeWrapper(mContext, R.style.no_space_error_dialog);
            AlertDialog.Builder builder = new AlertDialog.Builder(cw);

            if (title != null && !title.isEmpty()) {
                builder.setTitle(title);
            }
            // OK and any dismissal both finish the activity. Outside touches cannot cancel the
            // dialog, but other dismissals still reach the dismiss listener.
            builder.setMessage(message).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    finish();
                }
            }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    finish();
                }
            });

            AlertDialog dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            SurveyLogging.insertLog(mContext, "com.samsung.knox.securefolder.setupwizard", "ERRR", "KnoxConflict");
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }

    /**
     * Asks once for network consent. OK clears mShowingNetworkDialog, saves the consent and starts
     * the next stage directly. Cancel saves false and marks creation failed, and any other
     * dismissal while the flag is still true also marks failure and finishes.
     */
    private void showNetworkDialog() {
        KnoxLog.d("Showing network dialog for china model");
        try {
            String snameString = getString(R.string.securefolder_title);
            String titleString = getString(R.string.chn_network_dialog_title);
            String msgBoxText = String.format(mContext.getString(R.string.chn_network_dialog_message), snameString);
            String neverAskAgainText = String.format(mContext.getString(R.string.never_ask_again_china),
                    getString(R.string.ok));
            ContextThemeWrapper cw = new ContextThemeWrapper(mContext, android.R.style.Theme_DeviceDefault_Light);
            AlertDialog dialog = new AlertDialog.Builder(cw)
                    .setTitle(titleString)
                    .setMessage(msgBoxText)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            // Cleared first because the dialog is dismissed after this click, and
                            // the dismiss listener finishes the activity whenever the flag is
                            // still true.
                            mShowingNetworkDialog = false;
                            PrefsUtils.savePreference(mContext,
                                    SF_NETWORK_CONNECTION_PREF, SF_NETWORK_POPUP_DISPLAYED, true);
                            // An error found in onCreate still blocks the wizard after consent is
                            // given.
                            if (isFinishing() || errorOccur) {
                                return;
                            }

                            Stage nextStage = SetupWizardStageController.INSTANCE.getNextStage();
                            updateStage(nextStage);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            PrefsUtils.savePreference(mContext,
                                    SF_NETWORK_CONNECTION_PREF, SF_NETWORK_POPUP_DISPLAYED, false);
                            ContainerCreationHelper.getInstance().setContainerCreationResult(false);
                            finish();
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            if (mShowingNetworkDialog) {
                                ContainerCreationHelper.getInstance().setContainerCreationResult(false);
                                finish();
                            }
                        }
                    }).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } catch (IllegalArgumentException e) {
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
