/*
 * Backup item for one app package, always typed APK. It carries the package name, the version
 * code, an optional linked additional item and a widget flag that stays false, since nothing here
 * sets it. getFileName derives the stored name from the package, e.g. com.example.app gives
 * /com.example.app.apk. Equality compares only package name and version code.
 */
package com.samsung.knox.securefolder.domain.entities.bnr;

import java.util.Objects;

public class AppItem extends Item {

    private String mPackageName;
    private Integer mVersionCode;
    private Item mAdditionalItem;
    private Boolean mIsWidget = false;

    /**
     * Full form with size, path and key for an item with stored data; the int version is boxed
     * into mVersionCode.
     */
    public AppItem(String title, Long size, String path, String key, String packageName, int version) {
        super(title, size, path, Constants.BNRItemType.APK, key);
        mPackageName = packageName;
        mVersionCode = version;
    }

    /**
     * Short form with only title, package and version, passing no size, path or key to Item.
     */
    public AppItem(String title, String packageName, int version) {
        super(title, Constants.BNRItemType.APK);
        mPackageName = packageName;
        mVersionCode = version;
    }

    @Override
    public String getFileName() {
        return "/" + mPackageName + ".apk";
    }

    @Override
    public void setAdditionalItem(Item additionalItem) {
        mAdditionalItem = additionalItem;
    }

    @Override
    public Item getAdditionalItem() {
        return mAdditionalItem;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public Integer getVersionCode() {
        return mVersionCode;
    }

    public Boolean isWidget() {
        return mIsWidget;
    }

    @Override
    public boolean equals(Object obj) {
        // isAssignableFrom accepts AppItem and any subclass, so a subclass instance can equal a
        // plain AppItem.
        if(obj == null || !AppItem.class.isAssignableFrom(obj.getClass())) {
            return false;
        }

        AppItem item = (AppItem) obj;
        // Objects.equals compares the boxed Integer version codes by value, so equal versions
        // match even when they are separate Integer objects.
        return item.getPackageName().equals(getPackageName()) && Objects.equals(item.getVersionCode(), getVersionCode());
    }
}
