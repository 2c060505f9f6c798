/*
 * A singleton turns each logging call into a Message with a numeric what and a Bundle, built on
 * the logging thread, and delivers it through a Messenger to WorkerService, bound in the owner
 * user. init must run first, because it sets the application context that binding and the logging
 * gate both need. While unbound, sendToOwner starts a bind and queues the message;
 * onServiceConnected later drains the queue in order. Each send restarts a 3-second timer, and
 * when the timer fires the service is unbound, so the next send binds again.
 */
package com.samsung.knox.securefolder.util.logging;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.TimeUnit;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;

/**
 * SALogging will act as message broker
 * between application and {@link WorkerService}
 */
public class SALogging extends Logging {

    private static final String TAG = "SF:" + SALogging.class.getSimpleName();
    /**
     * Read once at class load; it gates the Log.i echo in each insert method.
     */
    private static boolean TESTING = isDebug();

    /**
     * Sent in place of an empty text detail, so the "detail" key always holds a non-empty value.
     */
    private static final String DUMMY_DETAIL = " ";
    /**
     * Converted to milliseconds in resetTimer.
     */
    private static final int DURATION_TO_UNBOUND = 3; // seconds

    // Messenger to the bound WorkerService, null while not bound
    private volatile Messenger sService = null;
    /**
     * Volatile because the main-thread connection callback and the logging thread both read and
     * write it.
     */
    private volatile boolean isServiceBound;
    /**
     * Created on the thread that first calls getInstance, which therefore needs a Looper. The
     * unbind timer runs there and hands the unbind itself to the logging thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Holds messages sent while no Messenger is available, in arrival order, until
     * onServiceConnected drains them.
     */
    private Queue<Message> mMessageQueue = new LinkedList<>();

    /**
     * The instance is built the first time getInstance loads this holder class, and JVM class
     * initialization creates it exactly once.
     */
    private static class SingletonHolder {
        private static final SALogging sSALoggingInstance = new SALogging();
    }

    public static SALogging getInstance() {
        return SingletonHolder.sSALoggingInstance;
    }

