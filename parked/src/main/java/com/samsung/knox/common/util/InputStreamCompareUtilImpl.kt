/*
 * Compares two streams byte by byte and closes both when done, because each is wrapped in a
 * Koin-supplied BufferedInputStream inside use. Differing available() counts are only logged and
 * never decide the result. Any exception is logged to the injected application history and
 * reported as false.
 */
package com.samsung.knox.common.util

import com.samsung.knox.common.debug.dump.History
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.io.BufferedInputStream
import java.io.InputStream

class InputStreamCompareUtilImpl() : InputStreamCompareUtil, KoinComponent {

    private val tag: String = InputStreamCompareUtilImpl::class.java.simpleName
    private val history: History by inject(named("applicationHistory"))

    /**
     * A BufferedInputStream definition that takes the stream as a parameter must be registered in
     * Koin, otherwise get throws and isSameContent returns false.
     */
    private fun createBufferedInputStream(
        inputStream: InputStream
    ) = getKoin().get<BufferedInputStream> { parametersOf(inputStream) }

    override fun isSameContent(
        inputStream1: InputStream,
        inputStream2: InputStream
    ): Boolean = try {
        createBufferedInputStream(
            inputStream1
        ).use { targetBufferedInputStream ->
            createBufferedInputStream(
                inputStream2
            ).use { destinationBufferedInputStream ->
                val targetAvailable = targetBufferedInputStream.available()
                val destinationAvailable = destinationBufferedInputStream.available()
                // Differing available() counts are only logged; the byte comparison below decides
                // the result.
                if (targetAvailable != destinationAvailable) {
                    history.i(
                        tag,
                        "isSameContent() - available is different! [" +
                                "$targetAvailable : $destinationAvailable]"
                    )
                }
                // Reads one byte from each stream in lockstep. When the first stream ends, the
                // result is true only if the second ends on the same read. For example, streams of
                // 3 and 4 equal leading bytes give false on the fourth read.
                while (true) {
                    val b0 = targetBufferedInputStream.read()
                    if (b0 == -1)
                        return destinationBufferedInputStream.read() == -1
                    if (b0 != destinationBufferedInputStream.read())
                        return false
                }
            }
        }
    } catch (e: Exception) {
        history.e(tag, "isSameContent() - occur exception[${e.message}]")
        false
    }
}
