/*
 * Reports pre-deployed mode when a marker file named go_to_andromeda.test exists at the root of
 * external storage. The path is fixed when the instance is built, while the file check runs anew
 * on every call and each result is logged.
 */
package com.samsung.knox.securefolder.settings.util

import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.reflection.android.EnvironmentWrapper
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PreDeployedUtilImpl : PreDeployedUtil, KoinComponent {

    private val tag = PreDeployedUtilImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"), LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * The path is resolved once at construction, so a later change of the storage directory is not
     * seen.
     */
    private val targetTestPath: String =
        "${get<EnvironmentWrapper>().getExternalStorageDirectory().path}${File.separator}go_to_andromeda.test"

    override fun isPreDeployedMode(): Boolean {
        val isFileExist = get<File> { parametersOf(targetTestPath)}.exists()
        history.i(tag, "isPreDeployedMode() return $isFileExist")
        return isFileExist
    }

    companion object {
    }
}