    /**
     * Stores the application context, then sends message what 10 with this process's user id. That
     * first send normally finds no service, so it starts the bind and waits in the queue.
     */
    public void init(Application applicationContext) {
        mApplicationContext = applicationContext.getApplicationContext();
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "run: init SALogging " + UserHandle.getUserHandleForUid(mApplicationContext.getApplicationInfo().uid));
                Message initMessage = Message.obtain(null, 10);
                Bundle initValues = new Bundle();
                initValues.putInt("userID", UserHandleWrapper.semGetMyUserId());
                initMessage.setData(initValues);
                try {
                    sendToOwner(initMessage);
                } catch (RemoteException e) {
                    Log.d(TAG, "run: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The same connection object is passed to bindServiceAsUser and unbindService, since unbinding
     * has to name the connection that was bound.
     */
    private ServiceConnection workerServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (isDebug())
                Log.d(TAG, "onServiceConnected: " + service);
            // The callback arrives on the main thread. Marking the service bound and draining are
            // posted to the logging thread so they never overlap sendToOwner adding to the queue.
            final Messenger messenger = new Messenger(service);
            runOnLoggingThread(new Runnable() {
                @Override
                public void run() {
                    sService = messenger;
                    isServiceBound = true;
                    // Only used to number the debug log lines.
                    int messageNo = 0;
                    try {
                        // Removing from the head sends messages in the order sendToOwner queued
                        // them.
                        while (!mMessageQueue.isEmpty()) {
                            Message msg = mMessageQueue.remove();
                            if (isDebug())
                                Log.d(TAG, "onServiceConnected: messageNo.[" + messageNo++
                                        + "]" + " what[" + msg.what +
                                        "] message[" + msg.toString() +"]" + " userHandle[" + msg.getData().getString("userHandle") +"]");
                            // Restarting the timer for each drained message places the unbind 3
                            // seconds after the last one.
                            resetTimer();
                            sService.send(msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (isDebug())
                Log.d(TAG, "onServiceDisconnected: ");
            // With the Messenger cleared, the next sendToOwner binds again and queues instead of
            // sending.
            sService = null;
            isServiceBound = false;
        }

    };

    /**
     * Runs on mHandler's thread and only forwards to the logging thread, so the unbind is ordered
     * with sends and queue drains.
     */
    private final Runnable mTimer = new Runnable() {
        @Override
        public void run() {
            runOnLoggingThread(mUnbind);
        }
    };

    private final Runnable mUnbind = new Runnable() {
        @Override
        public void run() {
            // Does nothing if a disconnect or an earlier unbind has already cleared the state, so
            // a timer that fires late has no effect.
            if (isServiceBound && mApplicationContext != null && sService != null) {
                if (isDebug())
                    Log.d(TAG, "run: unbinding service");
                try {
                    mApplicationContext.unbindService(workerServiceConnection);
                } catch (Exception e) {
                    Log.e(TAG, "run: " + e.getMessage());
                } finally {
                    // Clears the state even if unbindService throws, so the next send rebinds.
                    isServiceBound = false;
                    sService = null;
                }
            }
        }
    };

    public static boolean isDebug() {
        return true;
    }

    /**
     * Every call replaces the pending unbind. For example, sends at 0 s and 2 s leave a single
     * unbind due at 5 s.
     */
    public void resetTimer() {
        if (isDebug()) {
            Log.d(TAG, "resetTimer.");
        }
        mHandler.removeCallbacks(mTimer);
        mHandler.postDelayed(mTimer, TimeUnit.SECONDS.toMillis(DURATION_TO_UNBOUND));
    }


    /**
     * Called from runnables on the logging thread. mApplicationContext must be set, or the bind
     * throws NullPointerException, which the insert methods catch. The volatile field is read once
     * so that the check and the send use the same Messenger.
     */
    public void sendToOwner(Message message) throws RemoteException {
        Messenger service = sService;
        if (!isServiceBound || service == null) {
            // When TestHelper.isRoboUnitTest() is true, the message is neither sent nor queued.
            if (service == null && !TestHelper.isRoboUnitTest()) {
                if (isDebug()) {
                    Log.d(TAG, "getWorkerService: binding service");
                }
                // Bind to the worker service in the owner user
                mApplicationContext.bindServiceAsUser(
                        new Intent(mApplicationContext, WorkerService.class),
                        workerServiceConnection, Context.BIND_AUTO_CREATE, UserHandleWrapper.SEM_OWNER);

                // The userHandle string added here is what the drain loop's debug log prints.
                if (isDebug()) {
                    Bundle valuesToCheck = message.getData();
                    valuesToCheck.putString("userHandle", UserHandle.getUserHandleForUid(
                            mApplicationContext.getApplicationInfo().uid).toString());
                    message.setData(valuesToCheck);
                }

                mMessageQueue.add(message);
            }
        } else {
            // The timer is reset before each direct send, keeping the binding alive while messages
            // keep coming.
            resetTimer();
            service.send(message);
        }
    }

    /**
     * Logs a status with a text detail.
     *
     * @param statusID statusID is mandatory
     * @param detail   detail, an empty one is sent as a single space
     */
    public void insertStatusLog(final String statusID, final String detail) {
        // The caller returns at once; the Bundle is built and sent later on the logging thread, in
        // submission order with other log calls.
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {

                if (TESTING) {
                    Log.i(TAG, "statusID: " + statusID + " detail:" + detail);
                }

                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("statusID", statusID);
                // An empty detail is replaced with DUMMY_DETAIL.
                if (detail.length() != 0)
                    messageValues.putCharSequence("detail", detail);
                else
                    messageValues.putCharSequence("detail", DUMMY_DETAIL);

                // Overloads differ in the what code: 1 here for a text detail, 2 for an int, 3 for
                // a long.
                Message message = Message.obtain(null, 1);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Logs a status with an int detail.
     *
     * @param statusID statusID is mandatory
     * @param value    the detail value
     */
    public void insertStatusLog(final String statusID, final int value) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {

                if (TESTING) {
                    Log.i(TAG, "statusID: " + statusID + " value:" + value);
                }

                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("statusID", statusID);
                // The int is stored with putInt under the same "detail" key that the text overload
                // fills with a CharSequence.
                messageValues.putInt("detail", value);

                Message message = Message.obtain(null, 2);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Logs a status with a long detail.
     *
     * @param statusID statusID is mandatory
     * @param value    the detail value
     */
    public void insertStatusLog(final String statusID, final long value) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {

                if (TESTING) {
                    Log.i(TAG, "statusID: " + statusID + " value:" + value);
                }

                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("statusID", statusID);
                messageValues.putLong("detail", value);

                Message message = Message.obtain(null, 3);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Logs an event with a text detail.
     *
     * @param screenID the screen the event belongs to
     * @param eventID  is mandatory
     * @param detail   detail, an empty one is sent as a single space
     */
    public void insertEventLog(final String screenID, final String eventID, final String detail) {
        // Event overloads use what 6 for text detail, 4 for no detail, 5 for a long value, and 7
        // for a value with text detail.
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING) {
                    Log.i(TAG, "ScreenID: " + screenID + " " +
                            "eventID: " + eventID + " " +
                            "detail:" + detail);
                }
                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("screenID", screenID);
                messageValues.putCharSequence("eventID", eventID);
                if (detail.length() != 0)
                    messageValues.putCharSequence("detail", detail);
                else
                    messageValues.putCharSequence("detail", DUMMY_DETAIL);

                Message message = Message.obtain(null, 6);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Logs an event without detail.
     *
     * @param screenID the screen the event belongs to
     * @param eventID  is mandatory
     */
    public void insertEventLog(final String screenID, final String eventID) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING) {
                    Log.i(TAG, "ScreenID: " + screenID + " " +
                            "eventID: " + eventID);
                }
                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("screenID", screenID);
                messageValues.putCharSequence("eventID", eventID);

                Message message = Message.obtain(null, 4);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Logs an event with a numeric value.
     *
     * @param screenID the screen the event belongs to
     * @param eventID  is mandatory
     * @param value    the event value
     */
    public void insertEventLog(final String screenID, final String eventID, final long value) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING) {
                    Log.i(TAG, "ScreenID: " + screenID + " " +
                            "eventID: " + eventID + " " +
                            "value:" + value);
                }
                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("screenID", screenID);
                messageValues.putCharSequence("eventID", eventID);
                // The number is stored under "value", apart from the text "detail" key.
                messageValues.putLong("value", value);

                Message message = Message.obtain(null, 5);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Logs an event with a numeric value and a text detail.
     *
     * @param screenID the screen the event belongs to
     * @param eventID  is mandatory
     * @param value    the event value
     * @param detail   detail, an empty one is sent as a single space
     */
    public void insertEventLog(final String screenID, final String eventID, final long value, final String detail) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING) {
                    Log.i(TAG, "ScreenID: " + screenID + " " +
                            "eventID: " + eventID + " " +
                            "detail:" + detail);
                }
                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("screenID", screenID);
                messageValues.putCharSequence("eventID", eventID);
                messageValues.putLong("value", value);
                // Empty text becomes DUMMY_DETAIL here as well, while the numeric value is always
                // stored.
                if (detail.length() != 0)
                    messageValues.putCharSequence("detail", detail);
                else
                    messageValues.putCharSequence("detail", DUMMY_DETAIL);

                Message message = Message.obtain(null, 7);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

    /**
     * Dispatches each map by its "type" entry, and types other than the three below are skipped.
     * String.valueOf turns a missing entry into the text "null". For example, type "event", viewID
     * "A", eventID "E" and detail Integer 5 gives insertEventLog("A", "E", 5), with the int
     * widened to the long overload.
     */
    public void logEventsFromList(ArrayList<HashMap<String, Object>> mKnoxEventList) {
        int value;
        String viewID, type;

        for (HashMap<String, Object> mKnoxEvent : mKnoxEventList) {
            viewID = String.valueOf(mKnoxEvent.get("viewID"));
            type = String.valueOf(mKnoxEvent.get("type"));

            switch (type) {
                case "screen":
                    insertScreenLog(viewID);
                    break;
                case "status":
                    insertStatusLog(String.valueOf(mKnoxEvent.get("statusID")), String.valueOf(mKnoxEvent.get("detail")));
                    break;
                case "event":
                    String eventID = String.valueOf(mKnoxEvent.get("eventID"));
                    try {
                        // A detail that is not an Integer throws ClassCastException, and a missing
                        // one throws NullPointerException when unboxed. Either way the no-value
                        // overload is used.
                        value = (Integer) mKnoxEvent.get("detail");
                        insertEventLog(viewID, eventID, value);
                    } catch (Exception e) {
                        insertEventLog(viewID, eventID);
                    }
                    break;
            }
        }
    }

    /**
     * Sends the map whole as a Serializable under "status_keys" with what 9; the debug loop only
     * prints its entries.
     */
    public void registerDefaultStatusValues(final HashMap<String, String> statusValues) {
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {

                if (TESTING) {
                    int i = 0;
                    for (Map.Entry<String, String> pair : statusValues.entrySet()) {
                        Log.d(TAG, "registerDefaultStatusValues: [" + i++ + "]" + " key: [" + pair.getKey() + "] value: [" + pair.getValue() + "]");
                    }
                }

                Bundle messageValues = new Bundle();
                messageValues.putSerializable("status_keys", statusValues);

                Message message = Message.obtain(null, 9);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });

    }


    /**
     * Logs a screen view.
     *
     * @param screenID screenID is mandatory
     */
    public void insertScreenLog(final String screenID) {
        // Screen views use what 8 and carry only the screenID.
        runOnLoggingThread(new Runnable() {
            @Override
            public void run() {
                if (TESTING) {
                    Log.i(TAG, "ScreenID: " + screenID);
                }
                Bundle messageValues = new Bundle();
                messageValues.putCharSequence("screenID", screenID);

                Message message = Message.obtain(null, 8);
                message.setData(messageValues);
                try {
                    sendToOwner(message);
                } catch (NullPointerException | RemoteException exception) {
                    Log.e(TAG, "Exception: " + exception.getMessage());
                }
            }
        });
    }

}
