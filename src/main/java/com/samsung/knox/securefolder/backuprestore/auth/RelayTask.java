/*
 * Obtains a valid access token and user id for the backup and restore auth flow, then registers
 * them through an activation call, returning 0 once AuthDataManager reports complete auth
 * information. prepareAuthInformation drives the sequence through requestToken, requestNewToken
 * and activate. Each of these starts an asynchronous task through TaskHelper.doTask, then blocks
 * the caller on AuthUtil.pause(ctid) until the task's listener calls AuthUtil.notify(ctid). The
 * listeners write the task's result code into a shared ResultCode, which prepareAuthInformation
 * reads after each step to choose the next one. Token listeners also store new credentials in
 * AuthDataManager.
 */
package com.samsung.knox.securefolder.backuprestore.auth;

import android.content.Context;
import android.content.Intent;

import com.samsung.knox.securefolder.backuprestore.auth.common.AuthUtil;
import com.samsung.knox.securefolder.backuprestore.auth.core.TaskHelper;
import com.samsung.knox.securefolder.backuprestore.auth.core.TaskResult;
import com.samsung.knox.securefolder.backuprestore.auth.data.AuthDataManager;
import com.samsung.knox.securefolder.backuprestore.auth.task.APITask;
import com.samsung.knox.securefolder.backuprestore.auth.task.TokenTask;
import com.samsung.knox.securefolder.common.util.KnoxLog;

public class RelayTask {

    /**
     * Value of ResultCode.rCode that marks a single step as successful; prepareAuthInformation
     * reports overall success as 0, not as this value.
     */
    private static final int SUCCESS = -1;
    public static final String EMPTY = "";

    /**
     * Returns 0 when auth information is valid at the end, and otherwise the result code of the
     * last task that ran.
     */
    public static int prepareAuthInformation(final String tag, final Context context, final String ctid) {
        KnoxLog.f(tag, "\nprepareAuthInformation - Start : " + ctid + ", Thread : " + Thread.currentThread().getId() + "-" + Thread.currentThread().getName());
        // Records whether a token was fetched in this call; it becomes the register extra of the
        // first activation, so stored credentials are activated with register false and freshly
        // fetched ones with register true.
        boolean didTryActivate = false;
        AuthDataManager authDataManager = AuthDataManager.getInstance();
        // Shared with every listener below, and each step overwrites rCode, so after any call it
        // holds only the latest task's code.
        final ResultCode mResult = new ResultCode();
        if (!authDataManager.isValidAccessToken() || !authDataManager.isValidUserId()) {
            didTryActivate = true;
            requestToken(tag, context, authDataManager, ctid, mResult);
            // Code 1006 from the plain request triggers a second request that sends the current
            // token as expired and asks for a new one.
            if (mResult.rCode == 1006) {
                requestNewToken(tag, context, authDataManager, ctid, mResult);
            }
        }

        if (authDataManager.isValidAccessToken() && authDataManager.isValidUserId()) {
            if (authDataManager.isValidAccessToken() && authDataManager.isValidUserId()) {
                // Example: with a valid stored token, activate runs with register false; if it
                // returns 1007, the token is refreshed, and on refresh success activate is retried
                // with register true, with a failing retry returning its code.
                activate(tag, context, ctid, mResult, didTryActivate);
                if (mResult.rCode == 1007) {
                    requestNewToken(tag, context, authDataManager, ctid, mResult);
                    // If the refresh fails, control falls through to the checks below with the
                    // refresh's code in rCode.
                    if (mResult.rCode == SUCCESS) {
                        activate(tag, context, ctid, mResult, true);
                        if (mResult.rCode != SUCCESS) {
                            return mResult.rCode;
                        }
                    }
                } else if (mResult.rCode == 1) {
                    // Codes 1 and 1005 from the first activation end the call at once with that
                    // code.
                    return mResult.rCode;
                } else if (mResult.rCode == 1005) {
                    return mResult.rCode;
                }
            }
            // Reached after activation, including after a refresh that replaced the token; without
            // a valid token the last code is returned.
            if (!authDataManager.isValidAccessToken()) {
                return mResult.rCode;
            }
            // Success is reported as 0 only if AuthDataManager also judges the whole auth
            // information valid, whatever code activation returned.
            if (authDataManager.isValidAuthInformation()) {
                KnoxLog.f(tag, "VALID AUTH INFO SUCCESS");
                return 0;
            } else {
                return mResult.rCode;
            }
        } else {
            // Token or user id still invalid after requesting, so the code of the last token
            // request is returned.
            return mResult.rCode;
        }
    }

