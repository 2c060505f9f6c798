/*
 * Gson model of the reply from CommonAPI.getPolicyList. It holds a list of service entries and one
 * app entry. The app entry carries version data, white_list and black_list package lists, a poll
 * period, and last-modified and revision numbers.
 */
package com.samsung.knox.securefolder.data.network.gsonmodel;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PolicyList {
    /**
     * A package name and version pair, with the version kept as text. App uses it for both of its
     * package lists.
     */
    public static class Package {
        @SerializedName("pkg_nm")
        public String name;

        @SerializedName("pkg_ver")
        public String version;
    }

    public static class App {
        @SerializedName("app_use")
        public String appUse;

        @SerializedName("app_name")
        public String appName;

        @SerializedName("app_version")
        public String appVersion;

        @SerializedName("app_version_type")
        public String appVersionType;

        @SerializedName("app_version_code")
        public String appVersionCode;

        @SerializedName("white_list")
        public List<Package> whiteList;

        @SerializedName("black_list")
        public List<Package> blacklist;

        /**
         * poll_period arrives as a string that callers must parse themselves. last_modified and
         * revision are boxed Longs and stay null when absent.
         */
        @SerializedName("poll_period")
        public String pollPeriod;

        @SerializedName("last_modified")
        public Long lastModified;

        @SerializedName("revision")
        public Long revision;
    }

    public static class SVC {
        /**
         * This is a primitive int, so a missing svc_cd reads as 0, which cannot be told apart from
         * a real code of 0.
         */
        @SerializedName("svc_cd")
        public int cd;

        @SerializedName("svc_nm")
        public String nm;

        @SerializedName("svc_use")
        public String use;
    }

    /**
     * The field name is capitalised, but Gson maps it through the svc annotation, so renaming the
     * field leaves the JSON unchanged.
     */
    @SerializedName("svc")
    public List<SVC> SVCList;

    @SerializedName("app")
    public App app;
}
