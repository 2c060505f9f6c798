/*
 * Returns one of two values from the stored CloudItemRestoreHelperImpl, chosen by the index fixed
 * at construction: index 0 calls createDownloadDirectory, and any other index calls
 * resolveLazyValue.
 */
package app.cloud.restore;

import com.samsung.knox.securefolder.backupandrestore.cloud.helper.CloudItemRestoreHelperImpl;

public final class CloudItemRestoreSupplier implements ue.a_2 {
    public final int index;
    public final CloudItemRestoreHelperImpl helper;

    public CloudItemRestoreSupplier(CloudItemRestoreHelperImpl helper, int index) {
        this.index = index;
        this.helper = helper;
    }

    @Override
    public Object invoke() {
        switch (this.index) {
            case 0:
                return CloudItemRestoreHelperImpl.createDownloadDirectory(this.helper);
            default:
                return CloudItemRestoreHelperImpl.resolveLazyValue(this.helper);
        }
    }
}
