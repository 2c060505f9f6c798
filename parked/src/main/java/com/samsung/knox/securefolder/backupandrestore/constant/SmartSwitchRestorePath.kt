package com.samsung.knox.securefolder.backupandrestore.constant

import android.content.Context
import bf.e0_2
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper

class SmartSwitchRestorePath : xi.a_2 {

    companion object {
        private const val KNOX_RESTORE_FOLDER = "/KnoxRestore/"
    }

    private val context: Context by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a<Context>(Context::class, null, null)
    }

    private val environmentWrapper: EnvironmentWrapper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoin().c.d.a<EnvironmentWrapper>(EnvironmentWrapper::class, null, null)
    }

    /**
     * These initializers run during construction, so the lazy context and wrapper resolve
     * immediately. This path has no trailing separator, unlike the two below.
     */
    val mediaDecryptDataPath: String = context.filesDir.absolutePath

    val notMediaDecryptDataPath: String = context.filesDir.absolutePath + KNOX_RESTORE_FOLDER

    val externalStorageRestorePath: String =
        environmentWrapper.getExternalStorageDirectory().absolutePath + KNOX_RESTORE_FOLDER

    override fun getKoin(): wi.a_2 = e0_2.x()
}
