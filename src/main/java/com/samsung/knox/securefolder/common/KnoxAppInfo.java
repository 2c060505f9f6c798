/*
 * Describes one app entry: icon, label, package, activity, user id, database id, URI, badge count,
 * selection state and a flat position across all pages. Equality, hashing and parcelling use only
 * the name, package and activity, so every other field is lost when the object passes through a
 * Parcel. Page and cell values come from the position and the grid sizes in DeviceProfile, which
 * must be loaded first, or the division by zero throws.
 */
package com.samsung.knox.securefolder.common;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Objects;

public class KnoxAppInfo implements Parcelable {
    public Drawable mIcon;
    public boolean isContained = false;
    public int removeableFlag;
    public String mName;
    public String mPkgName;
    public String activityName;
    public int mPersonaId;
    public long mDbId;
    public View pView;
    public int addibleFlag;
    public int position;
    private String mUri;
    public int mBadgeCount;
    private int isSelected;

    public KnoxAppInfo(Drawable icon, String name, String pkgName, String activityName, int userId) {
        // A null icon leaves mIcon at its default null.
        if (icon != null)
            mIcon = icon;
        mName = name;
        mPkgName = pkgName;
        this.activityName = activityName;
        mPersonaId = userId;
    }

    public KnoxAppInfo(Drawable icon, String name, String pkgName, int userId, long dbId, String mUri, int badgeCount) {
        if (icon != null)
            mIcon = icon;
        mName = name;
        mPkgName = pkgName;
        mPersonaId = userId;
        mDbId = dbId;
        this.mUri = mUri;
        mBadgeCount = badgeCount;
    }

    protected KnoxAppInfo() {
    }

    public KnoxAppInfo(String pkgName, String activityName) {
        mPkgName = pkgName;
        this.activityName = activityName;
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
    }

    public Drawable getIcon() {
        return mIcon;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void setUri(String inUri) {
        mUri = inUri;
    }

    public String getUri() {
        return mUri;
    }

    public void setPkgName(String inPkgName) {
        mPkgName = inPkgName;
    }

    public String getPkgName() {
        return mPkgName;
    }

    public void setIsSelected(int select) {
        isSelected = select;
    }

    public int getIsSelected() {
        return isSelected;
    }

    public void setPersonaId(int pId) {
        mPersonaId = pId;
    }

    public int getPersonaId() {
        return mPersonaId;
    }
    public void setDbId(long dbId) { mDbId = dbId; }
    public long getDbId() {
        return mDbId;
    }
    public void setBadgeCount(int badgeCount) {
        mBadgeCount = badgeCount;
    }
    public int getBadgeCount() {
        return mBadgeCount;
    }
    public int getPositionOfAll() { return position; }
    /**
     * For example, with 20 apps per page, position 47 lies on page 47 / 20 = 2, at index 47 % 20 =
     * 7 on that page.
     */
    public int getPageNumber() {
        return position / DeviceProfile.maxAppsPerPage;
    }
    public int getPositionOnPage() {
        return position % DeviceProfile.maxAppsPerPage;
    }
    /**
     * The index on the page is divided by the column count, so this value steps once per full row
     * of maxGridXCount cells.
     */
    public int getX() {
        // Continuing the example, x = 7 / 5 = 1 and y = 7 % 5 = 2.
        return (position % DeviceProfile.maxAppsPerPage) / DeviceProfile.maxGridXCount;
    }
    /**
     * This is the remainder of the same division, so it counts cells within a row, from 0 to
     * maxGridXCount - 1.
     */
    public int getY() { return (position % DeviceProfile.maxAppsPerPage) % DeviceProfile.maxGridXCount; }

    /**
     * An instanceof test is used here, so a subclass instance can equal a base instance when the
     * three strings match. Icon, user id, database id and position play no part.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof KnoxAppInfo)) {
            return false;
        }

        KnoxAppInfo kai = (KnoxAppInfo) o;
        // A string that is null on both objects counts as equal, as it does in hashCode.
        if (Objects.equals(kai.mName, mName) && Objects.equals(kai.mPkgName, mPkgName) &&
                Objects.equals(kai.activityName, activityName)) {
            return true;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // This hashes the same three fields that equals compares, so equal objects always produce
        // equal hashes in sets and maps.
        return Objects.hash(mName, mPkgName, activityName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields are read in the same order writeToParcel writes them: package, activity, name.
     * Changing one method without the other would swap the values.
     */
    public KnoxAppInfo(Parcel in) {
        mPkgName = in.readString();
        activityName = in.readString();
        mName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mPkgName);
        dest.writeString(activityName);
        dest.writeString(mName);
    }

    public static final Parcelable.Creator<KnoxAppInfo> CREATOR = new Parcelable.Creator<KnoxAppInfo>() {

        @Override
        public KnoxAppInfo createFromParcel(Parcel source) {
            return new KnoxAppInfo(source);
        }

        @Override
        public KnoxAppInfo[] newArray(int size) {
            return new KnoxAppInfo[size];
        }
    };

    @Override
    public String toString() {
        // The hex hash includes only the name, package and activity, so two entries that differ
        // only in database id print the same hash.
        String output =  getClass().getSimpleName() + "{"
                + Integer.toHexString(hashCode())
                + " dbId=" + mDbId
                + " pos=" + position;
        if (mPkgName != null) {
            output +=  " package=" + mPkgName;
        }
        if (activityName != null) {
            output += " class=" + activityName;
        }
        output += "}";
        return output ;
    }


}
