/*
 * Returns a value from an ApkInstallerImpl on each call. Index 0 creates a broadcast receiver
 * through the installer, and any other index resolves its waiting time.
 */
package restore.bridge;

import com.samsung.knox.securefolder.backupandrestore.work.restorework.ApkInstallerImpl;

import ue.a_2;

public final class ApkInstallerSupplier implements a_2 {
    public final int index;
    public final ApkInstallerImpl installer;

    public ApkInstallerSupplier(ApkInstallerImpl apkInstallerImpl, int index) {
        this.index = index;
        this.installer = apkInstallerImpl;
    }

    @Override // ue.a_2
    public final Object invoke() {
        Object createBroadcastReceiver;
        Object resolveWaitingTime;
        int index = this.index;
        ApkInstallerImpl apkInstallerImpl = this.installer;
        // Every non-zero index, negative ones included, yields the waiting time, so only index 0
        // creates a receiver.
        switch (index) {
            case 0:
                createBroadcastReceiver = ApkInstallerImpl.createBroadcastReceiver(apkInstallerImpl);
                return createBroadcastReceiver;
            default:
                resolveWaitingTime = ApkInstallerImpl.resolveWaitingTime(apkInstallerImpl);
                return resolveWaitingTime;
        }
    }
}
