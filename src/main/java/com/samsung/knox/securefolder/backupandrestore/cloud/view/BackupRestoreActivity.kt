/*
 * Runs the combined backup-and-restore screen inside the floating app bar frame and shows a
 * BackupRestoreFragment. The title depends on whether cloud backup is supported. The Koin fragment
 * factory is installed before super.onCreate, so the framework builds fragments through Koin,
 * including those it recreates from saved state.
 */
package com.samsung.knox.securefolder.backupandrestore.cloud.view

import android.os.Bundle
import org.koin.androidx.fragment.android.setupKoinFragmentFactory
import com.samsung.knox.securefolder.backupandrestore.cloud.viewmodel.ui.BackupRestoreFragmentUiHelper
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.util.CloudBackupRestoreFeatureUtil
import com.samsung.knox.securefolder.common.view.FloatingAppBarFragmentActivity
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class BackupRestoreActivity : FloatingAppBarFragmentActivity() {
    private val cloudBackupRestoreFeatureUtil: CloudBackupRestoreFeatureUtil by inject()
    private val backupRestoreFragmentUiHelper: BackupRestoreFragmentUiHelper by inject()
    override val history: History by inject(named("backupRestoreHistory"))
    override val screenTitle: String
            by lazy {
                // The title is computed lazily, so the cloud-support check runs on first access
                // and then once per activity instance.
                backupRestoreFragmentUiHelper
                    .getBackupRestoreTitle(cloudBackupRestoreFeatureUtil.isSupportCloudBackup())
            }
    override val fragment: BackupRestoreFragment by lazy { BackupRestoreFragment() }

    /** Lifecycle */
    override fun onCreate(savedInstanceState: Bundle?) {
        setupKoinFragmentFactory(scope)
        super.onCreate(savedInstanceState)
    }
}
