/*
 * Turns status, event and screen log calls into Messages and delivers them to WorkerService, bound
 * as the user UserHandleWrapper.SEM_OWNER gives. Each public insert method builds a Bundle, wraps
 * it in a Message with a fixed what code, and on the logging thread passes it to sendToOwner.
 * sendToOwner sends at once if a Messenger is held, and otherwise starts a bind and queues the
 * message; onServiceConnected then stores the Messenger and drains the queue on the logging
 * thread. Every send restarts a three-second idle timer whose expiry unbinds, so the next message
 * binds again. init must run first, because sending uses mApplicationContext.
 */
package com.samsung.knox.securefolder.common.util.logging;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.UserHandle;
import android.util.Log;

import com.samsung.knox.securefolder.common.util.TestHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

public class SALogging extends Logging {

    private static final String TAG = "SF:" + SALogging.class.getSimpleName();

    /**
     * Stands in for an empty detail string, so String-detail messages always carry a non-empty
     * "detail" entry.
     */
    private static final String DUMMY_DETAIL = " ";
    /**
     * Copied from isDebug(), which returns false, so the Log.i traces in the insert methods do not
     * print.
     */
    private static boolean TESTING = SALogging.isDebug();
    private static final int DURATION_TO_UNBOUND = 3; // 3 seconds to unbind from WorkerService

    /**
     * The holder class is initialised on the first call, so the one instance is created lazily and
     * only once.
     */
    public static SALogging getInstance() {
        return SingletonHolder.sSALoggingInstance;
    }

    /**
     * Messenger for the bound WorkerService, null while unbound; volatile because the main thread
     * clears it while the logging thread reads it.
     */
    private volatile Messenger sService = null;
    /**
     * Bound to the looper of the thread that first calls getInstance(), so that thread needs a
     * Looper, and mTimer runs there and hands the unbind itself to the logging thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * True from the start of the drain in onServiceConnected until mUnbind or
     * onServiceDisconnected clears it.
     */
    private volatile boolean isServiceBound;
    /**
     * Holds messages issued while no Messenger exists, in FIFO order; the shown callers touch it
     * only on the logging thread, so it is unsynchronised.
     */
    private Queue<Message> mMessageQueue = new LinkedList<>();

    private static class SingletonHolder{
        private static final SALogging sSALoggingInstance = new SALogging();
    }

