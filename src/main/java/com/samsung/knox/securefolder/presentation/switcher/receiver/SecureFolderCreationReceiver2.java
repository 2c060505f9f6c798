/*
 * Starts background secure folder creation when it receives the create action with the boolean
 * extra "start_from_smartswitch" set to true. It builds a SwitcherComponent from the application
 * component, publishes it through SFApplication, and runs the controller with initiator -6,
 * passing itself as the View. It overrides only two View callbacks, and both depend on the context
 * saved at the start of onReceive.
 */
package com.samsung.knox.securefolder.presentation.switcher.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.module.SemLockPatternUtilsModule;
import com.samsung.knox.securefolder.presentation.switcher.controller.SwitcherController;

public class SecureFolderCreationReceiver2 extends BroadcastReceiver implements SwitcherController.View {

    private static final String ACTION_START_CREATE_SECURE_FOLDER = "com.sec.knox.securefolder.CREATE_SF_FROM_SMART_SWITCH";

    private static final String TAG = SecureFolderCreationReceiver2.class.getSimpleName();

    /**
     * Set on each onReceive before the controller runs, so the View callbacks, which the
     * controller invokes synchronously, can use it.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "onReceive action=" + intent.getAction());
        mContext = context;

        if (ACTION_START_CREATE_SECURE_FOLDER.equals(intent.getAction())){
            boolean bIsStartFromSmartSwitch = intent.getBooleanExtra("start_from_smartswitch", false);
            Log.d(TAG, "bIsStartFromSmartSwitch " + bIsStartFromSmartSwitch);

            if(bIsStartFromSmartSwitch) {
                // Each qualifying broadcast builds a new component, holding the received intent
                // and a new SemLockPatternUtilsModule. It replaces the component held by
                // SFApplication.
                SwitcherComponent switcherComponent = SFApplication.getAppComponent()
                        .getSwitcherComponentBuilder()
                        .setIntent(intent)
                        .setSemLockPatternModule(new SemLockPatternUtilsModule())
                        .build();

                SFApplication.setSwitcherComponent(switcherComponent);

                SwitcherController switcherController = switcherComponent.getSwitcherController();
                switcherController.createOrStartSecureFolder(-6, this);
            }
        }
    }

    @Override
    public void startServiceInForeGround(Intent intent) {
        // Android expects a service started this way to call startForeground shortly after it
        // starts; the service does that.
        mContext.startForegroundService(intent);
    }

    @Override
    public boolean isLDUModelOrShopDemoCase() {
        // Sets the controller's demo flag, although initiator -6 does not use the flag to choose
        // its route.
        return (CommonUtils.isLDUModel() || CommonUtils.isShopDemo(mContext));
    }

}
