/*
 * Defers creating a cloud backup or restore delegate: invoke calls a static factory with the held
 * repository, and the index fixed at construction picks which factory.
 */
package backup;

import com.samsung.knox.securefolder.backupandrestore.cloud.repository.CloudRepositoryImpl;
import functions.Function0;

public final class CloudRepositoryCallable implements Function0 {
    public final int index;
    public final CloudRepositoryImpl repository;

    public CloudRepositoryCallable(CloudRepositoryImpl cloudRepositoryImpl, int i) {
        this.index = i;
        this.repository = cloudRepositoryImpl;
    }

    @Override
    public final Object invoke() {
        int i = this.index;
        CloudRepositoryImpl cloudRepositoryImpl = this.repository;
        // Index 0 builds the backup delegate, and every other value, negatives included, builds
        // the restore delegate.
        switch (i) {
            case 0:
                return CloudRepositoryImpl.createBackupDelegate(cloudRepositoryImpl);
            default:
                return CloudRepositoryImpl.createRestoreDelegate(cloudRepositoryImpl);
        }
    }
}
