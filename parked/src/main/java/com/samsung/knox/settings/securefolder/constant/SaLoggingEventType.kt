package com.samsung.knox.settings.securefolder.constant

/** Logging event types. */
enum class SaLoggingEventType {
    /**
     * These two kinds are the only ones; there is no fallback value.
     */
    SA_EVENT,
    SA_STATUS;
}
