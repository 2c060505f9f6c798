/*
 * Carries one backup category, its display name and its last backup time as a Parcelable.
 * writeToParcel and readFromParcel must handle the three fields in the same order. CREATOR
 * rebuilds instances through the private Parcel constructor, which delegates to readFromParcel.
 */
package com.samsung.knox.securefolder.presentation.bnr.fmmmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class RemoteBackupItem implements Parcelable{
    private String categoryName;
    private String translatedName;
    private long lastBackupTime;

    public RemoteBackupItem(){

    }

    public RemoteBackupItem(String categoryName, String translatedName, long lastBackupTime) {
        this.categoryName = categoryName;
        this.translatedName = translatedName;
        this.lastBackupTime = lastBackupTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in the order categoryName, translatedName, lastBackupTime, and
     * readFromParcel reads that same sequence. Reordering, adding or removing a field means
     * changing both methods together, or values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(categoryName);
        dest.writeString(translatedName);
        dest.writeLong(lastBackupTime);
    }

    private RemoteBackupItem (Parcel in){
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in){
        categoryName = in.readString();
        translatedName = in.readString();
        lastBackupTime = in.readLong();
    }

    public static final Parcelable.Creator<RemoteBackupItem> CREATOR = new Parcelable.Creator<RemoteBackupItem>(){
        public RemoteBackupItem createFromParcel(Parcel in){
            return new RemoteBackupItem(in);
        }
        public RemoteBackupItem[] newArray(int size){
            return new RemoteBackupItem[size];
        }
    };
}
