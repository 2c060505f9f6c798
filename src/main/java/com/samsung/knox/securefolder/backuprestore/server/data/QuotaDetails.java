/*
 * Holds a quota summary (an available amount, a total usage and per-cid, per-did usage records)
 * and sends it as a Parcelable. getKnoxQuotaUsage and getCurrentUsage sum the records on demand
 * and ignore totalQuotaUsage. addUsage creates the record list lazily, and CREATOR rebuilds the
 * list through addUsage as well.
 */
package com.samsung.knox.securefolder.backuprestore.server.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class QuotaDetails implements Parcelable {
    /**
     * 1024*1024*1024 is 1,073,741,824, computed in int and then widened to long; it fits because
     * it is below Integer.MAX_VALUE.
     */
    private long quotaAvailable = 1024*1024*1024;
    private long totalQuotaUsage = 0;
    /**
     * Null until the first addUsage; the sum methods treat null as no records and return 0.
     */
    private List<UsageInfo> usageInfos;

    public void setQuotaAvailable(long quotaAvailable){
        this.quotaAvailable = quotaAvailable;
    }

    public long getQuotaAvailable(){
        return quotaAvailable;
    }

    public void setTotalQuotaUsage(long totalQuotaUsage){
        this.totalQuotaUsage = totalQuotaUsage;
    }

    public long getTotalQuotaUsage() {
        return totalQuotaUsage;
    }

    public void addUsage(UsageInfo usageInfo){
        if(usageInfos == null){
            usageInfos = new ArrayList<>();
        }
        usageInfos.add(usageInfo);
    }

    /**
     * Sums the sizes of records whose cid matches: with records (c1,d1,10), (c1,d2,5) and
     * (c2,d1,7), "c1" gives 15.
     */
    public long getKnoxQuotaUsage(String cid){
        long quotaUsage = 0;
        if(usageInfos != null) {
            for(UsageInfo usageInfo : usageInfos) {
                // The "" + concatenation turns a null record cid into "null", while a null cid
                // argument throws NullPointerException.
                if(cid.equals("" + usageInfo.getCid())){
                    quotaUsage += usageInfo.getSize();;
                }
            }
        }
        return quotaUsage;
    }

    public long getCurrentUsage(String cid, String did){
        long quotaUsage = 0;
        if(usageInfos != null) {
            for(UsageInfo usageInfo : usageInfos) {
                // Both ids must match: with the records above, ("c1","d1") gives 10 and
                // ("c1","d3") gives 0.
                if(cid.equals("" + usageInfo.getCid()) && did.equals("" + usageInfo.getDid())){
                    quotaUsage += usageInfo.getSize();;
                }
            }
        }
        return quotaUsage;
    }

    public static class UsageInfo implements Parcelable{
        private String cid;
        private String did;
        private long size;
        /**
         * Parcelled but has no getter, so nothing here reads it.
         */
        private int count;

        public UsageInfo(String cid, String did, int count, long size){
            this.cid = cid;
            this.did = did;
            this.size = size;
            this.count = count;
        }

        public String getCid(){
            return cid;
        }

        public String getDid(){
            return did;
        }

        public long getSize(){
            return size;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order as read in CREATOR
            dest.writeString(cid);
            dest.writeString(did);
            dest.writeInt(count);
            dest.writeLong(size);
        }

        public static final Creator<UsageInfo> CREATOR = new Creator<UsageInfo>() {
            @Override
            public UsageInfo[] newArray(int i) {
                return new UsageInfo[i];
            }

            @Override
            public UsageInfo createFromParcel(Parcel parcel) {

                // Java evaluates arguments left to right, so the reads follow the parameter order
                // cid, did, count, size, which matches writeToParcel's order.
                UsageInfo info = new UsageInfo(parcel.readString(), parcel.readString(), parcel.readInt(), parcel.readLong());

                return info;
            }
        };

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(quotaAvailable);
        dest.writeLong(totalQuotaUsage);
        // writeList stores each UsageInfo as a Parcelable, so CREATOR passes UsageInfo's class
        // loader to readList.
        dest.writeList(usageInfos);
    }

    public static final Creator<QuotaDetails> CREATOR = new Creator<QuotaDetails>() {
        @Override
        public QuotaDetails[] newArray(int i) {
            return new QuotaDetails[i];
        }

        @Override
        public QuotaDetails createFromParcel(Parcel parcel) {
            QuotaDetails quotaDetails = new QuotaDetails();
            quotaDetails.setQuotaAvailable(parcel.readLong());
            quotaDetails.setTotalQuotaUsage(parcel.readLong());

            List<QuotaDetails.UsageInfo> usageInfos = new ArrayList<UsageInfo>();
            parcel.readList(usageInfos, QuotaDetails.UsageInfo.class.getClassLoader());
            // An empty list written out reads back with no records, so addUsage is never called
            // and usageInfos stays null.
            for (QuotaDetails.UsageInfo usageInfo : usageInfos) {
                quotaDetails.addUsage(usageInfo);
            }

            return quotaDetails;
        }
    };

}
