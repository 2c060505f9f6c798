/*
 * Turns a server response string into a JSONObject, reads its rcode and either passes the object
 * to the subclass's handleSCloudResponse or throws a KnoxBNRException carrying a mapped code. An
 * empty body and a top-level array both become objects without an rcode, so optInt gives 0 and
 * they reach the subclass. For rcode 19008 the handler requests new auth values before throwing,
 * and the code it throws depends on whether the auth data is valid afterwards. JSON failures
 * become code 304.
 */
package com.samsung.knox.securefolder.backuprestore.framework;

import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.auth.data.AuthDataManager;
import com.samsung.knox.securefolder.backuprestore.auth.result.AuthControl;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.framework.network.NetworkUtil;
import com.samsung.knox.securefolder.common.util.KnoxLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public abstract class KnoxBnrResponseHandler extends NetworkUtil.StringResponseHandler {
    private static final String TAG = "KnoxBnrResponseHandler";

    /**
     * Reached only for rcode 0 or 415; for an empty or array body it gets rcode 0 and a locally
     * built object.
     */
    public abstract void handleSCloudResponse(int rcode, JSONObject jsonObject) throws JSONException;

    @Override
    public void handle(String response) {
        try {
            JSONObject jsonObject = null;
            int rcode = -1;

            // A fresh object has no rcode, so optInt returns 0 and the subclass receives an empty
            // object.
            if (response.length() == 0) {
                jsonObject = new JSONObject();
                rcode = jsonObject.optInt("rcode");
            } else {
                // nextValue reads the first JSON value to choose the branch; a scalar body such as
                // a bare number or string matches neither, leaving jsonObject null and rcode -1,
                // which reaches the final else and throws 315.
                Object jsonTokener = new JSONTokener(response).nextValue();
                if (jsonTokener instanceof JSONObject) {
                    jsonObject = new JSONObject(response);
                    rcode = jsonObject.optInt("rcode");
                } else if (jsonTokener instanceof JSONArray) {
                    // if server sends the response as an array, wrap it in an object to handle it.
                    JSONArray jsonArray = (JSONArray) jsonTokener;
                    jsonObject = new JSONObject();
                    jsonObject.put("response", jsonArray);
                    // The wrapper holds only the response key, so rcode is 0 here.
                    rcode = jsonObject.optInt("rcode");
                }
            }

            if (rcode == 19008) {
                // The tracking id ties the two log lines of this refresh together.
                String ctid = CommonUtil.generateCTID(10);
                KnoxLog.e(TAG, "access token is expired... request new auth values.. [CTID] : " + ctid);

                // request new auth values.
                (new AuthControl())
                        .getAuthInformation(SFApplication.getAppContext(), ctid);

                KnoxLog.f(TAG, "request new auth values.. finished - [CTID] : " + ctid);

                // Checked after getAuthInformation returns: 322 when the auth data is valid, 305
                // otherwise.
                if (AuthDataManager.getInstance().isValidAuthInformation())
                    throw new KnoxBNRException(322, response);
                else
                    throw new KnoxBNRException(305, response);

            } else if (rcode == 20003) {
                throw new KnoxBNRException(311, response);

            } else if (rcode == 31002 || rcode == 32006) {
                throw new KnoxBNRException(319, response);

            } else if (rcode == 20000) {
                throw new KnoxBNRException(416, response);

            } else if (rcode == 109301) {
                throw new KnoxBNRException(414, response);
            } else if (rcode == 0 || rcode == 415) {
                KnoxLog.f(TAG, "RCODE =" + rcode);
                handleSCloudResponse(rcode, jsonObject);

            } else {
                // Any other rcode, including -1 from a body that is neither object nor array,
                // becomes 315.
                throw new KnoxBNRException(315, response);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            KnoxLog.e(TAG, "handleSCloudResponse err : " + response, e);
            // Covers JSONException from parsing, put, or handleSCloudResponse.
            throw new KnoxBNRException(304, e);
        }
    }
}
