/*
 * Holds the setup wizard's next stage as a process-wide singleton. Activities forward their
 * onActivityResult calls here, and the stage is read back through getNextStage. Each request code
 * is matched against a Stage value and the result code decides the new stage; a request code
 * matching none of the four branches leaves the stage unchanged.
 */
package com.samsung.knox.securefolder.setupwizard;

import android.app.Activity;
import android.content.Intent;

import com.samsung.knox.securefolder.setupwizard.core.ContainerCreationHelper;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public enum SetupWizardStageController {

    /**
     * A single-constant enum gives one shared instance, so mNextStage lives as long as the class
     * stays loaded in the process.
     */
    INSTANCE;

    private Stage mNextStage = Stage.ACTIVITY_CODE_INVALID;
    private int mCalledPassType = -1;

    public void setNextStage(Stage nextStage) {
        KnoxLog.i("setNextStage old=" + mNextStage + " new=" + nextStage);
        mNextStage = nextStage;
    }

    public Stage getNextStage() {
        return mNextStage;
    }


    public void onActivityResult(Activity rootActivity, int requestCode, int resultCode, Intent data) {

        KnoxLog.d("RootActivity : onActivityResult requestCode " + requestCode + " resultCode " + resultCode + " data " + data);

        if (requestCode == Stage.ACTIVITY_CODE_WELCOME_PAGE.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                // When a normal device returns RESULT_OK from the welcome page, mNextStage is left
                // as it was; only shop demo and LDU devices jump to the name page.
                if (CommonUtils.isShopDemo(rootActivity) || CommonUtils.isLDUModel()) {
                    mNextStage = Stage.ACTIVITY_CODE_SET_NAME; // knox name setting page for shop demo and LDU model
                }
            } else {
                KnoxLog.d("setupwizard canceled. finishing...");
                // Reports creation as failed before closing the wizard.
                ContainerCreationHelper.getInstance().setContainerCreationResult(false);
                rootActivity.finish(); // finish the setupwizard when user presses back
            }
        } else if (requestCode == Stage.ACTIVITY_CODE_CHECK_SAMSUNG_ACCOUNT.requestCode){
            if (resultCode == Activity.RESULT_OK) {
                // The account is checked again here because the terms screen returns RESULT_OK
                // whether or not an account is signed in.
                if (Utils.hasSamsungAccount(rootActivity)) {
                    Utils.saveSamsungAccount(rootActivity, Utils.getSamsungAccountName(rootActivity));
                    mNextStage = Stage.ACTIVITY_CODE_SET_NAME;
                }else{
                    mNextStage = Stage.ACTIVITY_CODE_REQUEST_SAMSUNG_ACCOUNT_LOGIN;
                }
            } else {
                mNextStage = Stage.ACTIVITY_CODE_WELCOME_PAGE;
            }
        } else if (requestCode == Stage.ACTIVITY_CODE_SET_NAME.requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                KnoxLog.i("finish SetupWizardRootActivity");
                mNextStage = Stage.ACTIVITY_CODE_START_SWITCHER;
            } else {
                mNextStage = Stage.ACTIVITY_CODE_INVALID;
            }
        } else if (requestCode == Stage.ACTIVITY_CODE_REQUEST_SAMSUNG_ACCOUNT_LOGIN.requestCode) {
            // The welcome screen launches the account popup with code 4, so its RESULT_OK arrives
            // here: the account name is saved, the stage becomes SET_NAME and the passed activity
            // is finished.
            if (resultCode == Activity.RESULT_OK) {
                Utils.saveSamsungAccount(rootActivity, Utils.getSamsungAccountName(rootActivity));
                mNextStage = Stage.ACTIVITY_CODE_SET_NAME;
                rootActivity.finish();
            } else {
                mNextStage = Stage.ACTIVITY_CODE_WELCOME_PAGE;
            }
        }
    }

    public int getCalledPassType() {
        return mCalledPassType;
    }



}
