/*
 * Plain data holder for one shortcut row, with public fields read and written directly and no
 * validation. toString gives a short debug string instead of dumping every field.
 */
package com.samsung.knox.securefolder.db;

import android.graphics.Bitmap;

public class ShortCutModel {
    private static final String TAG = ShortCutModel.class.getSimpleName();
    /**
     * Public marker value for the order field; nothing in this class reads it.
     */
    public static final int POSITION_HIDE = -1;
    public long _id;
    public String packageName;
    public String appName;
    public String shortcutName;
    public String commandType;
    public String intent;
    public String uri;
    public String contentIntent;
    public int badgeCount;
    public boolean isFind;
    public int order;
    public int personaId;
    public int removeableFlag;
    public Bitmap icon;

    @Override
    public String toString() {
        // Uses Object's identity hash in hex plus personaId, and appends packageName and
        // shortcutName only when non-null, e.g. ShortCutModel{1b6d3586 personaId=150
        // packageName=p}.
        String str = getClass().getSimpleName() + "{"
                + Integer.toHexString(hashCode())
                + " personaId=" + personaId;
        if (packageName != null) str += " packageName=" + packageName;
        if (shortcutName != null) str += " shortcutName=" + shortcutName;
        return str + "}";
    }
}
