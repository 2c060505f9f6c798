/*
 * Wraps a map of string keys to long usage values so it can be sent as a Parcelable. The map
 * travels inside a Bundle as one Serializable under the key "map". CREATOR restores it through the
 * private Parcel constructor.
 */
package com.samsung.knox.securefolder.presentation.bnr.fmmmodel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class RemoteDataUsage implements Parcelable{
    private static final String TAG = RemoteDataUsage.class.getSimpleName();

    private HashMap<String, Long> mUsage;

    /**
     * Copies the given entries into a new map, so later changes to the caller's map are not seen
     * here; a null argument makes putAll throw.
     */
    public RemoteDataUsage(HashMap<String, Long> usage){
        mUsage = new HashMap<>();
        mUsage.putAll(usage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("map", mUsage);
        dest.writeBundle(bundle);
    }

    private RemoteDataUsage (Parcel in){
        readFromParcel(in);
    }

    @SuppressWarnings("unchecked")
    public void readFromParcel(Parcel in){
        Bundle bundle = in.readBundle();
        mUsage = (HashMap<String, Long>) bundle.getSerializable("map");
    }

    public static final Parcelable.Creator<RemoteDataUsage> CREATOR = new Parcelable.Creator<RemoteDataUsage>(){
        public RemoteDataUsage createFromParcel(Parcel in){
            return new RemoteDataUsage(in);
        }
        public RemoteDataUsage[] newArray(int size){
            return new RemoteDataUsage[size];
        }
    };
}
