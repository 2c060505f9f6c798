package com.samsung.knox.securefolder.presentation.common.mdoel;

/**
 * One row of the permission page: the permission's icon (a drawable id, 0 for none), name and
 * message.
 */
public class PermInfo {

    private final int icon;
    private final String name;
    private final String message;

    public PermInfo(int icon, String name, String message) {
        this.icon = icon;
        this.name = name;
        this.message = message;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getMessage() {
        return message;
    }
}
