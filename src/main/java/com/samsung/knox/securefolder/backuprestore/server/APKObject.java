/*
 * Holds the description of one backed-up app: its identity strings, its version code, and file
 * objects for its data, icon and zipped split files. Instances are made by chaining DataBuilder
 * setters and then calling build, which passes the builder to the constructor to copy each field
 * once.
 */
package com.samsung.knox.securefolder.backuprestore.server;

import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;

public class APKObject {

    /**
     * These fields have package access, so classes in this package can read or change them
     * directly. className has no getter and is otherwise seen only through toString.
     */
    String packageName, className, appName, signature;
    int versionCode;
    KnoxBnRObject appIconFile;
    KnoxBnRObject appDataFile;
    KnoxBnRObject zippedSplitFile;
    /**
     * Copies the builder's values as they are at call time, so later builder changes do not reach
     * this object. A value that was never set stays null, or 0 for versionCode.
     */
    public APKObject(DataBuilder builder){
        this.packageName = builder.packageName;
        this.className = builder.className;
        this.appName = builder.appName;
        this.signature = builder.signature;
        this.versionCode = builder.versionCode;
        this.appDataFile = builder.appDataFile;
        this.appIconFile = builder.appIconFile;
        this.zippedSplitFile = builder.zippedSplitFile;
    }
    public String getPackageName() {
        return packageName;
    }

    public String getAppName() {
        return appName;
    }

    public String getSignature() {
        return signature;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public KnoxBnRObject getAppDataFile() {
        return appDataFile;
    }

    public KnoxBnRObject getAppIconFile() {
        return appIconFile;
    }

    public KnoxBnRObject getZippedSplitFile() {
        return zippedSplitFile;
    }

    /**
     * Each setter stores its value and returns the same builder so calls can be chained. Calling a
     * setter twice keeps the last value.
     */
    public static class DataBuilder {
        private String packageName;
        private String className;
        private String appName;
        private String signature;
        private int versionCode;
        private KnoxBnRObject appDataFile;
        private KnoxBnRObject appIconFile;
        private KnoxBnRObject zippedSplitFile;


        public DataBuilder() {
        }

        public DataBuilder packageName(String packagename) {
            this.packageName = packagename;
            return this;
        }

        public DataBuilder zippedSplitFile(KnoxBnRObject zippedSplitFile) {
            this.zippedSplitFile = zippedSplitFile;
            return this;
        }


        public DataBuilder className(String classname) {
            this.className = classname;
            return this;
        }

        public DataBuilder appName(String appname) {
            this.appName = appname;
            return this;
        }

        public DataBuilder signature(String signature) {
            this.signature = signature;
            return this;
        }

        public DataBuilder versionCode(int versionCode) {
            this.versionCode = versionCode;
            return this;
        }

        public DataBuilder appDataFile(KnoxBnRObject appDatafile) {
            this.appDataFile = appDatafile;
            return this;
        }

        public DataBuilder appIconFile(KnoxBnRObject appIconfile) {
            this.appIconFile = appIconfile;
            return this;
        }

        /**
         * Can be called more than once; each call makes a new APKObject from the builder's current
         * values.
         */
        public APKObject build() {
            return new APKObject(this);
        }
    }


    /**
     * Leaves out the three file objects and shows only the identity fields and versionCode.
     */
    @Override
    public String toString() {
        return "Data" + " - packageName : " + packageName + ", className : " + className + ", appName : " + appName + ", signature : "+ signature + ", versionCode : "+ versionCode;
    }
}
