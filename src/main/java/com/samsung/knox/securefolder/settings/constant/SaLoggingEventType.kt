package com.samsung.knox.securefolder.settings.constant

/**
 * [Enumeration] SA Logging type.
 *
 * A log type to be used in SA(Samsung Analytics) logging
 *
 * @property SA_EVENT type to print event when an event happens
 * @property SA_STATUS type to print statue when event does not happens but needs to be printed on a
 * screen
 */
enum class SaLoggingEventType {
    /**
     * Only two kinds, so every logged entry is either an event or a status.
     */
    SA_EVENT,
    SA_STATUS
}
