/*
 * Process-wide holder of the signed-in user id, access token and country code. The token and the
 * user id each sit behind a lease. catch waits until the slot is free, marks it occupied and
 * returns a new key. set and release must present that key or throw KnoxBNRException 305, and
 * release wakes every waiter. Readers using get also wait while a lease is held, so a value is
 * read only between leases. isValidAuthInformation checks both values and pushes them to
 * AuthManager, together with the relay URL for the country code.
 */
package com.samsung.knox.securefolder.backuprestore.auth.data;

import com.samsung.knox.securefolder.backuprestore.auth.common.RelayConstants;
import com.samsung.knox.securefolder.backuprestore.common.KnoxBNRException;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class AuthDataManager {

    private static AuthDataManager INSTANCE;

    private static final String TAG = "AuthDataManager";

    public static final String EMPTY = "";

    /**
     * Occupancy flags, true from catch until the matching release. They are static, so they are
     * shared across the process.
     */
    private static Boolean isOccupiedOnAccessToken = false;
    private static Boolean isOccupiedOnUserId = false;
    private static Boolean isOccupiedOnRegId = false;

    private static final Object lockForAccessToken = new Object();
    private static final Object lockForUserId = new Object();
    private static final Object lockForRegId = new Object();

    /**
     * Lease keys, incremented by each catch. set and release accept only the current value, so a
     * key from an earlier lease is refused. Example: catch returns 1, release(1) runs, the next
     * catch returns 2, and setAccessToken(1, ...) then throws "Not matched key".
     */
    private static int keyForAccessToken = 0;
    private static int keyForUserId = 0;
    private static int keyForRegId = 0;

    /**
     * Set by a thread that starts waiting and cleared only by release, so the wait loops go back
     * to sleep after any wakeup that was not a release.
     */
    private static boolean waitForAccessToken = false;
    private static boolean waitForUserId = false;
    private static boolean waitForRegId = false;

    /**
     * mUserId and mAccessToken are never null, because their setters store EMPTY for null; the
     * isValid checks rely on this.
     */
    private String mUserId = EMPTY;
    private String mAccessToken = EMPTY;
    private String mRegId = EMPTY;
    private String mCountryCode = EMPTY;

    /**
     * Receives the current id, token and relay URL on each isValidAuthInformation call.
     */
    private AuthManager mData = AuthManager.create();

    private AuthDataManager(){ }

    /**
     * Synchronized so that concurrent first calls share one instance.
     */
    public static synchronized AuthDataManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AuthDataManager();
        }
        return INSTANCE;
    }

    /**
     * Each reset runs a full catch, set and release cycle, so this call blocks while another
     * thread holds either lease.
     */
    public void clear() {
        KnoxLog.d(TAG, "clear");
        resetAccessToken();
        resetUserId();
    }

    /**
     * Both checks always run, so both failures are logged, and AuthManager is updated whatever the
     * result.
     */
    public boolean isValidAuthInformation() {
        boolean result = true;

        if (isValidAccessToken() == false) {
            KnoxLog.f(TAG, "AccessToken is Invalid");
            result = false;
        }

        if (isValidUserId() == false) {
            KnoxLog.f(TAG, "UserId is Invalid");
            result = false;
        }

        mData.updateAuthInformation(mUserId, mAccessToken, RelayConstants.getUrl(getCountryCode()));
        return result;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
        KnoxLog.d(TAG, "CountryCode : " + this.mCountryCode);
    }

    /**
     * Waits while another lease is held, then calls itself again instead of taking the slot.
     * notifyAll wakes every waiter; the first to regain the lock takes the slot, and the rest see
     * it occupied and wait again.
     */
    public int catchAccessToken() {
        synchronized (lockForAccessToken) {
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "catchAccessToken TID : " + tId + ", occupied : "
                    + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken);
            try {
                if (isOccupiedOnAccessToken == true) {
                    KnoxLog.d(TAG, "catchAccessToken - wait!!.. TID : " + tId + ", occupied : " + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken);
                    waitForAccessToken = true;

                    // wait() gives up the lock, so a release on another thread can enter and clear
                    // the flag.
                    while (waitForAccessToken)
                        lockForAccessToken.wait();

                    KnoxLog.d(TAG, "catchAccessToken - notified!!.. TID : " + tId + ", occupied : " + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken);

                    return catchAccessToken();
                }
            } catch (InterruptedException e) {
                // An interrupt ends this wait; the slot is awaited again and the interrupt status
                // is restored for the caller.
                KnoxLog.e(TAG, "catchAccessToken err TID : " + tId + ", occupied : "
                        + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken, e);
                int key = catchAccessToken();
                Thread.currentThread().interrupt();
                return key;
            }

            // Claims the slot; the incremented key is the caller's proof of ownership for set and
            // release.
            isOccupiedOnAccessToken = true;
            keyForAccessToken++;
            KnoxLog.d(TAG, "catchAccessToken - return!!.. TID : " + tId
                    + ", occupied : " + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken);
            return keyForAccessToken;
        }
    }


    /**
     * Stores a new token. Only the current lease holder's key is accepted, and null is stored as
     * EMPTY.
     */
    public void setAccessToken(int inputKey, String value) {
        synchronized (lockForAccessToken) {
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "setAccessToken TID : " + tId + ", occupied : "
                    + isOccupiedOnAccessToken + ", nowKey : "
                    + keyForAccessToken + ", inputKey " + inputKey);
            // A non-empty token is logged as a placeholder, never as its value.
            KnoxLog.d(TAG, " setAccessToken : value = " + (value != null && !value.isEmpty() ? "<hidden>" : value));
            if (isOccupiedOnAccessToken == false) {
                throw new KnoxBNRException(305, "It should be occupied!!");
            }
            if (keyForAccessToken != inputKey) {
                throw new KnoxBNRException(305, "Not matched key");
            }
            mAccessToken = value != null ? value : EMPTY;
            KnoxLog.d(TAG, "setAccessToken - set!!.. TID : " + tId + ", occupied : true, nowKey : "
                    + keyForAccessToken);
        }
    }

    /**
     * Ends the lease. The wait flag is cleared before notifyAll so that every waiting catch and
     * get leaves its loop and rechecks the slot.
     */
    public void releaseAccessToken(int inputKey) {
        synchronized (lockForAccessToken) {
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "releaseAccessToken TID : " + tId + ", occupied : "
                    + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken
                    + ", inputKey " + inputKey);
            if (isOccupiedOnAccessToken == false) {
                throw new KnoxBNRException(305, "It should be occupied!!");
            }
            if (keyForAccessToken != inputKey) {
                throw new KnoxBNRException(305, "Not matched key");
            }
            isOccupiedOnAccessToken = false;
            KnoxLog.d(TAG, "releaseAccessToken - notifyAll!!.. TID : " + tId + ", occupied : "
                    + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken);
            waitForAccessToken = false;
            lockForAccessToken.notifyAll();
        }
    }

    /**
     * Returns at once when no lease is held. Otherwise it waits for a release and calls itself
     * again, because another waiter may have taken the slot first. A thread that holds the lease
     * and calls this also waits until some release.
     */
    public String getAccessToken() {
        synchronized (lockForAccessToken) {
            String value;
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "getAccessToken - TID : " + tId + ", occupied : "
                    + isOccupiedOnAccessToken + ", nowKey : " + keyForAccessToken);

            try {
                if (isOccupiedOnAccessToken == true) {
                    KnoxLog.d(TAG, "getAccessToken - wait!!.. TID : " + tId + ", occupied : "
                            + isOccupiedOnAccessToken + ", nowKey : "
                            + keyForAccessToken);
                    waitForAccessToken = true;

                    while (waitForAccessToken) {
                        lockForAccessToken.wait();
                    }
                    KnoxLog.d(TAG, "getAccessToken - notified!!.. TID : " + tId + ", occupied : "
                            + isOccupiedOnAccessToken + ", nowKey : "
                            + keyForAccessToken);
                    value = getAccessToken();
                    return value;
                }
            } catch (InterruptedException e) {
                KnoxLog.e(TAG, "getAccessToken err - TID : " + tId + ", occupied : "
                        + isOccupiedOnAccessToken + ", nowKey : "
                        + keyForAccessToken, e);
                // As in catchAccessToken, an interrupt leads to a fresh read, and the interrupt
                // status is then restored.
                value = getAccessToken();
                Thread.currentThread().interrupt();
                return value;
            }
            KnoxLog.d(TAG, "getAccessToken - return.. TID : " + tId
                    + ", occupied : " + isOccupiedOnAccessToken + ", nowKey : "
                    + keyForAccessToken);
            KnoxLog.d(TAG, "getAccessToken : value = " + (mAccessToken.isEmpty() ? mAccessToken : "<hidden>"));
            return mAccessToken;
        } // end of sync
    }

    /**
     * Same lease protocol as catchAccessToken, on the user-id lock, flag and key. The two leases
     * are independent, so holding one never blocks the other.
     */
    public int catchUserId() {
        synchronized (lockForUserId) {
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "catchUserId TID : " + tId + ", occupied : "
                    + isOccupiedOnUserId + ", nowKey : " + keyForUserId);
            try {
                if (isOccupiedOnUserId == true) {
                    KnoxLog.d(TAG, "catchUserId - wait!!.. TID : " + tId + ", occupied : "
                            + isOccupiedOnUserId + ", nowKey : " + keyForUserId);
                    waitForUserId = true;

                    while (waitForUserId)
                        lockForUserId.wait();

                    KnoxLog.d(TAG, "catchUserId - notified!!.. TID : " + tId + ", occupied : "
                            + isOccupiedOnUserId + ", nowKey : " + keyForUserId);

                    return catchUserId();
                }
            } catch (InterruptedException e) {
                KnoxLog.e(TAG, "catchUserId err TID : " + tId + ", occupied : "
                        + isOccupiedOnUserId + ", nowKey : " + keyForUserId, e);
                int key = catchUserId();
                Thread.currentThread().interrupt();
                return key;
            }
            isOccupiedOnUserId = true;
            keyForUserId++;
            KnoxLog.d(TAG, "catchUserId - return!!.. TID : " + tId
                    + ", occupied : " + isOccupiedOnUserId + ", nowKey : " + keyForUserId);
            return keyForUserId;
        }
    }

    /**
     * Same key and occupancy checks as setAccessToken; null is stored as EMPTY.
     */
    public void setUserId(int inputKey, String value) {
        synchronized (lockForUserId) {
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "setUserId TID : " + tId + ", occupied : "
                    + isOccupiedOnUserId + ", nowKey : "
                    + keyForUserId + ", inputKey " + inputKey);
            // Unlike the token, the user id is logged as is.
            KnoxLog.d(TAG,  "setUserId : value = " + value);
            if (isOccupiedOnUserId == false) {
                throw new KnoxBNRException(305, "It should be occupied!!");
            }
            if (keyForUserId != inputKey) {
                throw new KnoxBNRException(305, "Not matched key");
            }
            mUserId = value != null ? value : EMPTY;
            KnoxLog.d(TAG, "setUserId - set!!.. TID : " + tId + ", occupied : "
                    + isOccupiedOnUserId + ", nowKey : " + keyForUserId);
        }
    }

    /**
     * Same as releaseAccessToken for the user-id lease; wakes any waiting catchUserId and
     * getUserId calls.
     */
    public void releaseUserId(int inputKey) {
        synchronized (lockForUserId) {
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "releaseUserId TID : " + tId + ", occupied : "
                    + isOccupiedOnUserId + ", nowKey : " + keyForUserId
                    + ", inputKey " + inputKey);
            if (isOccupiedOnUserId == false) {
                throw new KnoxBNRException(305, "It should be occupied!!");
            }
            if (keyForUserId != inputKey) {
                throw new KnoxBNRException(305, "Not matched key");
            }
            isOccupiedOnUserId = false;
            KnoxLog.d(TAG, "releaseUserId - notifyAll!!.. TID : " + tId + ", occupied : "
                    + isOccupiedOnUserId + ", nowKey : " + keyForUserId);
            waitForUserId = false;
            lockForUserId.notifyAll();
        }
    }

    /**
     * Waits while a user-id lease is held and reads again after each release, like getAccessToken.
     */
    public String getUserId() {
        synchronized (lockForUserId) {
            String value;
            long tId = Thread.currentThread().getId();
            KnoxLog.d(TAG, "getUserId - TID : " + tId + ", occupied : "
                    + isOccupiedOnUserId + ", nowKey : " + keyForUserId);
            try {
                if (isOccupiedOnUserId == true) {
                    KnoxLog.d(TAG, "getUserId - wait!!.. TID : " + tId + ", occupied : "
                            + isOccupiedOnUserId + ", nowKey : "
                            + keyForUserId);
                    waitForUserId = true;

                    while (waitForUserId) {
                        lockForUserId.wait();
                    }
                    KnoxLog.d(TAG, "getUserId - notified!!.. TID : " + tId + ", occupied : "
                            + isOccupiedOnUserId + ", nowKey : "
                            + keyForUserId);
                    value = getUserId();
                    return value;
                }
            } catch (InterruptedException e) {
                KnoxLog.e(TAG, "getUserId err - TID : " + tId + ", occupied : "
                        + isOccupiedOnUserId + ", nowKey : "
                        + keyForUserId, e);
                value = getUserId();
                Thread.currentThread().interrupt();
                return value;
            }
            KnoxLog.d(TAG, "getUserId - return.. TID : " + tId
                    + ", occupied : " + isOccupiedOnUserId + ", nowKey : "
                    + keyForUserId);
            KnoxLog.d(TAG,  "getUserId : value = " + mUserId);
            return mUserId;
        } // end of sync
    }

    /**
     * May block while a token lease is held; valid means non-empty.
     */
    public boolean isValidAccessToken() {
        return !EMPTY.equals(getAccessToken());
    }

    /**
     * Takes a lease, passes its key to set and release, and blocks first if another lease is held.
     */
    public void resetAccessToken() {
        int accessTokenKey = catchAccessToken();
        setAccessToken(accessTokenKey, EMPTY);
        releaseAccessToken(accessTokenKey);
    }

    public boolean isValidUserId() {
        return !EMPTY.equals(getUserId());
    }

    /**
     * Same catch, set and release cycle for the user id.
     */
    public void resetUserId() {
        int userIdKey = catchUserId();
        setUserId(userIdKey, EMPTY);
        releaseUserId(userIdKey);
    }
}
