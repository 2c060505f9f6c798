/*
 * Builds three restore directory paths: the app's files directory, a KnoxRestore subfolder inside
 * it, and a KnoxRestore subfolder on external storage.
 */
package com.samsung.knox.securefolder.backupandrestore.constant

import android.content.Context
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper

class SmartSwitchRestorePath : KoinComponent {

    companion object {
        /**
         * The leading and trailing slashes let child file names be appended directly to the paths
         * built from this folder name.
         */
        private const val KNOX_RESTORE_FOLDER = "/KnoxRestore/"
    }

    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<Context>()
    }

    private val environmentWrapper: EnvironmentWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().get<EnvironmentWrapper>()
    }

    /**
     * These properties are computed when the object is constructed. That forces context and
     * environmentWrapper to resolve from Koin at that point, so Koin must already be started, and
     * the paths never change afterwards.
     */
    val mediaDecryptDataPath: String = context.filesDir.absolutePath

    val notMediaDecryptDataPath: String = context.filesDir.absolutePath + KNOX_RESTORE_FOLDER

    val externalStorageRestorePath: String =
        environmentWrapper.getExternalStorageDirectory().absolutePath + KNOX_RESTORE_FOLDER

    override fun getKoin(): Koin = GlobalContext.get()
}