    // Blocks on ctid until the task listener notifies
    public static void requestToken(final String tag, final Context context, final AuthDataManager dataMgr, final String ctid, final ResultCode mResult){
        // setAccessToken and setUserId take the keys returned here, and the listener releases both
        // keys on success and on failure alike.
        final int tokenKey = dataMgr.catchAccessToken();
        final int userIdKey = dataMgr.catchUserId();
        final Intent intent = new Intent();
        final TokenTask tokenTask = TokenTask.getInstance(0);
        // The ctid travels with the task and also names the wait that pause and notify pair on.
        intent.putExtra("command", 0);
        intent.putExtra("ctid", ctid);
        TaskHelper.doTask(context, intent, tokenTask, TokenTask.RequestTokenTask_OPTION, new TaskHelper.TaskResultListener() {
            @Override
            public void onCompleted(TaskResult result) {
                KnoxLog.i(tag, "onCompleted - TokenTask : " + result);
                if(mResult != null) {
                    mResult.rCode = result.getRcode();
                }
                // New credentials are set only on success; on failure nothing is written before
                // the keys are released.
                if (result.isSucceeded()) {
                    String strAccessToken = result.getStringData("access_token");
                    String strUserId = result.getStringData("user_id");
                    dataMgr.setAccessToken(tokenKey, strAccessToken);
                    dataMgr.setUserId(userIdKey, strUserId);
                }
                dataMgr.releaseAccessToken(tokenKey);
                dataMgr.releaseUserId(userIdKey);
                // notify runs after the data is stored and the keys are released, so the woken
                // caller sees the new credentials.
                AuthUtil.notify(ctid);
            }
        });
        // Blocks until the listener's notify; if the listener already ran, pause returns at once
        // because the flag is already false.
        AuthUtil.pause(ctid);
    }

    /**
     * Same request as requestToken but flagged as a refresh that carries the current token;
     * success also stores the country code, and failure overwrites both stored values with EMPTY.
     */
    private static void requestNewToken(final String tag, final Context context, final AuthDataManager dataMgr, final String ctid, final ResultCode mResult) {
        Intent intent = new Intent();
        // Read before the keys are taken, so the value sent as expired is the token held before
        // this refresh.
        String expiredAccessToken = dataMgr.getAccessToken();
        final int tokenKey = dataMgr.catchAccessToken();
        final int userIdKey = dataMgr.catchUserId();
        intent.putExtra("expired_access_token", expiredAccessToken);
        intent.putExtra("request_new_token", true);
        intent.putExtra("command", 0);
        intent.putExtra("ctid", ctid);
        TaskHelper.doTask(context, intent, TokenTask.getInstance(0), TokenTask.RequestTokenTask_OPTION, new TaskHelper.TaskResultListener() {
            @Override
            public void onCompleted(TaskResult result) {
                KnoxLog.i(tag, "onCompleted - RequestNewTokenTask : " + ctid);
                KnoxLog.d(tag, "RequestNewTokenTask - result : " + result);
                if(mResult != null) {
                    mResult.rCode = result.getRcode();
                }
                if (result.isSucceeded()) {
                    String strAccessTokenNew = result.getStringData("access_token");
                    String strUserNew = result.getStringData("user_id");
                    String strCountryCode = result.getStringData("country_code");
                    dataMgr.setAccessToken(tokenKey, strAccessTokenNew);
                    dataMgr.setUserId(userIdKey, strUserNew);
                    dataMgr.setCountryCode(strCountryCode);
                } else {
                    dataMgr.setAccessToken(tokenKey, EMPTY);
                    dataMgr.setUserId(userIdKey, EMPTY);
                }
                dataMgr.releaseAccessToken(tokenKey);
                dataMgr.releaseUserId(userIdKey);
                AuthUtil.notify(ctid);
            }
        });
        AuthUtil.pause(ctid);
    }

    /**
     * Sends command 5 through APITask with the register flag and blocks until it completes; it
     * stores nothing in AuthDataManager itself, only the task's result code.
     */
    private static void activate(final String tag, final Context context, final String ctid, final ResultCode mResult, boolean register) {
        final APITask task = new APITask();
        final Intent intent = new Intent();
        intent.putExtra("command", 5);
        intent.putExtra("register", register);
        intent.putExtra("ctid", ctid);
        TaskHelper.doTask(context, intent, task, APITask.APITask_OPTION, new TaskHelper.TaskResultListener() {
            @Override
            public void onCompleted(TaskResult result) {
                if(mResult != null) {
                    mResult.rCode = result.getRcode();
                }
                KnoxLog.i(tag, "onCompleted - REGISTER_TOKEN : " + ctid);
                KnoxLog.d(tag, "result : " + result);
                AuthUtil.notify(ctid);
            }
        });
        AuthUtil.pause(ctid);
    }
}
