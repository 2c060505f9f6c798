/*
 * Mutable record for one shortcut entry. It holds identity (_id, personaId, packageName), launch
 * data kept as strings (intent, contentIntent, commandType, uri), display data (shortcutName,
 * appName, bitmap, badgeCount) and layout data (order, removableFlag). Every field is public and
 * also has a getter and setter, so callers may read or write it either way with the same effect.
 * Nothing is validated or copied, and unset fields keep Java's defaults: 0, false or null.
 */
package com.samsung.knox.securefolder.domain.pojo.foldercontainer;

public class ShortcutPojo {
    public static final int POSITION_HIDE = -1;


    /**
     * Stays 0 until set_id or a direct assignment gives it a value.
     */
    public long _id;
    public int personaId;
    public String packageName;
    public String shortcutName;
    public boolean isFind;
    public String intent;
    public String contentIntent;
    public String commandType;
    public String uri;
    /**
     * Holds encoded image bytes by reference; this field is null until it is assigned.
     */
    public byte[] bitmap;
    public String appName;
    public int badgeCount;
    public int order;
    public int removableFlag;

    public byte[] getBitmap() {
        return bitmap;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show through
     * getBitmap.
     */
    public void setBitmap(byte[] bitmap) {
        this.bitmap = bitmap;
    }


    /**
     * The field isFind and this accessor share a name, which Java allows because one is a field
     * and the other a method.
     */
    public boolean isFind() {
        return isFind;
    }

    public void setFind(boolean find) {
        isFind = find;
    }


    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public int getPersonaId() {
        return personaId;
    }

    public void setPersonaId(int personaId) {
        this.personaId = personaId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getShortcutName() {
        return shortcutName;
    }

    public void setShortcutName(String shortcutName) {
        this.shortcutName = shortcutName;
    }

    public String getIntent() {
        return intent;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public String getContentIntent() {
        return contentIntent;
    }

    public void setContentIntent(String contentIntent) {
        this.contentIntent = contentIntent;
    }

    public String getCommandType() {
        return commandType;
    }

    public void setCommandType(String commandType) {
        this.commandType = commandType;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public int getRemovableFlag() {
        return removableFlag;
    }

    public void setRemovableFlag(int removableFlag) {
        this.removableFlag = removableFlag;
    }
}
