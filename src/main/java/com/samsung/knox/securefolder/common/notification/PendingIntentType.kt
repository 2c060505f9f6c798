/*
 * Builds the PendingIntents that open backup, restore or settings screens from a notification.
 * Each enum entry picks a target activity class and passes it to createIntent, which returns an
 * Intent from Koin set to that class, single-top and marked from_notification. Some entries then
 * adjust the extras before passing the Intent to the shared createPendingIntent helper with a
 * request code.
 */
package com.samsung.knox.securefolder.common.notification

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.samsung.knox.securefolder.common.wrapper.android.PendingIntentWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

enum class PendingIntentType : KoinComponent {

    Restore {
        override fun createPendingIntent(): PendingIntent {
            return createIntent("com.samsung.knox.securefolder.backupandrestore.cloud.view.RestoreActivity").run { createPendingIntent(this) }
        }
    },
    Backup {
        override fun createPendingIntent(): PendingIntent {
            return createIntent("com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupActivity").run { createPendingIntent(this) }
        }
    },
    BackupAsUninstallProgress {
        override fun createPendingIntent(): PendingIntent {
            return createIntent("com.samsung.knox.securefolder.settings.view.activity.MoreActivity").run { createPendingIntent(this) }
        }
    },
    BackupAsUninstallFail {
        override fun createPendingIntent(): PendingIntent {
            return createIntent("com.samsung.knox.securefolder.settings.view.activity.MoreActivity").apply {
                putExtra("dialog_case", 3)
            }.run {
                // Request code 1 keeps this dialog_case 3 intent apart from
                // BackupAsUninstallProgress. That entry targets the same MoreActivity with code 0,
                // so with the same code one set of extras would overwrite the other.
                createPendingIntent(this, 1)
            }
        }
    },
    BackupAsAutoBackupFail {
        override fun createPendingIntent(): PendingIntent {
            return createIntent("com.samsung.knox.securefolder.backupandrestore.cloud.view.BackupActivity").apply {
                // Drops the from_notification extra that createIntent just added, so this
                // BackupActivity launch carries no such flag. Request code 2 also keeps it apart
                // from Backup, which uses code 0 with the extra present.
                removeExtra("from_notification")
            }.run {
                createPendingIntent(this, 2)
            }
        }
    };

    abstract fun createPendingIntent(): PendingIntent

    fun createIntent(componentName: String): Intent {
        return get<Intent>().apply {
            setClassName(get<Context>(), componentName)
            // Assigning flags replaces any flags the injected Intent already had. Single-top sends
            // a repeat launch to the existing top instance through onNewIntent instead of stacking
            // a new copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            putExtra("from_notification", true)
        }
    }

    /**
     * Extras are ignored when matching PendingIntents, so entries that share a target class
     * resolve to one PendingIntent unless their request codes differ. FLAG_UPDATE_CURRENT makes
     * the latest extras apply to all entries with the same code; the fail entries therefore use
     * their own codes.
     */
    fun createPendingIntent(intent: Intent, requestCode: Int = 0) : PendingIntent {
        // FLAG_IMMUTABLE stops whoever fires the PendingIntent from filling in or changing the
        // wrapped Intent. FLAG_UPDATE_CURRENT makes a repeat call with matching code and target
        // refresh the stored extras.
        with(get<PendingIntentWrapper>()) {
            return this.getActivity(
                get<Context>(),
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
        }
    }
}
