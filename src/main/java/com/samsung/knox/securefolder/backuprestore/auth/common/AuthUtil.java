/*
 * Lets a thread block until another thread signals that work for the same ctid is done. It keeps a
 * per-ctid flag in a concurrent map and calls wait and notifyAll on the ctid string.
 */
package com.samsung.knox.securefolder.backuprestore.auth.common;

import com.samsung.knox.securefolder.common.util.KnoxLog;

import java.util.concurrent.ConcurrentHashMap;

public class AuthUtil {
    private static String TAG = "AuthUtil";
    /**
     * True while a waiter should keep waiting; notify sets it false, and pause removes the entry
     * before returning.
     */
    private static ConcurrentHashMap<String, Boolean> ctidWait = new ConcurrentHashMap<>();

    public static void pause(String ctid) {
        synchronized (ctid) {
            try {
                KnoxLog.i(TAG, "Thread - wait : " + ctid);
                // putIfAbsent keeps a false already written by an earlier notify, so a signal that
                // arrives before pause is not lost.
                ctidWait.putIfAbsent(ctid, true);
                boolean flag = ctidWait.get(ctid);
                // The flag is rechecked after each wake, so a spurious wakeup does not end the
                // wait.
                while (flag) {
                    ctid.wait();
                    flag = ctidWait.get(ctid);
                }
                if (ctidWait.containsKey(ctid)) {
                    ctidWait.remove(ctid);
                }
                KnoxLog.i(TAG, "Thread - notified : " + ctid);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public static void notify(String ctid) {
        synchronized (ctid) {
            ctidWait.put(ctid, false);
            ctid.notifyAll();
            KnoxLog.i(TAG, "Thread - notify : " + ctid);
        }
    }
}
