package com.samsung.knox.securefolder.common.util

import com.samsung.knox.securefolder.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.BufferedInputStream
import java.io.InputStream

/**
 * A utility class for comparing the contents of two input streams.
 */
class InputStreamCompareUtilImpl : InputStreamCompareUtil, KoinComponent {
    private val tag = InputStreamCompareUtilImpl::class.java.simpleName
    private val history: History by lazy {
        get(named("applicationHistory"))
    }

    /**
     * Obtains a BufferedInputStream wrapping the given stream from Koin.
     */
    private fun createBufferedInputStream(inputStream: InputStream): BufferedInputStream {
        return get{parametersOf(inputStream)}
    }

    /**
     * Compares the content of the two given input streams.
     * @param inputStream1 A InputStream instance
     * @param inputStream2 A InputStream instance
     * @return Boolean value representing whether input streams hold exact binary content.
     */
    override fun isSameContent(inputStream1: InputStream, inputStream2: InputStream): Boolean {
        return try {
            // use closes both wrappers on every path, the inner one first.
            createBufferedInputStream(inputStream1).use { bis1 ->
                createBufferedInputStream(inputStream2).use { bis2 ->
                    val fis1Size = bis1.available()
                    val fis2Size = bis2.available()

                    // Differing available() counts are only logged; the byte loop below decides
                    // the result.
                    if (fis1Size != fis2Size) {
                        history.i(tag, "isSameContent() - size is different! [$fis1Size : $fis2Size]")
                    }

                    // One byte is read from each stream per step. If one stream ends first, its -1
                    // differs from the other's byte, so the result is false.
                    while (true) {
                        val i1 = bis1.read();
                        val i2 = bis2.read();

                        if (i1 != i2) {
                            return@use false;
                        }

                        // This is reached only when i1 == i2, so both streams ended together.
                        if (i1 == -1) {
                            return@use true;
                        }
                    }
                    // The loop leaves only through return@use. This value just satisfies the
                    // lambda's type.
                    @Suppress("UNREACHABLE_CODE")
                    false
                }
            }
        } catch (e: Exception) {
            // Any exception, from reading or closing, yields false.
            history.i(tag, "isSameContent() - occur exception[${e.message}]")
            false
        }
    }
}
