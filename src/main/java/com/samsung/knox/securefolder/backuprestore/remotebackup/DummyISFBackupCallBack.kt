/*
 * Lets callers fire backup events without null checks: progress, completion, failure and cancel
 * notifications are all discarded, while asBinder throws IllegalStateException because no binder
 * exists.
 */
package com.samsung.knox.securefolder.backuprestore.remotebackup

import android.os.IBinder

/*
No-op ISFBackupCallBack used while no client callback is registered
 */
class DummyISFBackupCallBack: ISFBackupCallBack {
    override fun asBinder(): IBinder { throw IllegalStateException("It is DummyISFBackupCallBack") }
    override fun onBackupProgress(progress: Long) {}
    override fun onBackupComplete() {}
    override fun onOPFailed(operationType: String?, error_code: Int) {}
    override fun onCancelComplete() {}
}
