package com.samsung.knox.securefolder.switcher.uploadmanager;

import com.samsung.knox.securefolder.switcher.knoxusage.KnoxUsageInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The body of a usage log upload: one JSON object per usage record, under "usage".
 */
public class JSON {

    /** Null when there is nothing to send or a record can't be written. */
    public static JSONObject compriseKnoxUsageLogUploadRequestJSON(List<KnoxUsageInfo> knoxUploadRequests) {
        if (knoxUploadRequests == null || knoxUploadRequests.isEmpty()) {
            return null;
        }
        try {
            JSONArray usage = new JSONArray();
            for (KnoxUsageInfo info : knoxUploadRequests) {
                usage.put(new JSONObject()
                        .put("containerId", info.getContainerId())
                        .put("containerStatus", info.getContainerStatus())
                        .put("startOfWeek", info.getStartOfWeek())
                        .put("usageTime", info.getUsageTime())
                        .put("mcc", info.getMCC())
                        .put("mnc", info.getMNC())
                        .put("model", info.getModel())
                        .put("creationTime", info.getCreationTime())
                        .put("deletionTime", info.getDeletionTime())
                        .put("lockscreenCount", info.getLockscreenCount())
                        .put("knoxIconCount", info.getKnoxIconCount())
                        .put("notifPanelCount", info.getNotifPanelCount())
                        .put("totalEntranceCount", info.getTotalEntranceCount())
                        .put("menu", new JSONArray(info.getMenu()))
                        .put("submenu", new JSONArray(info.getSubmenu())));
            }
            return new JSONObject().put("usage", usage);
        } catch (JSONException e) {
            return null;
        }
    }
}