    /**
     * Stores the application context, then sends what code 10 carrying this process's user id
     * under "userID", which makes it the first message to start a bind.
     */
    public void init(Application application) {
        mApplicationContext = application.getApplicationContext();
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: init SALogging " + UserHandle.getUserHandleForUid(mApplicationContext.getApplicationInfo().uid));
                int whatValue = 10;
                Message message = Message.obtain(null, whatValue);
                Bundle bundle = new Bundle();
                bundle.putInt("userID", UserHandleWrapper.semGetMyUserId());
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (RemoteException e) {
                    Log.d(TAG, "run: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Receives bind results for the bindServiceAsUser call in sendToOwner; the same object is
     * passed to unbindService in mUnbind.
     */
    private ServiceConnection workerServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (isDebug()) {
                Log.d(TAG, "onServiceConnected: " + service);
            }
            final Messenger messenger = new Messenger(service);
            // Connection callbacks arrive on the main thread; the service is marked bound and the
            // queue is drained on the logging thread, where the insert methods fill it.
            runOnLoggingThread(new Runnable() {
                @Override
                public void run() {
                    sService = messenger;
                    isServiceBound = true;
                    int messageNo = 0;
                    try {
                        // Drains in queue order; an exception from send ends the loop and leaves
                        // the remaining messages in the queue.
                        while (!mMessageQueue.isEmpty()) {
                            Message message = mMessageQueue.remove();
                            if (isDebug()) {
                                Log.d(TAG, "onServiceConnected: messageNo.[" + messageNo + "] what" +
                                        "[" + message.what + "] message[" + message.toString() + "] userHandle[" +
                                        message.getData().getString("userHandle") + "]");
                                messageNo++;
                            }
                            // Restarting the timer before each send keeps the idle unbind from
                            // firing in the middle of a long drain.
                            resetTimer();
                            sService.send(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (isDebug()) {
                Log.d(TAG, "onServiceDisconnected: ");
            }
            // With both fields cleared, the next sendToOwner queues its message and binds again.
            sService = null;
            isServiceBound = false;
        }
    };

    // Unbound timer between WorkerService
    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            runOnLoggingThread(mUnbind);
        }
    };

    private final Runnable mUnbind = new Runnable() {
        @Override
        public void run() {
            // Unbinds only when bound, with a context and a Messenger; the finally clears both
            // fields even when unbindService throws, as it does for a connection that is not
            // registered.
            if (isServiceBound && mApplicationContext != null) {
                if(sService != null) {
                    if(isDebug()) {
                        Log.d(TAG, "run: unbinding service");
                    }
                    try {
                        mApplicationContext.unbindService(workerServiceConnection);
                    } catch(Exception e) {
                        Log.e(TAG, "run: "+e.getMessage());
                    } finally {
                        isServiceBound = false;
                        sService = null;
                    }
                }
            }
        }
    };

    /**
     * Works as a debounce: each call cancels the pending timer and schedules it again 3000 ms
     * later. For example, sends at 0 s and 2 s lead to an unbind at 5 s.
     */
    public void resetTimer() {
        if (isDebug()) {
            Log.d(TAG, "resetTimer.");
        }
        mHandler.removeCallbacks(mTimer);
        mHandler.postDelayed(mTimer, TimeUnit.SECONDS.toMillis(DURATION_TO_UNBOUND));
    }

    public void sendToOwner(Message message) throws RemoteException {
        // Reads the volatile field once, so a clear from the main thread cannot turn it null
        // between the check and send.
        Messenger service = sService;
        if (!isServiceBound || service == null) {
            if (service == null && !TestHelper.isRoboUnitTest()) {
                if (isDebug()) {
                    Log.d(TAG, "getWorkerService: binding service");
                }
                // BIND_AUTO_CREATE creates WorkerService if it is not running; the message is
                // queued below and sent from onServiceConnected.
                mApplicationContext.bindServiceAsUser(new Intent(mApplicationContext, WorkerService.class),
                        workerServiceConnection, Context.BIND_AUTO_CREATE, UserHandleWrapper.SEM_OWNER);
                // Debug builds tag the queued message with this process's user handle, which the
                // drain log prints.
                if(isDebug()){
                    Bundle data = message.getData();
                    data.putString("userHandle", UserHandle.getUserHandleForUid(
                            mApplicationContext.getApplicationInfo().uid).toString());
                    message.setData(data);
                }
                mMessageQueue.add(message);
            }
        } else {
            // Each direct send pushes the idle unbind another three seconds into the future.
            resetTimer();
            service.send(message);
        }
    }

    /**
     * Fixed at false, which switches off every debug trace here and, through TESTING, the info
     * traces.
     */
    public static boolean isDebug(){
        return false;
    }

    /**
     * What codes used across this class: 1 string status, 2 int status, 3 long status, 4 plain
     * event, 5 event with value, 6 event with detail, 7 event with value and detail, 8 screen, 9
     * default status values, 10 init.
     */
    public void insertStatusLog(final String statusID, final String detail){
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "statusID: " + statusID + " detail:" + detail);
                int whatValue = 1;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("statusID", statusID);
                // An empty detail is replaced by DUMMY_DETAIL; for example, "" is sent as " ".
                if(detail.length() != 0){
                    bundle.putCharSequence("detail", detail);
                } else {
                    bundle.putCharSequence("detail", DUMMY_DETAIL);
                }
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    public void insertStatusLog(final String statusID, final int value){
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "statusID: " + statusID + " value:" + value);
                int whatValue = 2;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("statusID", statusID);
                // The int goes under the same "detail" key that the String overload uses for text;
                // only what code 2 marks its type.
                bundle.putInt("detail", value);
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends the long under "detail" with what code 3; the parameters are effectively final, so the
     * runnable can capture them.
     */
    public void insertStatusLog(String statusID, long value){
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "statusID: " + statusID + " value:" + value);
                int whatValue = 3;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("statusID", statusID);
                bundle.putLong("detail", value);
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends what code 6 with screenID, eventID and a detail that is never empty.
     */
    public void insertEventLog(final String screenID, final String eventID, final String detail){
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID + " detail:" + detail);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("screenID", screenID);
                bundle.putCharSequence("eventID", eventID);
                if(detail.length() != 0) {
                    bundle.putCharSequence("detail", detail);
                } else {
                    bundle.putCharSequence("detail", DUMMY_DETAIL);
                }
                int whatValue = 6;
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends what code 4 with only screenID and eventID and no detail entry.
     */
    public void insertEventLog(final String screenID,final String eventID){
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID);
                int whatValue = 4;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("screenID", screenID);
                bundle.putCharSequence("eventID", eventID);
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends what code 5; the long goes under "value", not "detail".
     */
    public void insertEventLog(final String screenID,final String eventID, final long value){
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID + " value:" + value);
                int whatValue = 5;
                Bundle bundle = new Bundle();
                bundle.putCharSequence("screenID", screenID);
                bundle.putCharSequence("eventID", eventID);
                bundle.putLong("value", value);
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends what code 7 with both the long "value" and a detail that is never empty.
     */
    public void insertEventLog(final String screenID, final String eventID, final long value,
                               final String detail) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "ScreenID: " + screenID + " eventID: " + eventID + " detail:" +
                            detail + " value: " + value);
                Bundle bundle = new Bundle();
                bundle.putCharSequence("screenID", screenID);
                bundle.putCharSequence("eventID", eventID);
                bundle.putLong("value", value);
                if(detail.length() != 0){
                    bundle.putCharSequence("detail", detail);
                }else{
                    bundle.putCharSequence("detail", DUMMY_DETAIL);
                }
                int whatValue = 7;
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Runs on the caller's thread; each entry becomes its own posted task. String.valueOf turns a
     * missing key into the text "null", so a status entry without "detail" logs "null" rather than
     * the dummy detail. Entries whose type is not status, event or screen are skipped.
     */
    public void logEventsFromList(ArrayList<HashMap<String, Object>> eventList) {
        for (HashMap<String, Object> hashMap : eventList) {
            String screenID = String.valueOf(hashMap.get("viewID"));
            String type = String.valueOf(hashMap.get("type"));
            switch (type) {
                case "status": {
                    insertStatusLog(String.valueOf(hashMap.get("statusID")),
                            String.valueOf(hashMap.get("detail")));
                    break;
                }
                case "event": {
                    String eventID = String.valueOf(hashMap.get("eventID"));
                    try {
                        // A detail that is not a String fails this cast and drops to the plain
                        // event log in the catch. For example, detail 5 (an Integer) leads to
                        // insertEventLog(screenID, eventID).
                        String detail = (String) hashMap.get("detail");
                        if (detail != null) {
                            insertEventLog(screenID, eventID, detail);
                        } else {
                            insertEventLog(screenID, eventID);
                        }
                    } catch (Exception e) {
                        insertEventLog(screenID, eventID);
                    }
                    break;
                }
                case "screen": {
                    // For screen entries, the screen ID comes from the map's "viewID" key.
                    insertScreenLog(screenID);
                    break;
                }
            }
        }
    }

    /**
     * Sends the whole map under "status_keys" with what code 9; HashMap is Serializable, so the
     * Bundle can carry it.
     */
    public void registerDefaultStatusValues(final HashMap<String, String> defaultValues) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING) {
                    int i = 0;
                    for (Map.Entry<String, String> entry : defaultValues.entrySet()) {
                        Log.d(TAG, "registerDefaultStatusValues: [" + i + "] key: [" +
                                entry.getKey() + "] value: [" + entry.getValue() + "]");
                        i++;
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("status_keys", defaultValues);
                int whatValue = 9;
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Sends what code 8 with only the screen ID.
     */
    public void insertScreenLog(final String screenID){
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING)
                    Log.i(TAG, "ScreenID: " + screenID );
                Bundle bundle = new Bundle();
                bundle.putCharSequence("screenID", screenID);
                int whatValue = 8;
                Message message = Message.obtain(null, whatValue);
                message.setData(bundle);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException e) {
                    Log.e(TAG, "Exception: " + e.getMessage());
                }
            }
        });
    }

}
