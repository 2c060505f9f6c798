/*
 * Drives the setup flow that creates a container: on creation it runs precondition checks, then
 * asks the injected creation use case to build a stage graph and launches whichever stage the
 * graph names first. Each launched stage reports back through onActivityResult, where the request
 * code is the stage number. A successful result is saved under "setupwizard_prefs" and the graph
 * picks the following stage, while a cancel clears the saved stage. The attached View receives
 * success, failure and finish signals, so attachView must be called before onCreate, and the graph
 * field is only set once onGraphBuilt runs.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.samsung.android.securefolder.fwwrapper.SemPersonaManagerWrapper;
import com.samsung.android.securefolder.fwwrapper.UserManagerWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.daggerDI.setupwizard.RootActivityComponent;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.domain.abstractions.IPersonaManager;
import com.samsung.knox.securefolder.domain.entities.setupwizard.CreationGraph;
import com.samsung.knox.securefolder.domain.interactors.setupwizard.SecureFolderCreationUseCase;
import com.samsung.knox.securefolder.helper.ContainerCreationHelper;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.ContainerCreationInfo;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentStage;

import java.util.ArrayList;

import javax.inject.Inject;

public class RootActivityPresenter extends BasePresenter implements SecureFolderCreationUseCase.BuildCreationGraphCallback {

    public final static String TAG = "RootActivityPresenter";

    private final static String SECURE_FOLDER_KNOX_NAME = "Secure Folder";
    /**
     * Set only by onGraphBuilt; getStage, onActivityResult and executeNextStage dereference it, so
     * they need the graph to have been built first.
     */
    private CreationGraph creationGraph;
    /**
     * Kept from onCreate so onGraphBuilt and executeNextStage can reach the activity and the
     * per-stage objects.
     */
    private RootActivityComponent mRootActivityComponent;

    private int mNextStage;
    private ILogger mLogger;
    private IPersonaManager mPersonaManager;
    private MoveContentStage mMoveContentStage;
    private View mView;

    @Inject
    public RootActivityPresenter(ILogger logger,
                                 IPersonaManager personaManager,
                                 MoveContentStage moveContentStage) {
        mMoveContentStage = moveContentStage;
        mLogger = logger;
        mPersonaManager = personaManager;
    }

    public void onCreate(Context context, RootActivityComponent rootActivityComponent) {
        mLogger.d(TAG, " onCreate()");
        // An existing folder skips every pre-provisioning check; otherwise a failed check returns
        // before the view hears of success and before the graph is built, so no stage launches.
        if (!mPersonaManager.isSecureFolderExists()) {
            if (isPreProvisioningFailed(context)) return;
        }
        mView.onPreProvisioningSuccess();
        // Stored before buildCreationGraph because onGraphBuilt reads it to get the activity, even
        // if the callback runs during that call.
        mRootActivityComponent = rootActivityComponent;

        rootActivityComponent.getCreationUseCase().buildCreationGraph(this);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mLogger.d(TAG, "requestCode " + requestCode + "resultCode: " + resultCode + " data: " + data);
        // Request code 3 is the provisioning stage (see executeNextStage); any result from it
        // clears the in-progress flag and marks creation complete, whether it succeeded or was
        // canceled.
        if (3 == requestCode) {
            PrefsUtils.removePreference(activity, "setupwizard_prefs", "creation_progress_key");
            PrefsUtils.savePreference(activity, "setupwizard_prefs", "creation_complete", 1);
        }

        // The request code doubles as the finished stage number: it is saved as the last completed
        // stage and fed to the graph, e.g. a finished stage 1 leads to whatever stage the graph
        // lists after 1.
        if (Activity.RESULT_OK == resultCode) {
            PrefsUtils.savePreference(activity, "setupwizard_prefs",
                    "creation_graph_stage_key", requestCode);

            mNextStage = creationGraph.getNextStage(requestCode);
            executeNextStage(mNextStage, activity);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            if (mView != null) {
                // A cancel carrying data reports a provisioning failure only when it came from
                // stage 3 and lacks the create_persona_fail extra (default -1); any other cancel
                // with data leaves the activity open.
                if (data != null) {
                    int error = data.getIntExtra("create_persona_fail", -1);
                    if (3 == requestCode && error < 0) {
                        mView.onProvisioningFailed();
                    }
                } else {
                    // A cancel with no data closes the root activity.
                    mView.finishActivity();
                }
            }
            // Runs even when no view is attached, so a canceled flow does not resume from the
            // saved stage.
            PrefsUtils.removePreference(activity, "setupwizard_prefs", "creation_graph_stage_key");
        }
    }

    public void attachView(View view) {
        mView = view;
    }

    /**
     * Maps a stage number to the stage object that launches it; numbers not listed in the switch,
     * such as 2 or 5, fall to default and launch nothing.
     */
    private void executeNextStage(int nextStage, Activity activity) {
        mLogger.d(TAG, "nextStage: " + nextStage);

        // A saved in-progress flag overrides the requested stage and resumes provisioning at stage
        // 3.
        if (PrefsUtils.loadPreference(activity, "setupwizard_prefs", "creation_progress_key", false)) {
            nextStage = 3;
        }

        // For shop demo and LDU models, do not ask the user to set a lock type.
        if ((CommonUtils.isLDUModel() || CommonUtils.isShopDemo(activity)) && nextStage == 4) {
            mLogger.d(TAG, "do not set lock type for shop demo or LDU models");
            // Skips a single step: the stage the graph lists after 4 replaces 4 and is not itself
            // checked again.
            nextStage = creationGraph.getNextStage(4);
        }

        switch (nextStage) {
            case 1:
                mRootActivityComponent.getWelcomeActivityStage().execute(activity);
                break;
            case 3:
                mRootActivityComponent.getProvisioningActivityStage().execute(activity);
                break;
            case 4:
                mRootActivityComponent.getLockTypeSettingsActivityStage().execute(activity);
                break;
            case 9:
                mRootActivityComponent.getSmartSwitchDataRestoreStage().execute(activity);
                break;
            case 10:
                mRootActivityComponent.getOnBoardingPermissionStage().execute(activity);
                break;
            case 6:
                // Stage 6 clears the initiator and saved-stage keys before starting the container,
                // so a later run starts fresh, then closes this activity.
                PrefsUtils.removePreference(activity, "setupwizard_prefs", "initiator_key_for_stage");
                PrefsUtils.removePreference(activity, "setupwizard_prefs", "initiator_key");
                PrefsUtils.removePreference(activity, "setupwizard_prefs", "creation_graph_stage_key");
                mRootActivityComponent.getStartFolderContainerStage().execute(activity);
                mView.finishActivity();
                break;
            case 8:
                // Stage 8 uses the separately injected MoveContentStage rather than the component,
                // then closes this activity.
                mMoveContentStage.execute(activity);
                mView.finishActivity();
                break;
            case 7:
                mRootActivityComponent.getStartSecureFolderSettingsStage().execute(activity);
                break;
            // -1 ends the flow by closing the activity.
            case -1:
                mView.finishActivity();
                break;
            default:
                break;
        }
    }

    public int getStage() {
        // Uses the graph's no-argument lookup, the same one onGraphBuilt uses to pick the first
        // stage.
        int nextStage = creationGraph.getNextStage();
        mLogger.d(TAG, "getStage: " + nextStage);
        return nextStage;
    }

    @Override
    public void onGraphBuilt(CreationGraph creationGraph) {
        // Stored before launching so onActivityResult can later find the stage after each finished
        // one.
        this.creationGraph = creationGraph;

        Activity activity = mRootActivityComponent.getActivity();
        mNextStage = creationGraph.getNextStage();
        executeNextStage(mNextStage, activity);
    }

    /**
     * Returns true when creation must stop; both failure branches record a false result in
     * ContainerCreationHelper, and only the passing case sets the container name.
     */
    private boolean isPreProvisioningFailed(Context context) {
        boolean failed = false;
        if (isAnomalousAccess()) {
            ContainerCreationHelper.getInstance().setContainerCreationResult(false);
            failed = true;
        } else if (checkCreationPreCondition(context)) {
            ContainerCreationHelper.getInstance().setContainerCreationResult(false);
            failed = true;
        } else {
            ContainerCreationInfo.setName(SECURE_FOLDER_KNOX_NAME);
        }

        return failed;
    }

    public int getSecureFolderId(Context context) {
        return UserManagerWrapper.getInitializedSecureFolderId(context);
    }

    private boolean isAnomalousAccess() {
        return Integer.parseInt("2") < 2;
    }

    /**
     * Returns true on failure and shows the view a title and message for the first failing check,
     * in this order: two existing containers, low memory, then policy.
     */
    private boolean checkCreationPreCondition(Context context) {
        boolean result = false;
        ArrayList<String> existContainers = new ArrayList<>(UserManagerWrapper.getExistContainerName(context));
        String title = null;
        String text = null;

        // With two or more containers only the first two are listed, e.g. names A, B, C give "- A"
        // and "- B", formatted with the folder name into the tablet or phone message.
        if (existContainers.size() >= 2) {
            result = true;
            String c1 = "- " + existContainers.get(0);
            String c2 = "- " + existContainers.get(1);
            String title1 = Util.getSecureFolderName(context);

            title = context.getString(R.string.error_msg_already_has_two_containers_title);
            if (CommonUtils.isTablet()) {
                text = String.format(
                        context.getString(R.string.error_msg_already_has_two_containers_text_tablet),
                        title1, c1, c2);
            } else {
                text = String.format(
                        context.getString(R.string.error_msg_already_has_two_containers_text),
                        title1, c1, c2);
            }
        } else if (!Util.isEnoughMemoryToCreateContainer()) {
            result = true;
            title = context.getString(R.string.error_msg_not_enough_memory_title);
            text = String.format(
                    context.getString(R.string.error_msg_not_enough_memory_space_text),
                    context.getString(R.string.app_real_name));
        } else if (!isDOEnabled() && isProvisioned(context) && isUserSetupComplete(context) &&
                !Util.isDeviceOwnedManagedProfile(context)) {
            // Passing needs isDoEnabled false for this user, a provisioned device, completed user
            // setup and no device-owned managed profile; failing any of these falls to the policy
            // message.
            result = false;
        } else {
            result = true;
            // The policy case sets no title, so the view receives a null title.
            text = context.getString(R.string.securefolder_policy_prevents_creation);
        }

        if (result) {
            mView.onPreProvisioningFailed(title, text);
        }
        return result;
    }

    /**
     * Reads the global DEVICE_PROVISIONED setting; a missing value defaults to 0 and counts as not
     * provisioned.
     */
    boolean isProvisioned(Context context) {
        return Settings.Global.getInt(context.getContentResolver(),
                Settings.Global.DEVICE_PROVISIONED, 0) != 0;
    }

    /**
     * Same rule for the per-user secure setting user_setup_complete: any nonzero value means
     * complete.
     */
    boolean isUserSetupComplete(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(),
                "user_setup_complete", 0) != 0;
    }

    private boolean isDOEnabled() {
        // Checks the wrapped flag for the calling process's own user id.
        return SemPersonaManagerWrapper.isDoEnabled(UserHandleWrapper.semGetMyUserId());
    }

    /**
     * Callbacks the root activity implements; onPreProvisioningFailed may receive a null title.
     */
    public interface View {
        void onPreProvisioningSuccess();

        void onPreProvisioningFailed(String title, String text);

        void finishActivity();

        void onProvisioningFailed();
    }
}
