/*
 * Fetches the used storage quota for the stored CID on a worker thread and reports it through
 * BNRManager. It sends 214 with the value under the key quota, or 215 if authentication or the
 * request throws a KnoxBNRException.
 */
package com.samsung.knox.securefolder.backuprestore.server;

import android.content.Context;
import android.os.Bundle;

import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.auth.RelayTask;
import com.samsung.knox.securefolder.backuprestore.auth.common.CommonUtil;
import com.samsung.knox.securefolder.backuprestore.cloud.CloudSDK;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;

public class QuotaRequestThread extends Thread {

    private final Context mContext;

    private static final String TAG = QuotaRequestThread.class.getSimpleName();

    public QuotaRequestThread(Context context) {
        mContext = context;
    }

    public void run() {

        // Made before the try so the failure response can send the same bundle.
        Bundle bundle = new Bundle();
        try {
            init ();
            bundle.putParcelable ("quota", CloudSDK.usedQuotaBytes (MetaManager.getInstance(mContext).getCID()));
            BNRManager.getInstance (mContext).sendResponse (214, bundle);
        }catch (KnoxBNRException e1) {
            BNRManager.getInstance (mContext).sendResponse (215, bundle);
        }

    }

    /**
     * Any failure to prepare authentication, whether a non-zero result or a thrown
     * KnoxBNRException, becomes code 305, which run turns into the 215 response.
     */
    private void init ()
    {
        String ctid = CommonUtil.generateCTID (10);
        String logTag = TAG + "_[" + ctid + "]";
        try {
            if (RelayTask.prepareAuthInformation (logTag, mContext, ctid) != 0) {
                throw new KnoxBNRException(305);
            }
        }
        catch(KnoxBNRException knoxBNRException)
        {
            throw new KnoxBNRException(305);

        }
    }
}
