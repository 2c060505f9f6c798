/*
 * A cache request that wraps one backup object together with its ctid and cid strings. execute
 * passes the request itself to CacheHandler.doCache, and onSuccess or onFailure hand it back to
 * CacheHandler. A KnoxBNRException from the cache step is logged, its code is saved and false is
 * returned, so a later onFailure can report that code.
 */
package com.samsung.knox.securefolder.backuprestore.request;

import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.backuprestore.datatransfer.CacheHandler;
import com.samsung.knox.securefolder.backuprestore.server.data.KnoxBnRObject;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class CacheRequest implements ICloudRequest {
    private KnoxBnRObject bfo;
    private final String ctid;
    private final String cid;
    private int request_id;
    /**
     * Stays 0 unless execute catches a KnoxBNRException. Only that exception type is caught, so
     * any other exception propagates out of execute.
     */
    private int errorCode = 0;
    private String TAG = CacheRequest.class.getSimpleName();

    public CacheRequest(KnoxBnRObject bfo, int id, String ctid, String cid) {
        request_id = id;
        this.ctid = ctid;
        this.bfo = bfo;
        this.cid = cid;
    }

    public KnoxBnRObject getBackupFileObject() {
        return bfo;
    }

    public String getMimeOrAppType() {
        return bfo.getMimeType();
    }
    public int getRequestID() {
        return request_id;
    }

    public String getLocalPath() {
        return bfo.getFilePath();
    }

    public String getCtid() {
        return ctid;
    }

    public String getCid() {
        return cid;
    }

    @Override
    public boolean execute() {
        try {
            CacheHandler.doCache(this);
        } catch (KnoxBNRException ex) {
            KnoxLog.f(TAG, "Exception while caching -- " + ex.toString());
            ex.printStackTrace();
            errorCode = ex.getExceptionCode();
            return false;
        }
        return true;
    }

    @Override
    public void onSuccess() {
        CacheHandler.onSuccess(this);
    }

    @Override
    public void onFailure() {
        CacheHandler.onFailure(this, errorCode);
    }
    @Override
    public String toString() {
        // Identifies the request by the object's hash rather than its path, giving text such as
        // CacheRequest:<hash>.
        return this.getClass().getSimpleName() + ":" + bfo.getHash();
    }
}
