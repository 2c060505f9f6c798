/*
 * Three public storage usage counters, each a boxed Long that starts at zero, so reading one never
 * meets null until a field is reassigned.
 */
package com.samsung.knox.securefolder.domain.pojo.bnr;

public class CloudStoragePojo {

    public Long secureFolderUsage;
    public Long allUsage;
    public Long totalAllocated;

    public CloudStoragePojo(){
        secureFolderUsage = Long.valueOf(0);
        allUsage = Long.valueOf(0);
        totalAllocated = Long.valueOf(0);
    }
}
