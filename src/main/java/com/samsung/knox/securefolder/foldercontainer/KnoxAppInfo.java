/*
 * Holds one app entry for the folder grid: label, icon, package and activity, user id, database
 * id, URI, badge count, selection flag and list position. Equality and hashing use only the name,
 * the package and the activity, so two entries for the same app compare equal even when their
 * database ids or positions differ. Parceling carries only the package, the activity and the name,
 * so the other fields have default values after unparceling.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.Objects;

public class KnoxAppInfo implements Parcelable {

        public Drawable mIcon;
        public String mName;
        private String mUri;
        public int mPersonaId;
        public int mBadgeCount;
        /**
         * Integer selection flag; GridFragment sets it to 1 when an item falls inside a selection
         * rectangle.
         */
        private int isSelected;
        public View pView;
        public int removeableFlag;
        public int addibleFlag;
        public String mPkgName;
        public String activityName;
        public long mDbId;
        // Current position of the list item which this object represents.
        public int position;
        public boolean isContained;

        /**
         * This constructor sets no database id (it stays 0) and no URI.
         */
        public KnoxAppInfo(Drawable iconView, String list_name,
                        String list_pkgName, String activityName, int personaId) {
                this.mIcon = iconView;
                this.mName = list_name;
                this.mPkgName = list_pkgName;
                this.activityName = activityName;
                this.mPersonaId = personaId;
        }

        /**
         * Used when an entry has a database id, a URI and a badge count; the activity name stays
         * null.
         */
        public KnoxAppInfo(Drawable iconView, String list_name,
                        String list_pkgName, int personaId,
                        long dbId, String uri, int badgecount) {
                this.mIcon = iconView;
                this.mName = list_name;
                this.mPkgName = list_pkgName;
                this.mPersonaId = personaId;
                this.mDbId = dbId;
                this.mUri = uri;
                this.mBadgeCount = badgecount;
        }

        public KnoxAppInfo(String pkgName, String activityName) {
                this.mPkgName = pkgName;
                this.activityName = activityName;
        }

        protected KnoxAppInfo() {

        }

        /**
         * Must read the strings in the same order that writeToParcel writes them: package,
         * activity, name.
         */
        public KnoxAppInfo(Parcel in) {
                this.mPkgName = in.readString();
                this.activityName = in.readString();
                this.mName = in.readString();
        }

        public void setIcon(Drawable iconView) {
                this.mIcon = iconView;
        }

        public Drawable getIcon() {
                return mIcon;
        }

        public void setName(String tv) {
                this.mName = tv;
        }

        public String getName() {
                return mName;
        }

        public void setUri(String tv) {
                this.mUri = tv;
        }

        public String getUri() {
                return mUri;
        }

        public void setPkgName(String pkgName) {
                this.mPkgName = pkgName;
        }

        public String getPkgName() {
                return mPkgName;
        }

        public void setIsSelected(int pkgName) {
                this.isSelected = pkgName;
        }

        public int getIsSelected() {
                return isSelected;
        }

        public void setPersonaId(int i) {
                this.mPersonaId = i;
        }

        public int getPersonaId() {
                return mPersonaId;
        }

        public void setDbId(long pkgName) {
                this.mDbId = pkgName;
        }

        public long getDbId() {
                return mDbId;
        }

        public void setBadgeCount(int cnt) {
                this.mBadgeCount = cnt;
        }

        public int getBadgeCount() {
                return mBadgeCount;
        }

        @Override
        public boolean equals(Object o) {
                // Null fields compare equal to each other because Objects.equals is used.
                if (o instanceof KnoxAppInfo) {
                        KnoxAppInfo aInfo = (KnoxAppInfo) o;
                        if (Objects.equals(aInfo.mName, this.mName)
                                        && Objects.equals(aInfo.mPkgName, this.mPkgName)
                                        && Objects.equals(aInfo.activityName, this.activityName)) {
                                return true;
                        }
                }
                return false;
        }

        @Override
        public int hashCode() {
                // Hashes the same three fields that equals compares, so equal entries hash alike
                // in sets and maps.
                return Objects.hash(mName, mPkgName, activityName);
        }

        @Override
        public int describeContents() {
                return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
                // Only these three strings are written; the icon, ids, badge count and position
                // are lost across a parcel.
                dest.writeString(mPkgName);
                dest.writeString(activityName);
                dest.writeString(mName);
        }

        public static final Creator<KnoxAppInfo> CREATOR = new Creator<KnoxAppInfo>() {
                @Override
                public KnoxAppInfo createFromParcel(Parcel in) {
                        return new KnoxAppInfo(in);
                }

                @Override
                public KnoxAppInfo[] newArray(int size) {
                        return new KnoxAppInfo[size];
                }
        };

        @Override
        public String toString() {
                // The hex hash, database id and position are always printed; the package and
                // activity appear only when they are non-null.
                StringBuilder object = new StringBuilder(getClass().getSimpleName())
                                .append("{")
                                .append(Integer.toHexString(hashCode()))
                                .append(" dbId=").append(mDbId)
                                .append(" pos=").append(position);
                if (mPkgName != null) {
                        object.append(" package=").append(mPkgName);
                }
                if (activityName != null) {
                        object.append(" class=").append(activityName);
                }
                object.append("}");
                return object.toString();
        }
}
