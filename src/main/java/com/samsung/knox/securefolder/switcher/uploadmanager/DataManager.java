/*
 * Builds the upload request body by passing the usage records to
 * JSON.compriseKnoxUsageLogUploadRequestJSON and returning its result directly.
 */
package com.samsung.knox.securefolder.switcher.uploadmanager;

import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageInfo;

import java.util.List;

import org.json.JSONObject;

public class DataManager {

    public static JSONObject compriseKnoxUsageUploadRequest(List<KnoxUsageInfo> knoxUploadRequests) {
        return JSON.compriseKnoxUsageLogUploadRequestJSON(knoxUploadRequests);
    }
}
