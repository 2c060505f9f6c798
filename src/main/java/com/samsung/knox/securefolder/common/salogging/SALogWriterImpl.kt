/*
 * Unpacks analytics requests from Bundle keys such as screenID, eventID, detail and value. It
 * builds screen-view or event maps through LogBuilderWrapper and sends them through
 * SamsungAnalyticsWrapper, recording each step in the injected application History. Event and
 * screen writes return the sender's Int result, or a fixed negative code when the required ID key
 * is absent. Status writes send nothing here; they hand each map entry to SaStatus.
 */
package com.samsung.knox.securefolder.common.salogging

import android.os.Bundle
import com.samsung.knox.securefolder.common.debug.dump.History
import com.samsung.knox.securefolder.common.wrapper.LogBuilderWrapper
import com.samsung.knox.securefolder.common.wrapper.SamsungAnalyticsWrapper
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.qualifier.named
import java.util.HashMap
import java.util.NoSuchElementException

@Suppress("UNCHECKED_CAST")
class SALogWriterImpl : SALogWriter, KoinComponent {

    private val tag = "SALogWriterImpl"

    private val history: History by inject(named("applicationHistory"))
    private val samsungAnalyticsWrapper: SamsungAnalyticsWrapper by inject()
    private val logBuilderWrapper: LogBuilderWrapper by inject()

    /**
     * A missing screenID or detail falls back to an empty string and a missing value to -1; only a
     * missing eventID aborts, returning -1000 without logging or sending.
     */
    override fun insertEventLog(bundle: Bundle): Int {
        val screenId = bundle.getString("screenID", "")
        val eventId = bundle.getString("eventID") ?: return -1000
        val detail = bundle.getString("detail", "")
        val value = bundle.getInt("value", -1)

        history.d(
            tag,
            "Event log - ScreenId : $screenId, EventId : $eventId, Detail : $detail, Value : $value"
        )

        return samsungAnalyticsWrapper.sendLog(
            createEvent(screenId!!, eventId, detail!!, value)
        )
    }


    /**
     * Unlike insertEventLog, this returns nothing to the caller: a missing eventID, or an absent
     * or empty detail map, ends the call before anything is sent.
     */
    override fun insertEventLogWithCustomDimension(bundle: Bundle) {
        val screenId: String? = bundle.getString("screenID", "")
        val eventId: String? = bundle.getString("eventID")
        if (eventId == null) {
            return
        }
        val value = bundle.getInt("value", -1)
        val detail = bundle.getSerializable(
            "detail",
            HashMap::class.java
        ) as HashMap<*, *>?

        if (detail.isNullOrEmpty()) {
            history.e(tag, "insertEventLogWithCustomDimension() - CustomDimension is null or empty")
            return
        }

        // Keys and values are stringified with toString, so {1=true} becomes "1" to "true"; if two
        // keys stringify alike, toMap keeps the later entry.
        val keyValueList = detail.entries.map { (key, val2) -> key.toString() to val2.toString() }
        val detailMap = keyValueList.toMap()

        samsungAnalyticsWrapper.sendLog(createEvent(screenId!!, eventId, detailMap, value))

        history.d(
            tag,
            "Event log - ScreenId : $screenId, EventId : $eventId, Detail : $detailMap, Value : $value"
        )
    }

    /**
     * Returns -2000 when screenID is absent; otherwise the sendLog result, which the with block
     * logs and passes back unchanged.
     */
    override fun insertScreenLog(bundle: Bundle): Int {
        val screenId: String = bundle.getString("screenID")
            ?: return -2000
        history.d(tag, "insertScreenLog() - ScreenId[$screenId]")

        return with(
            samsungAnalyticsWrapper.sendLog(
                createScreenView(screenId)
            )
        ) {
            history.d(tag, "insertScreenLog() - sendLog return [$this]")
            this
        }


    }

    override fun insertStatusLog(bundle: Bundle) {
        val detail = bundle.getSerializable(
            "status value",
            HashMap::class.java
        ) as HashMap<Any, Any>?
        if (detail == null) {
            history.e(tag, "insertStatusLog() - serializable is null!")
            return
        }
        // A NoSuchElementException from SaStatus.setValue is logged with its key and value, and
        // the loop goes on with the remaining entries.
        detail.forEach { (key: Any, value: Any) ->
            try {
                SaStatus.setValue(key.toString(), value)
            } catch (error: NoSuchElementException) {
                history.e(tag, "insertStatusLog() - not found key[$key], value[$value]")
            }
        }
    }

    private fun createScreenView(screenId: String): Map<String, String> {
        return logBuilderWrapper.createScreenViewBuilder(screenId).also {
            history.d(tag, "createScreenView() - return $it")
        }
    }

    private fun createEvent(
        screenId: String, eventId: String, detail: String, value: Int
    ): Map<String, String> {
        return logBuilderWrapper.createEventBuilder(screenId, eventId, detail, value).also {
            history.d(tag, "createEvent() - return $it")
        }
    }

    /**
     * This overload serves the custom-dimension path and passes a detail map to the builder in
     * place of a single detail string.
     */
    private fun createEvent(
        screenId: String, eventId: String, detail: Map<String, String>, value: Int
    ): Map<String, String> {
        return logBuilderWrapper.createEventBuilder(screenId, eventId, detail, value).also {
            history.d(tag, "createEvent() - return $it")
        }
    }
}
