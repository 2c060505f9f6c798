/*
 * A launch entry point that builds a switcher dependency component from the incoming intent,
 * publishes it on SFApplication and injects itself. It then asks SwitcherController to create or
 * start the container, with an initiator code chosen from the intent. The activity serves as the
 * controller's View: the controller calls back to start activities as another user, move content,
 * read the saved initiator and check for a demo unit. onTaskComplete closes the activity.
 */
package com.samsung.knox.securefolder.presentation.switcher.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.module.SemLockPatternUtilsModule;
import com.samsung.knox.securefolder.presentation.switcher.controller.SwitcherController;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.MoveContentModel;

import javax.inject.Inject;

public class SwitchAliasActivity2 extends Activity implements SwitcherController.View {

    private Context mContext;
    private static final int INVALID = -999;
    public static String TAG = "SecureSwitchAlias";
    @Inject
    SwitcherController controller;
    @Inject
    MoveContentModel moveContentModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate()");
        mContext = this;
        Intent intent = getIntent();

        // The component is built and injected before the null-intent check, so controller and
        // moveContentModel are set even when the method returns early.
        SwitcherComponent switcherComponent = SFApplication.getAppComponent().getSwitcherComponentBuilder()
                .setIntent(getIntent()).setSemLockPatternModule(new SemLockPatternUtilsModule()).build();
        SFApplication.setSwitcherComponent(switcherComponent);
        switcherComponent.inject(this);

        if (intent == null) {
            return;
        }

        // An initiator extra of -4 is passed on as -4. Otherwise the move action gives -1, and
        // anything else gives -5, including a missing extra, which reads as -999.
        int initiatorType = intent.getIntExtra("initiator", INVALID);

        if (initiatorType == -4) {
            controller.createOrStartSecureFolder(-4, this);
        } else if ("com.sec.knox.bridge.MOVE_TO_KNOX".equals(getIntent().getAction())) {
            controller.createOrStartSecureFolder(-1, this);
        } else {
            controller.createOrStartSecureFolder(-5, this);
        }

    }


    @Override
    public void onTaskComplete() {
        finish();
    }

    @Override
    public void startActivityAsUser(Intent intent, int containerId) {
        AmWrapper.startActivityAsUser(mContext, intent, null, containerId);
    }

    @Override
    public void initiateMoveFile() {
        moveContentModel.move(mContext);
    }

    @Override
    public int getLastInitiator() {
        // Falls back to -4 when no initiator was saved.
        return PrefsUtils.loadPreference(mContext, "setupwizard_prefs", "initiator_key", -4);
    }

    @Override
    public boolean isLDUModelOrShopDemoCase() {
        return CommonUtils.isLDUModel() || CommonUtils.isShopDemo(this);
    }
}
