package com.samsung.knox.securefolder.provisioning.scpm

import android.content.Context
import android.os.ParcelFileDescriptor
import com.samsung.knox.securefolder.common.coroutine.DispatcherProvider
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.debug.feature.ObneNo
import com.samsung.knox.securefolder.common.util.InputStreamCompareUtil
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream

class ScaConfigurationUpdaterImpl: KoinComponent, ScaConfigurationUpdater {

    private val tag = "ScaConfigurationUpdaterImpl"

    private val history: History by inject(named("provisioningHistory"))

    private val dispatcherProvider: DispatcherProvider by inject()

    private val debugFeatures: ObneNo by inject()

    /**
     * Lazy, so the Context is resolved only on first use. The file lives in the app cache
     * directory.
     */
    private val configurationFilePath by lazy {
        "${get<Context>().cacheDir.absolutePath}${File.separator}SecureFolderConfiguration.xml"
    }

    private fun createConfigurationFileInputStream(): FileInputStream =
        get(named("fromFilePath")) { parametersOf(configurationFilePath) }

    private fun createConfigurationFileOutputStream(): FileOutputStream =
        get(named("fromFilePath")) { parametersOf(configurationFilePath) }

    private fun createFile(filePath: String): File = get { parametersOf(filePath) }

    private fun createScaFileInputStream(fileDescriptor: ParcelFileDescriptor): FileInputStream =
        get(named("fromFileDescriptor")) { parametersOf(fileDescriptor.fileDescriptor) }

    private fun isExistConfigurationFile(): Boolean = createFile(configurationFilePath).exists()

    private fun sameContent(scaFileInputStream: InputStream, configurationFileInputStream: InputStream): Boolean =
        get<InputStreamCompareUtil>().isSameContent(scaFileInputStream, configurationFileInputStream)

    private fun updateConfigurationFile(scaFileInputStream: InputStream): Boolean = createConfigurationFileOutputStream().use {
            val size = scaFileInputStream.copyTo(it)
            if (debugFeatures.loggingSCADetail) {
                history.d(tag, "updateConfigurationFile() - copy file size[$size]")
            }
            // An empty SCA file copies zero bytes. This is logged as an error and makes the method
            // return false.
            if (size < 1L) {
                history.e(tag, "updateConfigurationFile() - copy file size[$size] error!")
            }
            size
        }.let {
            return@let it > 0
        }

    /**
     * Runs on the IO dispatcher. Any exception from reading, comparing or writing is logged and
     * turned into false.
     */
    override suspend fun updateConfigurationFileFromSca(fileDescriptor: ParcelFileDescriptor): Boolean = withContext(dispatcherProvider.io) {
        try {
            createScaFileInputStream(fileDescriptor).use {
                // The whole SCA file is read into memory because its bytes are used twice, once to
                // compare and once to copy. A descriptor stream can only be read once.
                val scaConfigurationBuffer = it.readAllBytes()
                history.i(tag, "updateConfigurationFileFromSca() - scaConfigurationBuffer size is [${scaConfigurationBuffer.size}]")
                // With no configuration file cached yet, the comparison is skipped and the SCA
                // content is written directly.
                if (isExistConfigurationFile()) {
                    createConfigurationFileInputStream().use {
                        if (sameContent(
                                ByteArrayInputStream(
                                    scaConfigurationBuffer
                                ), it)) {
                            history.i(tag,"copyConfigurationFileFromSca() - content is same")
                            // Identical content leaves the file untouched and reports false, so
                            // callers only see true for a real change.
                            return@withContext false
                        }
                    }
                }

                return@withContext updateConfigurationFile(
                    ByteArrayInputStream(
                        scaConfigurationBuffer
                    )
                )
            }
        } catch (e: Exception) {
            history.e(tag, "copyConfigurationFileFromSca() - occur exception[${e.message}]")
        }

        return@withContext false
    }
}
