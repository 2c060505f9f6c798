/*
 * Watches a media provider URI on the main looper and passes only insert notifications on to the
 * given SecMediaProviderCallback. Other changes are logged and dropped.
 */
package com.samsung.knox.securefolder.rcpcomponents.move.helper.mediaprovider

import android.content.ContentResolver.NOTIFY_INSERT
import android.database.ContentObserver
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named

class SecMediaProviderContentObserver( // Notifications from MediaProvider are handled on the main looper
    private val providerCallback: SecMediaProviderCallback
) : ContentObserver(Handler(Looper.getMainLooper())), KoinComponent {

    private val tag = "SecMediaProviderContentObserver"

    private val history: History by inject(named("remoteContentHistory"))

    override fun onChange(selfChange: Boolean, uri: Uri?, flags: Int) {
        // flags is a bit set. For example, flags carrying only NOTIFY_UPDATE gives 0 here and
        // returns, while any flags that include NOTIFY_INSERT pass through.
        if ((flags and NOTIFY_INSERT) == 0) {
            history.d(tag, "onChange() - There's no NOTIFY_INSERT in flags[$flags]")
            return
        }
        providerCallback.onChange(selfChange, uri, flags)
    }
}
