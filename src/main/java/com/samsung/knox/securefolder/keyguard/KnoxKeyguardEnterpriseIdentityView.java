/*
 * Implements the lock-screen view that unlocks with an enterprise identity password checked
 * through GenericSSO, with a locally stored password as a fallback. onFinishInflate must run
 * first: it sets up the context, persona info, SSO config, password policy and input method
 * manager, and binds the shared password field held in KnoxKeyguardViewHost's static fields.
 * Submitting from the keyboard calls VerifyPassword. It either hands off to backup security,
 * accepts a local password match at once, or starts verifyUserAuthenticationTask, whose result
 * handler maps the server status to unlocking or an error message. The flags mOnInput,
 * isAuthProgress and isPasswordHint are shared between the listeners, the task and setStage.
 */
package com.samsung.knox.securefolder.keyguard;

import com.samsung.android.widget.SemTextViewMembersKt;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.content.Context;
import android.content.pm.reflection.UserInfoReflection;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.UserHandle;
import android.os.UserManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.internal.widget.reflection.LockPatternUtilsReflection;
import com.samsung.android.knox.EnterpriseDeviceManager;
import com.samsung.android.knox.SemPersonaManager;
import com.samsung.android.knox.container.AuthenticationConfig;
import com.samsung.android.knox.devicesecurity.PasswordPolicy;
import com.samsung.android.knox.reflection.SemPersonaInfoReflection;
import com.samsung.android.knox.reflection.SemPersonaManagerReflection;
import com.samsung.android.knox.sso.common.GenericSSOConstants;
import com.samsung.android.knox.sso.common.TokenInfo;
import com.samsung.android.knox.sso.config.GenericSSO;
import com.samsung.knox.securefolder.R;

import java.lang.reflect.InvocationTargetException;

/**
 * Only mHeading2 is registered with this class as its key listener, so onKey runs for that heading
 * and no other view.
 */
public class KnoxKeyguardEnterpriseIdentityView extends KnoxKeyguardSecurityView implements View.OnKeyListener {

    private static final String TAG = "KnoxKeyguardEnterpriseIdentityView";

    private static final int LOCK_PASSWORD = 1;
    /**
     * Passed to every mCallback.dismiss call so the host can tell that this view's unlock method
     * produced the result.
     */
    private static final int LOCK_ENTERPRISEIDENTITY = 9;

    /**
     * The stage value that setStage treats as backup-PIN mode; any other value selects normal
     * password mode.
     */
    private static final int PASSWORD_HINT = 1;
    /**
     * Used as the container name when the user-name lookup returns null or throws, and compared
     * against to choose the field background.
     */
    private static final String DEFAULT_CONTAINER_NAME = "KNOX";
    private TextView mPasswordMessageBox;
    private TextView mHeading2;
    private ImageView mImgShow;
    /**
     * True while the entry holds text. It is cleared just before VerifyPassword runs, so a second
     * editor action without new typing does not submit again.
     */
    private boolean mOnInput = false;
    /**
     * Set by setStage; when true, submitting opens backup security instead of checking the
     * password.
     */
    private boolean isPasswordHint = false;
    private Context mContext;
    private InputMethodManager imm;
    private SemPersonaManager mPersonaManager = null;
    /**
     * Persona info object for the current user, read through reflection; it stays null if the
     * reflective call fails.
     */
    private Object personaInfo = null;
    private Object mLockPatternUtils = null;
    private GenericSSO mGenericSSO ;
    /**
     * Account name from the SSO authenticator config. It stays null when no config is available
     * and is passed as the account to both SSO verification calls.
     */
    private String mUserEmailAccount = null;
    /**
     * When true, an unreachable server is reported as an error instead of falling back to the
     * local password check.
     */
    private boolean RemoteAuthAlways = false;
    private TextView mPasswordEntry;
    /**
     * True from the task's onPreExecute until the end of onPostExecute; while set, editor actions
     * do not start another verification.
     */
    private boolean isAuthProgress = false;
    private PasswordPolicy mPassPolicy = null;
    /**
     * Posts the delayed keyboard request in onFinishInflate.
     */
    private Handler mHandler = new Handler();
    /**
     * Looks up persona info for a given user id. The persona manager is fetched lazily if it is
     * not yet set; reflection failures print a stack trace and the method returns null.
     */
    private Object getPersonaInfo(int uid) {
        if (mPersonaManager == null)
            mPersonaManager = (SemPersonaManager) mContext
                    .getSystemService("persona");
        Object pm = null;
        try {
            pm = SemPersonaManagerReflection.getPersonaInfo(
                mPersonaManager, uid);
        } catch (NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
            e.printStackTrace();
        }

        return pm;
    }

