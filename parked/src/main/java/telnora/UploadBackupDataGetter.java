/*
 * Defers one of two UploadBackupDataImpl computations until invoke: getterId 0 filters the
 * uploadable items.
 */
package telnora;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.UploadBackupDataImpl;

import functions.Function0;

public final class UploadBackupDataGetter implements Function0 {

    public final int getterId;

    public final UploadBackupDataImpl uploadBackupData;

    public UploadBackupDataGetter(UploadBackupDataImpl uploadBackupData, int getterId) {
        this.getterId = getterId;
        this.uploadBackupData = uploadBackupData;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.getterId) {
            case 0:
                return UploadBackupDataImpl.filterUploadableItems(this.uploadBackupData);
            // Any non-zero id returns the result of the over-max-size check.
            default:
                return UploadBackupDataImpl.hasItemOverMaxSize(this.uploadBackupData);
        }
    }
}
