/*
 * Reports pre-deployed mode by checking for a marker file under external storage, and logs each
 * answer to the application history.
 */
package com.samsung.knox.settings.securefolder.util

import com.samsung.knox.common.debug.dump.History
import com.samsung.knox.common.wrapper.android.EnvironmentWrapper
import java.io.File
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

class PreDeployedUtilImpl : PreDeployedUtil, KoinComponent {
    companion object

    private val tag: String = PreDeployedUtilImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))

    // Marker file in external storage that turns pre-deployed mode on
    private val targetTestPath: String = "${get<EnvironmentWrapper>().externalStorageDirectory.path}${File.separator}go_to_andromeda.test"

    override fun isPreDeployedMode(): Boolean {
        // The path is fixed when the object is created, but existence is checked on every call.
        // Creating or deleting the file changes later results without a new instance.
        val result: Boolean = get<File> {
            parametersOf(targetTestPath)
        }.exists()

        history.i(tag, "isPreDeployedMode() return $result")
        return result
    }
}
