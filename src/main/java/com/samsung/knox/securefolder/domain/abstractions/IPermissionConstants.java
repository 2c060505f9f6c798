/*
 * Enum of permission groups, each carrying a label string. The first four labels are plain words,
 * while the last three are permission names ending in a colon.
 */
package com.samsung.knox.securefolder.domain.abstractions;

public enum IPermissionConstants {

    CONTACTS("Contacts"),
    PHONE("Phone"),
    STORAGE("Storage"),
    CALENDAR("Calendar"),

    BIND_DEVICE_ADMIN("BIND_DEVICE_ADMIN:"),
    BIND_NOTIFICATION_LISTENER_SERVICE("BIND_NOTIFICATION_LISTENER_SERVICE:"),
    SYSTEM_ALERT_WINDOW("SYSTEM_ALERT_WINDOW:"),
    ;

    /**
     * Fixed at construction; read it directly, since there is no getter.
     */
    public final String label;

    private IPermissionConstants(String label) {
        this.label = label;
    }
}
