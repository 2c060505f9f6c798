/*
 * Holds an ObneNo instance and a selector. Each run() call invokes exactly one static refresh
 * helper on ObneNo with that instance.
 */
package obneno;

import com.samsung.knox.securefolder.common.debug.feature.ObneNo;

/**
 * One Runnable serves many ObneNo refresh actions. The id fixed at construction picks which
 * one runs each time run() is called.
 */
public final class ObneNoRunnable implements Runnable {

    /**
     * Ids 0 through 18 each map to their own helper. Every other value, including negative ones,
     * maps to refreshEnableCloudBackupAllDevices, which makes twenty reachable actions in all.
     */
    public final int id;

    /**
     * The instance every helper acts on. It is passed through unchanged and never null-checked
     * here.
     */
    public final ObneNo obneNo;

    public ObneNoRunnable(ObneNo obneNo, int id) {
        this.id = id;
        this.obneNo = obneNo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int id = this.id;
        ObneNo obneNo = this.obneNo;
        // Ids follow no visible order of the settings: for example, id 5 refreshes the log level
        // and id 12 the user mode. To add an action, give it a new case number. The default stays
        // the catch-all, so an unused id such as 19 still runs the cloud backup refresh.
        switch (id) {
            case 0:
                ObneNo.refreshSkipSettingAccount$lambda$15(obneNo);
                return;
            case 1:
                ObneNo.refreshCreateDummyApps$lambda$21(obneNo);
                return;
            case 2:
                ObneNo.refreshLoggingTouchEvent$lambda$11(obneNo);
                return;
            case 3:
                ObneNo.refreshEnableRemoteContentResultView$lambda$23(obneNo);
                return;
            case 4:
                ObneNo.refreshEnableSca$lambda$31(obneNo);
                return;
            case 5:
                ObneNo.refreshLogLevel$lambda$6(obneNo);
                return;
            case 6:
                ObneNo.refreshLoggingApplicationLoader$lambda$7(obneNo);
                return;
            case 7:
                ObneNo.refreshDebugAppManagement$lambda$8(obneNo);
                return;
            case 8:
                ObneNo.refreshLoggingLaunchingTime$lambda$9(obneNo);
                return;
            case 9:
                ObneNo.refreshLoggingScaDetail$lambda$10(obneNo);
                return;
            case 10:
                ObneNo.refreshDebugBackupAsUninstall$lambda$12(obneNo);
                return;
            case 11:
                ObneNo.refreshEnableCloudRestoreAllDevices$lambda$13(obneNo);
                return;
            case 12:
                ObneNo.refreshUserMode$lambda$14(obneNo);
                return;
            case 13:
                ObneNo.refreshLoggingThreadName$lambda$16(obneNo);
                return;
            case 14:
                ObneNo.refreshLoggingApplicationLoadingTime$lambda$17(obneNo);
                return;
            case 15:
                ObneNo.refreshLoggingCloudDetailHistory$lambda$18(obneNo);
                return;
            case 16:
                ObneNo.refreshEnableAutoLock10Seconds$lambda$19(obneNo);
                return;
            case 17:
                ObneNo.refreshInstallDefaultApps$lambda$20(obneNo);
                return;
            case 18:
                ObneNo.refreshLoggingDragEvent$lambda$22(obneNo);
                return;
            default:
                ObneNo.refreshEnableCloudBackupAllDevices$lambda$24(obneNo);
                return;
        }
    }
}
