/*
 * Defers one read of a BackupDevice until invoke. getterId 0 gives item detail, 1 gives app item
 * detail, and 2 gives the last backup time as a boxed Long.
 */
package telnora;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.BackupDevice;

import functions.Function0;

public final class BackupDeviceGetter implements Function0 {

    public final int getterId;

    public final BackupDevice backupDevice;

    public BackupDeviceGetter(BackupDevice backupDevice, int getterId) {
        this.getterId = getterId;
        this.backupDevice = backupDevice;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.getterId) {
            case 0:
                return BackupDevice.itemDetailOf(this.backupDevice);
            case 1:
                return BackupDevice.appItemDetailOf(this.backupDevice);
            case 2:
                return Long.valueOf(BackupDevice.lastBackupTimeOf(this.backupDevice));
            // Any id other than 0, 1 and 2 returns the total size as a boxed Long.
            default:
                return Long.valueOf(BackupDevice.totalSizeOf(this.backupDevice));
        }
    }
}
