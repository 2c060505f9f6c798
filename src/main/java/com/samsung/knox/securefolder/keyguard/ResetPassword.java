/*
 * A keyguard security view that checks the user's account password by calling a bound remote
 * account service, then either dismisses the keyguard or reports an error. The flow starts when
 * the OK button or an editor action shows a progress dialog and binds the service.
 * onServiceConnected then registers mSACallback and sends the typed password for confirmation. The
 * reply arrives in SACallback, which posts the outcome to messagehandler and unbinds through
 * destorySAConnect. messagehandler closes the dialog and, on success, sets saconfirm and calls
 * mkeyCallback.dismiss, so setKeyguardCallback must have run before a confirmation succeeds.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.android.widget.SemTextViewMembersKt;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.reflection.ContextReflection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.text.method.SingleLineTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvalor.sa.aidl.ISACallback;
import com.solvalor.sa.aidl.ISAService;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.knox.securefolder.R;

public class ResetPassword extends KnoxKeyguardSecurityView {
    private static final String TAG = "ResetPassword";
    /**
     * SHOW and DISMISS are handled only by inprogress, and the result codes below only by
     * messagehandler, so the overlapping values 1 and 2 never meet in one switch.
     */
    private static final int SHOW = 1;
    private static final int DISMISS = 2;
    private static final int RESETSUCCESS = 7;
    private static final int RESETBACK = 8;
    private static final int KNOXSETTINGSECURITYLOCKTYPEACTIVITY = 1;
    private static final int INVALID = 2;
    /**
     * Static, so one flag is shared by every instance. It is reset to false on each inflate and
     * set to true only after a confirmed password.
     */
    public static boolean saconfirm = false;
    private KnoxKeyguardSecurityCallback mkeyCallback;
    private EditText et_password = null;
    private CheckBox cb_showPassword = null;
    private TextView tv_account = null;
    private LinearLayout mCheckboxLayout = null;
    private Context mContext = null;
    private SemPersonaManager mPm = null;
    private ProgressDialog progressDialog = null;
    private ISAService mISaService = null;
    private SACallback mSACallback = null;
    private String sa_password = "";
    private int mRequestID;
    /**
     * Returned by registerCallback and needed again by unregisterCallback in destorySAConnect.
     */
    private String mRegistertCode = "";

    /**
     * A no-argument Handler binds to the Looper of the thread that builds the view. Binder
     * callbacks arrive on another thread, so their results are posted here to run on the view's
     * thread.
     */
    private final Handler messagehandler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            // Queued rather than run inline, so the progress dialog closes after this message, for
            // both outcomes and for any unknown code.
            inprogress.sendEmptyMessage(DISMISS);
            switch (msg.what) {

                case KNOXSETTINGSECURITYLOCKTYPEACTIVITY:
                    saconfirm = true;
                    // Passes result code 7 (RESETSUCCESS) to the keyguard callback.
                    mkeyCallback.dismiss(true, RESETSUCCESS);
                    break;
                case INVALID:
                    Toast.makeText(mContext, R.string.sa_password_error, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Builds the progress dialog on SHOW and closes it on DISMISS. DISMISS acts on the dialog
     * created by the most recent SHOW.
     */
    private final Handler inprogress = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW:
                    // A fresh dialog is made on every SHOW, and progressDialog then points to the
                    // newest one.
                    progressDialog = new ProgressDialog(mContext);
                    progressDialog.setTitle(null);
                    progressDialog.setMessage(mContext.getString(R.string.In_progress));
                    // The dialog cannot be cancelled, so it stays up until the service result
                    // posts DISMISS.
                    progressDialog.setCancelable(false);
                    if (!(mContext instanceof Activity)) {
                        // Without an activity the dialog needs a system window type
                        progressDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);
                    }
                    progressDialog.show();
                    break;
                case DISMISS:
                    progressDialog.dismiss();
                    break;
            }
        }
    };

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // All view setup is in one try block, so an exception at any step is only printed and
        // leaves the later listeners unwired.
        try {
            mContext = getContext();
            saconfirm = false;
            et_password = (EditText) findViewById(R.id.textFieldVerifyAcountPassword);
            cb_showPassword = (CheckBox) findViewById(R.id.checkboxShowPassword);
            tv_account = (TextView) findViewById(R.id.txt_account);
            mCheckboxLayout = (LinearLayout) findViewById(R.id.checkboxLayout);
            mPm = (SemPersonaManager) mContext.getSystemService("persona");
            // Shows the account tied to this context's user id.
            tv_account.setText(SemPersonaManagerReflection.getPersonaSamsungAccount(mPm, ContextReflection.getUserId(mContext)));
            // Tapping the whole row flips the checkbox, and that flip triggers the checked-change
            // listener below.
            mCheckboxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cb_showPassword.setChecked(!cb_showPassword.isChecked());
                }
            });

            cb_showPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            cb_showPassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The caret offset is saved before the transformation method is swapped and
                    // restored afterwards, so showing or hiding the text keeps the caret at the
                    // same position.
                    int posContainerPassword = et_password.getSelectionEnd();
                    if (isChecked) {
                        et_password.setTransformationMethod(SingleLineTransformationMethod.getInstance());
                    } else {
                        et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    et_password.setSelection(posContainerPassword);
                }
            });
            LinearLayout btnNext = (LinearLayout) findViewById(R.id.btn_ok);
            btnNext.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The network is checked before any progress is shown. When it is offline,
                    // only a toast appears and nothing is bound.
                    if (isNetworkAvailable()) {
                        inprogress.sendEmptyMessage(SHOW);
                        bindSAService();
                    } else {
                        Toast.makeText(mContext, R.string.eid_autherror_nonetwork, Toast.LENGTH_SHORT).show();
                    }

                }
            });
            et_password.requestFocus();
            et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                public boolean onEditorAction(TextView tv, int actionId, KeyEvent event) {
                    boolean handled = false;
                    // IME_NULL covers the Enter key from a hardware keyboard. Unlike the button,
                    // this path skips empty input, but it still reports the action as handled.
                    if ((actionId == EditorInfo.IME_NULL) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                        if (!TextUtils.isEmpty(et_password.getText().toString())) {
                            inprogress.sendEmptyMessage(SHOW);
                            bindSAService();
                        }
                        handled = true;
                    }

                    return handled;
                }
            });
            et_password.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke reports user activity, once a keyguard callback has been set.
                    if (mkeyCallback != null) {
                        mkeyCallback.userActivity(0);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            SemTextViewMembersKt.semSetActionModeMenuItemEnabled(et_password, 4096,
                    false);
            // Consuming the long click stops the default long-press handling on the password
            // field.
            et_password.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            et_password.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when there is an active network and it is connected. It returns false when
     * there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * The confirmation request is sent from mServiceConnection once the account service connects.
     */
    private void bindSAService() {
        Intent intent = new Intent("com.solvalor.action.samsungaccount.REQUEST_SERVICE");
        intent.setPackage("com.osp.app.signin");
        // BIND_AUTO_CREATE creates the service if needed. Each press or editor action makes a new
        // bind request with the same mServiceConnection.
        mContext.bindService(intent, mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    public ResetPassword(final Context context) {
        super(context);
    }

    public ResetPassword(final Context context,
                         final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setKeyguardCallback(final KnoxKeyguardSecurityCallback callback) {
        mkeyCallback = callback;
    }

    /**
     * One instance is used for both bindService and unbindService, which keeps the unbind matched
     * to the bind.
     */
    ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(final ComponentName name,
                                       final IBinder service) {
            Log.d(TAG, "onServiceConnected");

            mISaService = ISAService.Stub.asInterface(service);
            mSACallback = new SACallback();
            // The request id is fixed at 100. It is echoed back to the callbacks but never
            // compared.
            mRequestID = 100;

            String client_id = "YOUR_CLIENT_ID";
            String client_secret = "YOUR_CLIENT_SECRET";
            String packageName = "com.sec.knox.bridge";

            try {
                if (mISaService == null) {
                    Log.w(TAG, "mISaService is null");
                    // A null binder is turned into a RemoteException, so the single catch below
                    // handles it and no confirmation is requested.
                    throw new RemoteException();
                }

                mRegistertCode = mISaService.registerCallback(
                        client_id,
                        client_secret,
                        packageName,
                        mSACallback);
                // The password is read when the service connects, not when the button was pressed.
                sa_password = et_password.getText().toString();
                Bundle bundle = new Bundle();
                bundle.putString("password", sa_password);
                mISaService.requestPasswordConfirmation(mRequestID, mRegistertCode, bundle);

            } catch (RemoteException e) {
                // Registration and request failures are only logged here.
                Log.d(TAG, "onServiceDisconnected " + e.toString());
            }

        }

        @Override
        public void onServiceDisconnected(final ComponentName name) {
            mISaService = null;
            Log.d(TAG, "onServiceDisconnected");

        }
    };

    /**
     * Receives the account service's replies. Only the password-confirmation reply does anything,
     * and the other callbacks are empty.
     */
    public class SACallback extends ISACallback.Stub {

        @Override
        public void onReceiveAuthCode(final int requestID,
                                      final boolean isSuccess,
                                      final Bundle resultData)
                throws RemoteException {
        }

        @Override
        public void onReceiveAccessToken(final int requestID,
                                         final boolean isSuccess,
                                         final Bundle resultData)
                throws RemoteException {
        }

        /**
         * The connection is torn down whether or not the confirmation succeeded. isSuccess selects
         * the result sent to messagehandler.
         */
        @Override
        public void onReceivePasswordConfirmation(final int requestID,
                                                  final boolean isSuccess,
                                                  final Bundle resultData)
                throws RemoteException {
            Log.d(TAG, "packageName" + requestID + isSuccess);
            // A true isSuccess maps to KNOXSETTINGSECURITYLOCKTYPEACTIVITY (dismiss with success),
            // and a false one maps to INVALID (error toast).
            messagehandler.sendEmptyMessage(isSuccess ? KNOXSETTINGSECURITYLOCKTYPEACTIVITY : INVALID);
            destorySAConnect();
        }

        @Override
        public void onReceiveDisclaimerAgreement(final int requestID,
                                                 final boolean isSuccess,
                                                 final Bundle resultData)
                throws RemoteException {
        }

        @Override
        public void onReceiveChecklistValidation(final int requestID,
                                                 final boolean isSuccess,
                                                 final Bundle resultData)
                throws RemoteException {
        }

        @Override
        public void onReceiveSCloudAccessToken(final int requestID,
                                               final boolean isSuccess,
                                               final Bundle resultData)
                throws RemoteException {
        }
    }

    /**
     * Unregisters before unbinding, while the binder is still usable. mISaService must be
     * non-null, and because it is cleared, this runs once per binding. The connection is kept for
     * the next confirmation.
     */
    public void destorySAConnect() {
        try {
            // This must come before unbinding, while the binder reference is still set.
            mISaService.unregisterCallback(mRegistertCode);
            mContext.unbindService(mServiceConnection);
            mISaService = null;

        } catch (RemoteException e) {
            e.printStackTrace();
        }

    }

}
