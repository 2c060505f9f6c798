/*
 * Reports pre-deployed mode by checking whether a file named go_to_andromeda.test exists at the
 * root of the external storage directory. The path is fixed once, at construction. Each check gets
 * a File from Koin for that path and logs the result.
 */
package com.samsung.knox.securefolder.common.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.reflection.android.EnvironmentWrapper
import java.io.File
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PreDeployedUtilImpl : PreDeployedUtil, KoinComponent {

    companion object

    private val tag = "PreDeployedUtilImpl"

    private val history: History by inject(named("applicationHistory"))

    private val targetTestPath: String

    /**
     * Runs during construction, so Koin must already be started. For example, a storage root of
     * /storage/emulated/0 gives /storage/emulated/0/go_to_andromeda.test.
     */
    init {
        val environmentWrapper = get<EnvironmentWrapper>()
        targetTestPath = environmentWrapper.getExternalStorageDirectory().path +
                File.separator + "go_to_andromeda.test"
    }

    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    /**
     * Nothing is cached; every call checks the filesystem again.
     */
    override fun isPreDeployedMode() = get<File> {
        parametersOf(targetTestPath)
    }.exists().also {
        history.i(tag, "isPreDeployedMode() return $it")
    }
}