    public KnoxKeyguardEnterpriseIdentityView(Context context) {
        this(context, null);
    }

    public KnoxKeyguardEnterpriseIdentityView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Wires the whole view after inflation. It must finish before any listener, VerifyPassword or
     * the task runs, because those read mContext, imm, mGenericSSO, mPassPolicy and
     * mLockPatternUtils without null checks.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        Log.d(TAG, "KnoxKeyguardEnterpriseIdentityView inflated");

        // mHeading1 is inherited; it shows the account name at first and later the verify message
        // or error text.
        mHeading1 = (TextView) findViewById(R.id.pwd_heading1);
        mPasswordMessageBox = (TextView) findViewById(R.id.pwd_msg_box);
        mPersonaManager = (SemPersonaManager) mContext
                .getSystemService("persona");
        try {
            personaInfo = SemPersonaManagerReflection.getPersonaInfo(
                mPersonaManager,
                UserHandleWrapper.semGetMyUserId());
        } catch (NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            e.printStackTrace();
        }

        UserManager um = (UserManager) mContext.getSystemService(Context.USER_SERVICE);
        String knoxName = DEFAULT_CONTAINER_NAME;
        RelativeLayout editTextLayout = (RelativeLayout) findViewById(R.id.pwd_entry_layout);
        // Reads the container user's name through reflection from the persona's id field. Any
        // failure leaves knoxName at the default.
        try {
            if (UserInfoReflection.getName(um, SemPersonaInfoReflection.getIntFieldValue(personaInfo, "id")) != null) {
                knoxName = UserInfoReflection.getName(um, SemPersonaInfoReflection.getIntFieldValue(personaInfo, "id"));
            }
        } catch (NoSuchFieldException | IllegalAccessException
                | IllegalArgumentException | NoSuchMethodException
                | SecurityException | InvocationTargetException
                | ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The background choice depends only on whether the resolved name equals the default name.
        if (DEFAULT_CONTAINER_NAME.equals(knoxName)) {
            editTextLayout.setBackground(getResources().getDrawable(R.drawable.edit_text_bg_knox));
        } else {
            editTextLayout.setBackground(getResources().getDrawable(R.drawable.edit_text_bg_knox2));
        }

        mGenericSSO = GenericSSO.getInstance(mContext);
        AuthenticationConfig config = null;
        // GenericSSO may return no instance or no config; in either case RemoteAuthAlways stays
        // false and mUserEmailAccount stays null.
        if(mGenericSSO != null) config = mGenericSSO.getAuthenticationConfig();

        if (config != null && config.getAuthenticatorConfig() != null) {
            RemoteAuthAlways = config.getEnforceRemoteAuthAlways();
            mUserEmailAccount = config.getAuthenticatorConfig().getString(GenericSSOConstants.ENTERPRISEID_USERNAME);
        }
        // Shows the account the password will be checked against.
        mHeading1.setText(mUserEmailAccount);
        try
        {
            // LockPatternUtils is reached only through reflection. If creation fails,
            // mLockPatternUtils stays null and the later reflective calls receive null.
            mLockPatternUtils = LockPatternUtilsReflection.getInstance(mContext);
        } catch (ClassNotFoundException | NoSuchMethodException
                | SecurityException | InstantiationException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {
            e.printStackTrace();
        }

        // mPasswordEntry and KnoxKeyguardViewHost.sEntry are both taken from pwd_entry.
        // setPasswordEntryEnabled works through this field.
        mPasswordEntry = (TextView) findViewById(R.id.pwd_entry);
        mHeading2 = (TextView) findViewById(R.id.pwd_heading2);
        // Makes the second heading focusable and a key target so onKey can change its background
        // and hide the keyboard.
        mHeading2.setFocusable(true);
        mHeading2.setOnKeyListener(this);
        mHeading2.setBackgroundResource(R.drawable.text_ripple_effect);
        EnterpriseDeviceManager edm = (EnterpriseDeviceManager) mContext.getSystemService("enterprise_policy_new");
        mPassPolicy = edm.getPasswordPolicy();
        // The show-password button works only when the device password policy allows password
        // visibility; otherwise it is hidden.
        if (mPassPolicy.isPasswordVisibilityEnabled()) {
            mImgShow = (ImageView) findViewById(R.id.btn_show_pwd);
            mImgShow.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Saves the caret before switching the transformation method and restores it
                    // afterwards, so toggling visibility does not move the cursor.
                    int posContainerPassword = KnoxKeyguardViewHost.sEntry.getSelectionStart();
                    // sIsSwitchOn is static on the host, so the visible or hidden state outlives
                    // this view instance.
                    if (KnoxKeyguardViewHost.sIsSwitchOn) {
                        KnoxKeyguardViewHost.sEntry.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        KnoxKeyguardViewHost.sIsSwitchOn = false;
                        mImgShow.setBackgroundResource(R.drawable.btn_show_pwd_off);
                    } else {
                        KnoxKeyguardViewHost.sEntry.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        KnoxKeyguardViewHost.sIsSwitchOn = true;
                        mImgShow.setBackgroundResource(R.drawable.btn_show_pwd);
                    }
                    KnoxKeyguardViewHost.sEntry.setSelection(posContainerPassword);
                }
            });

        } else {
            mImgShow = (ImageView) findViewById(R.id.btn_show_pwd);
            mImgShow.setVisibility(View.GONE);
        }

        // Both branches bind the same view id; the cast differs with the host's covered-keypad
        // mode.
        if (KnoxKeyguardViewHost.mCoveredKeypad) {
            KnoxKeyguardViewHost.sEntry = (EditText) findViewById(R.id.pwd_entry);
        } else {
            KnoxKeyguardViewHost.sEntry = (CustomEditText) findViewById(R.id.pwd_entry);
        }
        // When the view is re-created with sRotate set, the typed text, cursor and visibility
        // state are kept. Otherwise all three are reset to empty, 0 and hidden.
        if (!KnoxKeyguardViewHost.sRotate) {
            KnoxKeyguardViewHost.sPassword = "";
            KnoxKeyguardViewHost.sCursor = 0;
            KnoxKeyguardViewHost.sIsSwitchOn = false;
        }
        // Restores any text carried across re-creation, then focuses the field so the keyboard can
        // attach to it.
        KnoxKeyguardViewHost.sEntry.setText(KnoxKeyguardViewHost.sPassword);
        KnoxKeyguardViewHost.sEntry.requestFocus();
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // After 200 ms the soft keyboard is shown, but only if no input method window height is
        // reported. This avoids a second show request when the keyboard is already up.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!(imm.getInputMethodWindowVisibleHeight() > 0)) {
                    imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);

        // On touch down, asks for the keyboard again. Returning false lets the field's own touch
        // handling (focus, caret placement) still run.
        KnoxKeyguardViewHost.sEntry.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {
                switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    imm.showSoftInput(KnoxKeyguardViewHost.sEntry, InputMethodManager.SHOW_IMPLICIT);
                    break;
                }
                return false;
            }
        });

        // Enter (IME_NULL), Done and Next all count as submit. Those actions are reported as
        // handled even when nothing is submitted, so focus does not move on.
        KnoxKeyguardViewHost.sEntry.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_NULL
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Submits only when there is typed text and no verification is already
                    // running.
                    if (mOnInput) {
                        if (!isAuthProgress) {
                            mOnInput = false;
                            VerifyPassword();
                        }
                    }
                    handled = true;
                }
                return handled;
            }

        });

        KnoxKeyguardViewHost.sEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Each text change counts as user activity for the host, whether or not the field
                // is empty.
                if (mCallback != null)
                    mCallback.userActivity(0);
                if (KnoxKeyguardViewHost.sEntry.getText().toString().length() > 0) {
                    mOnInput = true;
                    // In backup-PIN mode typing restores the backup prompt; otherwise the host
                    // shows the remaining-attempts information.
                    if (isPasswordHint) {
                        mPasswordMessageBox.setText(R.string.enter_backup_pin);
                    } else {
                        if (mCallback != null)
                            mCallback.showAttempts();
                    }

                } else {
                    mOnInput = false;
                }
            }
        });
        // Disables one action-mode menu item on the entry, and the long-click listener below
        // consumes long presses so no selection menu opens from them.
        SemTextViewMembersKt.semSetActionModeMenuItemEnabled(KnoxKeyguardViewHost.sEntry, 4096, false);
        KnoxKeyguardViewHost.sEntry.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View arg0) {
                return true;
            }
        });
        KnoxKeyguardViewHost.sEntry.setInputType(65665);
        // Keeps the input inline rather than in an extracted or fullscreen editor, so the
        // lock-screen layout stays visible while typing.
        KnoxKeyguardViewHost.sEntry.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);
        // Applies the saved cursor position from sCursor to the restored text.
        setEntrySelection();
    }

    /**
     * Runs the network password check off the UI thread. onPreExecute and onPostExecute run on the
     * UI thread and update the view state, and doInBackground runs only the SSO call.
     */
    private class verifyUserAuthenticationTask extends AsyncTask<String, Void, TokenInfo> {
        private String userPassword = null;

        @Override
        protected void onPreExecute() {
            Log.d(TAG, "onPreExecute: ");
            setPasswordEntryEnabled(false);
            isAuthProgress = true;
        }

        @Override
        protected TokenInfo doInBackground(String... password) {
            // Keeps the submitted password for onPostExecute, which uses it for policy validation,
            // saving, and the offline local check.
            userPassword = password[0];
            // Blocking SSO call using the account name read from the config at inflation.
            TokenInfo tokenInfo = mGenericSSO.verifyUserAuthentication(mUserEmailAccount , userPassword);
            return tokenInfo;
        }

        @Override
        protected void onPostExecute(TokenInfo tokenInfo) {
            boolean status = false;
            String errMsg = null;
            // Defaults to -1, so a null token or a null response bundle takes the same path as a
            // rejected password.
            int authStatus = -1;
            if(tokenInfo != null && tokenInfo.getResponseBundle() != null){
                authStatus = tokenInfo.getResponseBundle().getInt(GenericSSOConstants.AUTHENTICATION_STATUS);
            }
            Log.d(TAG, "verifyUserAuthentication: status: " + authStatus);

            switch (authStatus) {
            case 0:
                // authentication succeeded
                errMsg = validatePassword(userPassword);
                if (errMsg == null) {
                    int userId = UserHandleWrapper.semGetMyUserId();
                    Object personaInfoObj = null;
                    personaInfoObj = getPersonaInfo(userId);
                    // For a persona with the isSdpMinor flag set, a password change request is
                    // recorded and the persona password is reset before the new one is saved.
                    boolean isSdpMinor = false;
                    try {
                        isSdpMinor = SemPersonaInfoReflection.getBooleanFieldValue(personaInfoObj, "isSdpMinor");
                        if(isSdpMinor) {
                            SemPersonaManagerReflection.setAttribute(mPersonaManager, userId,
                                    "PASSWORD_CHANGE_REQUEST", true);
                            SemPersonaManagerReflection.resetPersonaPassword(mPersonaManager, userId, null, 0);

                        }
                        // Marks enterprise identity as this user's selected unlock method, then
                        // saves the verified password through reflection. Reflection failures are
                        // only printed.
                        LockPatternUtilsReflection.setEnterpriseIdentitySelected(mLockPatternUtils, true, userId);
                        LockPatternUtilsReflection.saveLockPassword(mLockPatternUtils, userPassword, KnoxKeyguardViewHost.sEntry.getText().toString(),
                                393216, userId);
                        Log.d(TAG, "Persona state" + SemPersonaManagerReflection.getState(mPersonaManager, UserHandleWrapper.semGetMyUserId()));
                    } catch (ClassNotFoundException | NoSuchFieldException
                            | IllegalAccessException
                            | IllegalArgumentException | NoSuchMethodException
                            | SecurityException | InvocationTargetException e) {
                        e.printStackTrace();
                    }
                    // Unlocks even if the reflective save above threw, because the exception is
                    // caught before this line.
                    status = true;
                    mCallback.dismiss(status, LOCK_ENTERPRISEIDENTITY);
                }
                break;
            // Server statuses -1 and -2, plus a missing token (status -1), mean a wrong password.
            // With network authentication enforced, the message asks for the new password instead.
            case -2:
            case -1:
                if (mGenericSSO.isNetworkAuthenticationEnforced()) {
                    errMsg = mContext.getString(R.string.eid_autherror_need_newpassword);
                } else {
                    errMsg = mContext.getString(R.string.incorrect_pwd);
                }
                break;
            // If the local check matches, the view is dismissed with no errMsg. If the check
            // throws, errMsg stays null, so no message is shown and the field is simply re-enabled
            // below.
            case -16:
            case -15:
                // server unreachable: fall back to the locally stored password unless remote auth is enforced
                if (RemoteAuthAlways) {
                    errMsg = mContext.getString(R.string.eid_autherror_nonetwork);
                } else {
                    try {
                        status = LockPatternUtilsReflection.checkPassword(mLockPatternUtils, userPassword, UserHandleWrapper.semGetMyUserId());

                        Log.d(TAG, "checkPasswordLocal : status: " + status);
                        if (status) {
                            mCallback.dismiss(status, LOCK_ENTERPRISEIDENTITY);
                        } else {
                            // A local mismatch under enforced network authentication asks for the
                            // old password, which is the one stored locally.
                            if (mGenericSSO.isNetworkAuthenticationEnforced()) {
                                errMsg = mContext.getString(R.string.eid_autherror_need_oldpassword);
                            } else {
                                errMsg = mContext.getString(R.string.incorrect_pwd);

                            }
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "In onPostExecute Exception :" + ex);
                    }
                }
                break;
            // Status -12 has its own message for a missing authenticator.
            case -12:
                errMsg = mContext.getString(R.string.eid_autherror_noauthenticator);
                break;
            // Any other status falls back to the generic incorrect-password message.
            default:
                errMsg = mContext.getString(R.string.incorrect_pwd);
                break;
            }
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // Error path: shows the message in the heading and clears the field. A no-network
            // error is not reported as a failed attempt and does not reopen the keyboard; every
            // other error does both. Then the host is told the unlock failed.
            if (errMsg != null) {
                mHeading1.setText(errMsg);
                KnoxKeyguardViewHost.sEntry.setText("");
                if (!errMsg.equals(mContext.getString(R.string.eid_autherror_nonetwork))) {
                    mCallback.reportFailedUnlockAttempt();
                    imm.showSoftInput(KnoxKeyguardViewHost.sEntry, 1);
                } else {
                    Log.d(TAG, "EnterpriseIdentityView : Unlock attempt is not counted when network error");
                }

                mCallback.dismiss(false, LOCK_ENTERPRISEIDENTITY);
            }
            // Runs on every outcome: re-enables input, clears the in-progress flag, releases
            // keep-screen-on from setVerifyPasswordUi, and drops the stored password.
            setPasswordEntryEnabled(true);
            isAuthProgress = false;
            setKeepScreenOn(false);
            userPassword = null;
        }
    }

    /**
     * Submission entry point from the editor action. Backup-PIN mode goes to backup security, and
     * an empty field does nothing. Otherwise the password is checked locally first when network
     * checking is not required, and the server task runs only when that local check fails or
     * throws.
     */
    private void VerifyPassword() {
        if (isPasswordHint) {
            mCallback.showBackupSecurity();
        } else {
            if (KnoxKeyguardViewHost.sEntry.getText().toString().length() == 0) {
                return;
            } else {
                mHeading1.setText(mContext.getString(R.string.ad_auth_verify_message));
                boolean enforceNetworkAuth = false;
                // Enforced network authentication or RemoteAuthAlways skips the local check and
                // goes straight to the server task.
                if (mGenericSSO.isNetworkAuthenticationEnforced() || RemoteAuthAlways) {
                    Log.d(TAG, "EnterpriseIdentityView : NetworkAuthenticationenforced");
                    enforceNetworkAuth = true;
                } else {
                    try {
                        // Preset to true so that an exception from the reflective check still
                        // sends the password to the server.
                        enforceNetworkAuth = true;
                        boolean status = LockPatternUtilsReflection.checkPassword(mLockPatternUtils, KnoxKeyguardViewHost.sEntry.getText().toString(), UserHandleWrapper.semGetMyUserId());
                        Log.d(TAG, "checkPassword : status: " + status);
                        // On a local match the view unlocks at once, and
                        // validateUserAuthentication is called with the same credentials. No
                        // background task is started in this case.
                        if (status) {
                            enforceNetworkAuth = false;
                            mCallback.dismiss(status, LOCK_ENTERPRISEIDENTITY);
                            mGenericSSO.validateUserAuthentication(mUserEmailAccount, KnoxKeyguardViewHost.sEntry.getText().toString());
                            Log.d(TAG, "EnterpriseIdentityView : invoked: validateUserAuthentication");
                        } else {
                            enforceNetworkAuth = true;
                            Log.d(TAG, "EnterpriseIdentityView : enforcing networkAuthentication");
                        }
                    } catch (Exception ex) {
                        Log.d(TAG, "In VerifyPassword Exception :" + ex);
                    }

                }
                // Hides the keyboard and keeps the screen on before starting the task with the
                // field's current text.
                if (enforceNetworkAuth) {
                    setVerifyPasswordUi();
                    new verifyUserAuthenticationTask().execute(KnoxKeyguardViewHost.sEntry.getText().toString());
                }
            }
        }
    }
    /**
     * MotionEvent.ACTION_DOWN and ACTION_UP have the same values (0 and 1) as KeyEvent's, so these
     * cases match key press and release. Press clears the background and release sets a fixed
     * color. Returning false leaves the key event unconsumed.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            v.setBackground(null);
            break;
        case MotionEvent.ACTION_UP:
            v.setBackgroundColor(0x50509DAE);
            break;
        }

        // Shows the keyboard only when the event view is the password field; for the heading it is
        // hidden.
        if (v.getId() == R.id.pwd_entry) {
            imm.showSoftInput(KnoxKeyguardViewHost.sEntry, 1);
        } else {
            imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 0);
        }
        return false;
    }

    /**
     * Switches between backup-PIN mode and normal password mode, updating the prompt and the flag
     * that VerifyPassword and the text watcher read.
     */
    public void setStage(int stage) {
        if (stage == PASSWORD_HINT) {
            isPasswordHint = true;
            mPasswordMessageBox.setText(R.string.enter_backup_pin);
        } else {
            isPasswordHint = false;
            mPasswordMessageBox.setText(R.string.enter_pwd);
        }
    }

    /**
     * Uses the cursor position shared through the host, which is reset to 0 unless the view is
     * being re-created after rotation.
     */
    public void setEntrySelection() {
        setEntrySelection(KnoxKeyguardViewHost.sCursor);
    }

    /**
     * Sets the selection only when the shared field exists and holds text, so an empty field never
     * gets a selection applied.
     */
    public void setEntrySelection(int position) {
        if (KnoxKeyguardViewHost.sEntry != null && KnoxKeyguardViewHost.sEntry.getText().toString() != null &&
            !KnoxKeyguardViewHost.sEntry.getText().toString().isEmpty()) {
            KnoxKeyguardViewHost.sEntry.setSelection(position);
        }

    }


    /**
     * Enables or disables the field through mPasswordEntry, which may be null if the layout lacks
     * pwd_entry.
     */
    private void setPasswordEntryEnabled(boolean enabled) {
        if (mPasswordEntry != null)
            mPasswordEntry.setEnabled(enabled);
    }

    /**
     * Called before the server task. The keyboard is hidden and the screen kept on until
     * onPostExecute clears the flag.
     */
    private void setVerifyPasswordUi() {
        mHeading1.setText(mContext.getString(R.string.ad_auth_verify_message));
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(KnoxKeyguardViewHost.sEntry.getWindowToken(), 1);
        setKeepScreenOn(true);
    }

    /**
     * Checks whether a password meets the requested password policy requirements.
     *
     * @param password   The password to check.
     * @return An error message for UI feedback, or null if the password is acceptable.
     */
    private String validatePassword(String password) {
        // Fallback limits, used when the reflective reads below fail: minimum length 4 and a fixed
        // maximum of 16. Every class minimum starts at 0.
        int passwordMinLength = 4;
        int passwordMinLetters = 0;
        int passwordMinUpperCase = 0;
        int passwordMinLowerCase = 0;
        int passwordMinSymbols = 0;
        int passwordMinNumeric = 0;
        int passwordMaxLength = 16;
        int passwordMinNonLetter = 0;
        int userId = UserHandleWrapper.semGetMyUserId();
        // A non-null pattern restriction from the policy switches to the custom-pattern branch,
        // which skips the length and character-class checks.
        boolean customPattern = mPassPolicy.getRequiredPwdPatternRestrictions(true) != null ? true : false;
        try {
            // Symbol, numeric and letter minimums are clamped to at least 0. The upper, lower and
            // non-letter minimums are used as returned.
            passwordMinSymbols = Math.max(LockPatternUtilsReflection.getRequestedPasswordMinimumSymbols(mLockPatternUtils, userId), 0);
            passwordMinNumeric = Math.max(LockPatternUtilsReflection.getRequestedPasswordMinimumNumeric(mLockPatternUtils, userId), 0);
            passwordMinUpperCase = LockPatternUtilsReflection.getRequestedPasswordMinimumUpperCase(mLockPatternUtils, userId);
            passwordMinLowerCase = LockPatternUtilsReflection.getRequestedPasswordMinimumLowerCase(mLockPatternUtils, userId);
            passwordMinNonLetter = LockPatternUtilsReflection.getRequestedPasswordMinimumNonLetter(mLockPatternUtils, userId);
            passwordMinLetters = Math.max(LockPatternUtilsReflection.getRequestedPasswordMinimumLetters(mLockPatternUtils, userId), 0);
        } catch (NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {

            e.printStackTrace();
        }
        // The non-letter minimum is raised to symbols plus numbers if that is larger; for example,
        // symbols 1, numeric 2, non-letter 1 gives 3.
        passwordMinNonLetter = passwordMinSymbols + passwordMinNumeric > passwordMinNonLetter ? passwordMinSymbols + passwordMinNumeric : passwordMinNonLetter;
        // The letter minimum is raised the same way; upper 2 plus lower 1 against letters 2 gives
        // 3.
        passwordMinLetters = passwordMinUpperCase + passwordMinLowerCase > passwordMinLetters ? passwordMinUpperCase + passwordMinLowerCase : passwordMinLetters;
        try {
            passwordMinLength = LockPatternUtilsReflection.getRequestedMinimumPasswordLength(mLockPatternUtils, userId);
        } catch (NoSuchMethodException | SecurityException
                | IllegalAccessException | IllegalArgumentException
                | InvocationTargetException e) {

            e.printStackTrace();
        }
        // The minimum length is raised to cover both class totals, then floored at 4. For example,
        // letters 3, non-letters 3 and requested length 4 give 6.
        passwordMinLength = passwordMinNonLetter + passwordMinLetters > passwordMinLength ? passwordMinNonLetter + passwordMinLetters : passwordMinLength;
        passwordMinLength = passwordMinLength < 4 ? 4 : passwordMinLength;

        // Checks run in a fixed order, and only the first failing rule's message is returned.
        if (customPattern) {
            if (mPassPolicy.hasForbiddenNumericSequence(password)) {
                // The message cites one more than the allowed maximum, which is the shortest
                // ordered run that is rejected.
                return mContext.getString(R.string.password_must_not_contain_numbers_in_order, mPassPolicy.getMaximumNumericSequenceLength() + 1);
            } else if (mPassPolicy.hasForbiddenCharacterSequence(password)) {
                return mContext.getString(R.string.password_must_not_contain_letters_in_order, mPassPolicy.getMaximumCharacterSequenceLength() + 1);
            } else if (mPassPolicy.hasForbiddenStringDistance(password, null)) {
                return mContext.getString(R.string.minimum_characters_should_be_changed_in_new_password, mPassPolicy.getMinimumCharacterChangeLength());
            } else if (mPassPolicy.hasForbiddenData(password)) {
                return mContext.getString(R.string.password_must_not_contain_banned_words);
            } else if (mPassPolicy.hasMaxRepeatedCharacters(password)) {
                return mContext.getString(R.string.maximum_characters_occurance_is_allowed_in_new_password, mPassPolicy.getMaximumCharacterOccurences());
            } else if (!mPassPolicy.isPasswordPatternMatched(password)) {
                return mContext.getString(R.string.lockpassword_password_failed_match_pattern);
            } else {
                return null;
            }
        } else {
            // Length limits come before character checks; with a minimum of 6, "abc12" fails here
            // as too short.
            if (password.length() < passwordMinLength) {
                return mContext.getString(R.string.lockpassword_password_too_short, passwordMinLength);
            } else if (password.length() > passwordMaxLength) {
                return mContext.getString(R.string.lockpassword_password_too_long, passwordMaxLength);
            }

            int letters = 0;
            int numbers = 0;
            int lowercase = 0;
            int symbols = 0;
            int uppercase = 0;
            int nonletter = 0;
            // Counts character classes in one pass. Any character below 32 or above 127 rejects
            // the password at once. Digits and symbols both count as non-letters.
            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);
                // allow ASCII characters from space up to 127 only
                if (c < 32 || c > 127) {
                    return mContext.getString(R.string.lockpassword_illegal_character);
                }
                if (c >= '0' && c <= '9') {
                    numbers++;
                    nonletter++;
                } else if (c >= 'A' && c <= 'Z') {
                    letters++;
                    uppercase++;
                } else if (c >= 'a' && c <= 'z') {
                    letters++;
                    lowercase++;
                } else {
                    symbols++;
                    nonletter++;
                }
            }
            // Class minimums are checked in the order letters, numbers, lowercase, uppercase,
            // symbols, non-letters, and each message uses the plural form for its count.
            if (letters < passwordMinLetters) {
                String msg = String.format(mContext.getResources().getQuantityString(R.plurals.lockpassword_password_requires_letters, passwordMinLetters), passwordMinLetters);
                return msg;
            }

            if (numbers < passwordMinNumeric) {
                String msg = String.format(mContext.getResources().getQuantityString(R.plurals.lockpassword_password_requires_numeric, passwordMinNumeric), passwordMinNumeric);
                return msg;
            }

            if (lowercase < passwordMinLowerCase) {
                String msg = String.format(mContext.getResources().getQuantityString(R.plurals.lockpassword_password_requires_lowercase, passwordMinLowerCase), passwordMinLowerCase);
                return msg;
            }

            if (uppercase < passwordMinUpperCase) {
                String msg = String.format(mContext.getResources().getQuantityString(R.plurals.lockpassword_password_requires_uppercase, passwordMinUpperCase), passwordMinUpperCase);
                return msg;
            }

            if (symbols < passwordMinSymbols) {
                String msg = String.format(mContext.getResources().getQuantityString(R.plurals.lockpassword_password_requires_symbols, passwordMinSymbols), passwordMinSymbols);
                return msg;
            }

            if (nonletter < passwordMinNonLetter) {
                String msg = String.format(mContext.getResources().getQuantityString(R.plurals.lockpassword_password_requires_nonletter, passwordMinNonLetter), passwordMinNonLetter);
                return msg;
            }

            // The sequence, distance, banned-word, repeat and pattern checks run only when at
            // least one of these policy limits is set. Otherwise a password that passed the class
            // checks is accepted.
            if (mPassPolicy.getMaximumNumericSequenceLength() != 0 || mPassPolicy.getForbiddenStrings(true) != null || mPassPolicy.getMaximumCharacterOccurences() != 0
                    || mPassPolicy.getMaximumCharacterSequenceLength() != 0 || mPassPolicy.getMinimumCharacterChangeLength() != 0) {
                if (mPassPolicy.hasForbiddenNumericSequence(password)) {
                    return mContext.getString(R.string.password_must_not_contain_numbers_in_order, mPassPolicy.getMaximumNumericSequenceLength() + 1);
                } else if (mPassPolicy.hasForbiddenCharacterSequence(password)) {
                    return mContext.getString(R.string.password_must_not_contain_letters_in_order, mPassPolicy.getMaximumCharacterSequenceLength() + 1);
                } else if (mPassPolicy.hasForbiddenStringDistance(password, null)) {
                    return mContext.getString(R.string.minimum_characters_should_be_changed_in_new_password, mPassPolicy.getMinimumCharacterChangeLength());
                } else if (mPassPolicy.hasForbiddenData(password)) {
                    return mContext.getString(R.string.password_must_not_contain_banned_words);
                } else if (mPassPolicy.hasMaxRepeatedCharacters(password)) {
                    return mContext.getString(R.string.maximum_characters_occurance_is_allowed_in_new_password, mPassPolicy.getMaximumCharacterOccurences());
                } else if (!mPassPolicy.isPasswordPatternMatched(password)) {
                    return mContext.getString(R.string.lockpassword_password_failed_match_pattern);
                } else {
                    return null;
                }
            } else
                return null;
        }
    }
}
