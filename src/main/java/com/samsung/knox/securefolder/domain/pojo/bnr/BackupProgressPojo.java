/*
 * Immutable snapshot of one progress update: a stage, a name, the amount uploaded so far
 * (uploadedSized) and the total size. All values are fixed by the constructor and only read back
 * through getters.
 */
package com.samsung.knox.securefolder.domain.pojo.bnr;

import com.samsung.knox.securefolder.domain.entities.bnr.Constants;

public class BackupProgressPojo {

    private Constants.BNRState stage;
    private String name;
    private long uploadedSized;
    private long totalSize;

    public BackupProgressPojo(Constants.BNRState stage, String name, long uploadedSize, long totalSize){
        this.stage = stage;
        this.name = name;
        this.uploadedSized = uploadedSize;
        this.totalSize = totalSize;
    }

    public Constants.BNRState getStage() {
        return stage;
    }

    public String getName() {
        return name;
    }

    public long getUploadedSized() {
        return uploadedSized;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public String toString() {
        // Builds a single line such as "Stage: X Name: n Size: 10 Total Size: 50". A null stage
        // throws NullPointerException at the toString call below, while a null name prints as
        // "null".
        String output = "";

        output += "Stage: " + stage.toString();
        output += " Name: " + name;
        output += " Size: " + uploadedSized;
        output += " Total Size: " + totalSize;

        return output;
    }
}
