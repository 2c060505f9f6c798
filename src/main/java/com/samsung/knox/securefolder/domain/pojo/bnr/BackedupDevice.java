/*
 * Describes one backed-up device and keeps up to two content records for it, an item record and an
 * app item record, each chosen by content id. setContents is the only way to fill these two slots.
 * The getters return null for an empty slot, while getLatestBackupTime and getTotalSize combine
 * both slots into primitive results.
 */
package com.samsung.knox.securefolder.domain.pojo.bnr;

public class BackedupDevice {

    private String mDeviceId;
    private String mDeviceType;

    private String mAlias; // Samsung models' name
    private String mModel; // Actual model #
    private Content mItemDetail;
    private Content mAppItemDetail;

    public BackedupDevice(String deviceId, String deviceType, String alias, String model){
        mDeviceId = deviceId;
        mDeviceType = deviceType;
        mAlias = alias;
        mModel = model;
    }

    public void setContents(String cid, Long backupTime, Long size, Integer numOfItems) {
        // Any cid other than the two recognized ids is ignored. A null cid throws
        // NullPointerException here.
        if(!cid.equals("sGanX5w6uw") && !cid.equals("ES8ZMw4yQs")){
            return;
        }

        Content content = new Content();
        content.backupTime = backupTime;
        content.cid = cid;
        content.size = size;
        content.numOfItems = numOfItems;

        // The first recognized id fills the item slot and the other fills the app slot. A repeat
        // call with the same cid replaces the earlier record.
        if(cid.equals("sGanX5w6uw")){
            mItemDetail = content;
        }else{
            mAppItemDetail = content;
        }
    }

    public String getDeviceId(){
        return mDeviceId;
    }

    public String getDeviceType() { return mDeviceType; }

    public String getAlias(){
        return mAlias;
    }

    public String getModel(){
        return mModel;
    }

    public boolean isItemBacked(){
        return mItemDetail != null;
    }

    public boolean isAppItemBacked(){
        return mAppItemDetail != null;
    }

    public Long getItemBackedDate(){
        return mItemDetail == null ? null : mItemDetail.backupTime;
    }

    public Long getAppItemBackedDate(){
        return mAppItemDetail == null ? null : mAppItemDetail.backupTime;
    }

    public Long getItemSize(){
        return mItemDetail == null ? null : mItemDetail.size;
    }

    public Long getAppSize(){
        return mAppItemDetail == null ? null : mAppItemDetail.size;
    }

    /**
     * Returns 0 when neither slot has a time. For example, an item time of 100 and an app time of
     * 250 gives 250, and an item time alone gives that time.
     */
    public long getLatestBackupTime(){
        long backupTime = 0;
        if(mItemDetail != null && mItemDetail.backupTime != null){
            backupTime = mItemDetail.backupTime;
        }

        if(mAppItemDetail != null && mAppItemDetail.backupTime != null){
            backupTime = Math.max(backupTime, mAppItemDetail.backupTime);
        }

        return backupTime;
    }

    /**
     * Each stored record must have a non-null size, because the size is unboxed here. Sizes 40 and
     * 60 give 100, and with no records the result is 0.
     */
    public long getTotalSize(){
        long totalSize = 0;
        if(mItemDetail != null){
            totalSize += mItemDetail.size;
        }

        if(mAppItemDetail != null){
            totalSize += mAppItemDetail.size;
        }

        return totalSize;
    }

    private class Content{
        Long backupTime;
        String cid;
        Long size;
        Integer numOfItems;
    }
}
