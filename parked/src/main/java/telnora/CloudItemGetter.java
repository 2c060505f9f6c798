/*
 * Defers one computed property of a CloudItem until invoke, chosen by getterId. Ids 0 to 5 give
 * backup file, content id, file name, backup file size, item key and content hash.
 */
package telnora;

import com.samsung.knox.securefolder.backupandrestore.cloud.model.CloudItem;

import functions.Function0;

public final class CloudItemGetter implements Function0 {

    public final int getterId;

    public final CloudItem cloudItem;

    public CloudItemGetter(CloudItem cloudItem, int getterId) {
        this.getterId = getterId;
        this.cloudItem = cloudItem;
    }

    @Override // functions.Function0
    public final Object invoke() {
        switch (this.getterId) {
            case 0:
                return CloudItem.computeBackupFile(this.cloudItem);
            case 1:
                return CloudItem.computeContentId(this.cloudItem);
            case 2:
                return CloudItem.computeFileName(this.cloudItem);
            case 3:
                return CloudItem.computeBackupFileSize(this.cloudItem);
            case 4:
                return CloudItem.computeItemKey(this.cloudItem);
            case 5:
                return CloudItem.computeFileContentHash(this.cloudItem);
            // Any id outside 0 to 5 returns the user-independent path.
            default:
                return CloudItem.computeUserIndependentPath(this.cloudItem);
        }
    }
}
