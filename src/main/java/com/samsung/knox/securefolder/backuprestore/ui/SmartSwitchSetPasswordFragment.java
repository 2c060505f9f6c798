/*
 * Collects a new password in two stages: the first entry is checked against length and character
 * rules, then a second entry must match it exactly. Every text change revalidates the entry and
 * turns the continue button on or off. passwordStage and firstPassword carry state between the
 * stages. On a match, the password goes to BNRManager as response 223 and the activity finishes.
 * Cancel sends 229 after clearing the "SmartSwitchData" preference. A receiver registered in
 * onCreate and unregistered in onDestroy closes the activity when the cancel-setup broadcast
 * arrives.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.backuprestore.BNRManager;
import com.samsung.knox.securefolder.backuprestore.common.BNRUtils;
import com.samsung.knox.securefolder.backuprestore.smartswitch.SSEncryptPassword;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

/**
 * Fragment to set secure folder password during backup and restore process
 */
public class SmartSwitchSetPasswordFragment extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    private final String TAG = this.getClass().getSimpleName();
    private final int STAGE_ONE = 1;
    private final int STAGE_TWO = 2;
    private LinearLayout mCancelButton, mContinueButton;
    private TextView mHeaderText, mRememberPasswordText, mContinueButtonText, mPasswordEntry;
    private InputMethodManager mInputMethodManager;
    /**
     * Whether the last stage-two attempt matched; it picks which cancel or back event is logged.
     * It starts true, so a fresh stage two logs the "again" events.
     */
    private Boolean mPasswordMatched = true;
    /**
     * Never changes the input: returning null keeps the proposed edit. It only puts the too-long
     * message in the header. The length is read before the edit applies, so with a maximum of 16
     * and 16 characters already typed, the next key shows the message and the LengthFilter after
     * it drops the character.
     */
    protected InputFilter MaxLengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            if (mPasswordEntry == null)
                return null;

            String passString = mPasswordEntry.getText().toString();
            int passwordLength = passString.length();
            if (passwordLength >= mPasswordMaxLength) {
                String error = getString(R.string.lockpassword_password_too_long, mPasswordMaxLength);
                mHeaderText.setText(error);
            }
            return null;
        }
    };
    /**
     * Moves only from STAGE_ONE to STAGE_TWO, in handleNext, and never back.
     */
    private int passwordStage = STAGE_ONE;
    /**
     * Set from the validated stage-one entry just before the stage changes, so the comparison in
     * stage two always has a value.
     */
    private String firstPassword = null;
    /**
     * True between onCreate and onDestroy; the receiver finishes the activity only while it is
     * set.
     */
    private boolean isRunning = false;
    private BroadcastReceiver actionCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String act;
            int cmd = -1;
            if (intent != null) {
                act = intent.getAction();
                // The hash is compared first and equals confirms it, since different strings can
                // share a hash. cmd stays -1 for any other action, which the second switch
                // ignores.
                switch (act.hashCode()) {
                    case -45013968:
                        if (act.equals("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP")) {
                            cmd = 0;
                            break;
                        }
                }

                switch (cmd) {
                    case 0:
                        KnoxLog.d(TAG, "REQUEST_CANCEL_SFOLDER_SETUP");
                        if (isRunning) {
                            getActivity().finish();
                        }
                        break;
                }
            }
        }
    };

    public SmartSwitchSetPasswordFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        KnoxLog.d(TAG + " : onCreate");
        super.onCreate(savedInstanceState);

        // Only a SmartSwitchPassword host is accepted. Any other host throws before the receiver
        // is registered.
        if (getContext() instanceof SmartSwitchPassword) {
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                // action bar back key
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.set_secure_folder_password);

            }
        } else {
            throw new SecurityException("Fragment contained in wrong activity");
        }
        // Kept so the cancel path can hide the soft keyboard.
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        isRunning = true;
        // Registered on the activity and paired with the unregister in onDestroy.
        registerActionCompleteReceiver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mCancelButton = view.findViewById(R.id.btn_cancel_layout);
        mCancelButton.setOnClickListener(this);
        mCancelButton.setEnabled(true);
        mCancelButton.setClickable(true);

        mContinueButton = view.findViewById(R.id.btn_continue_layout);
        mContinueButtonText = view.findViewById(R.id.txt_continue);
        // Continue starts disabled until onTextChanged sees an entry that passes validatePassword.
        handleContinueButtonVisibilty(false);
        mContinueButton.setOnClickListener(this);

        mPasswordEntry = view.findViewById(R.id.password_entry_text);
        mPasswordEntry.addTextChangedListener(this);
        mPasswordEntry.setOnEditorActionListener(this);
        // The order matters: MaxLengthFilter runs first to show the message, then LengthFilter
        // caps the text at mPasswordMaxLength.
        mPasswordEntry.setFilters(new InputFilter[]{MaxLengthFilter, new InputFilter.LengthFilter(mPasswordMaxLength)});

        mHeaderText = view.findViewById(R.id.header_text);
        mRememberPasswordText = view.findViewById(R.id.remember_password_text);
        mRememberPasswordText.setVisibility(View.VISIBLE);

        // Quantity 1 selects the plural form; 6 and "1" are the format arguments. validatePassword
        // returns the same text for a too-short entry.
        String error = getResources().getQuantityString(R.plurals.password_must_contain_characters,
                1, 6, "1");

        mHeaderText.setText(error);
    }

    /**
     * Returns null when the entry is acceptable, otherwise the message for the first rule it
     * breaks: too short, too long, a character outside 32..127, or no ASCII letter. For example,
     * "123456" with a minimum of 6 passes the length and character checks but has zero letters, so
     * it gets the requires-alpha message. 'é' (233) gives the illegal-character message.
     */
    private String validatePassword(String passString) {
        if (passString.length() < mPasswordMinLength) {
            return getResources().getQuantityString(R.plurals.password_must_contain_characters,
                    1, 6, "1");
        }
        if (passString.length() > mPasswordMaxLength) {
            return getString(R.string.lockpassword_password_too_long, mPasswordMaxLength);
        }
        int letters = 0;
        for (int i = 0; i < passString.length(); i++) {
            char c = passString.charAt(i);
            // allow only characters from space to DEL
            if (c < 32 || c > 127) {
                return getString(R.string.lockpassword_illegal_character);
            }
            if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
                letters++;
            }
        }
        if ((letters == 0)) {
            return getString(R.string.lockpassword_password_requires_alpha);
        }
        return null;
    }

    private void registerActionCompleteReceiver() {
        KnoxLog.d(TAG, "registerActionCompleteReceiver");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.samsung.android.intent.action.REQUEST_CANCEL_SFOLDER_SETUP");
        getActivity().registerReceiver(actionCompleteReceiver, intentFilter);
    }

    private void handleNext() {
        String passwordString = mPasswordEntry.getText().toString();

        if (TextUtils.isEmpty(passwordString)) {
            KnoxLog.f(TAG, "Password entry is empty");
            return;
        }

        String error = null;
        // The stage changes only when validation passes. On failure, error is set and shown after
        // the branches.
        if (passwordStage == STAGE_ONE) {
            SALogging.getInstance().insertEventLog("481", "4812");
            error = validatePassword(passwordString);
            if (error == null) {
                passwordStage = STAGE_TWO;
                mHeaderText.setText(getString(R.string.enter_password_again_to_confirm));
                firstPassword = passwordString;
                mContinueButtonText.setText(getString(R.string.ok));
                handleContinueButtonVisibilty(false);
                // Swaps both filters for one LengthFilter equal to the first password's length.
                // With an 8-character first entry, the confirmation is capped at 8 and the
                // too-long message no longer appears.
                int maxLength = mPasswordEntry.length();
                mPasswordEntry.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
                // Clearing the text fires onTextChanged, which fails validation and keeps continue
                // disabled. The header is left alone because the stage is now two.
                mPasswordEntry.setText("");
                mPasswordEntry.requestFocus();
            }
        } else if (passwordStage == STAGE_TWO) {
            // On a mismatch the stage and firstPassword stay as they are, so only the confirmation
            // is retried.
            if (firstPassword.equals(passwordString)) {
                mPasswordMatched = true;
                SALogging.getInstance().insertEventLog("481", "4815", "Set pwd_again");
                SSEncryptPassword encrypt = new SSEncryptPassword();
                encrypt.encryptPin(passwordString);

                // The confirmed text goes into the response extras under "Pin" and is sent with
                // code 223 before the activity finishes.
                Bundle extras = new Bundle();
                extras.putString("Pin", passwordString);

                BNRManager.getInstance(getContext()).sendResponse(223, extras);
                getActivity().finish();
            } else {
                mPasswordMatched = false;
                SALogging.getInstance().insertEventLog("481", "4818", "Set pwd_don’tmatch");
                mPasswordEntry.setText("");
                handleContinueButtonVisibilty(false);
                mHeaderText.setText(getString(R.string.password_dont_match));
                mHeaderText.announceForAccessibility(mHeaderText.getText());
            }
        }
        // Only the stage-one validation can set error.
        if (null != error) {
            mHeaderText.setText(error);
            mHeaderText.announceForAccessibility(mHeaderText.getText());
        }
    }

    private void handleContinueButtonVisibilty(boolean status) {
        // Disabled means 40% opacity and no clicks; enabled means fully opaque.
        mContinueButton.setAlpha(status ? 1f : 0.40f);
        mContinueButton.setClickable(status);
        mContinueButton.setEnabled(status);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
            case R.id.btn_cancel_layout:
                handleCancelButtonSALogs();
                // The keyboard is hidden before the task closes. The response 229 carries no
                // extras, and finishAndRemoveTask also drops the task from recents.
                mInputMethodManager.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
                BNRUtils.clearPreference("SmartSwitchData", getActivity());
                BNRManager.getInstance(getContext()).sendResponse(229, null);
                getActivity().finishAndRemoveTask();
                break;
            case R.id.btn_continue_layout:
                handleNext();
                break;
            default:
                break;
        }
    }

    /**
     * The event code depends on the stage and, in stage two, on whether the last confirmation
     * matched.
     */
    private void handleCancelButtonSALogs() {
        if (passwordStage == STAGE_ONE) {
            SALogging.getInstance().insertEventLog("481", "4811");
        } else if (passwordStage == STAGE_TWO && mPasswordMatched) {
            SALogging.getInstance().insertEventLog("481", "4814", "Set pwd_again");
        } else if (passwordStage == STAGE_TWO && !mPasswordMatched) {
            SALogging.getInstance().insertEventLog("481", "4817", "Set pwd_don’tmatch");
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL is the action id reported for the Enter key, so Enter, Done and Next all act
        // like tapping continue. Returning true consumes the action.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            handleNext();
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //do nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Revalidates the whole text on every change. In stage one the header shows either the
        // error or the tap-continue prompt. In stage two the header keeps its confirm or
        // don't-match text, and the confirmation must still pass the same rules before OK is
        // enabled.
        String error = null;
        String passString = mPasswordEntry.getText().toString();
        error = validatePassword(passString);
        if (error == null) {
            mContinueButton.setClickable(true);
            mContinueButton.setEnabled(true);
            mContinueButton.setAlpha(1f);
            if (passwordStage == STAGE_ONE)
                mHeaderText.setText(getString(R.string.tap_continue_when_you_are_done));
        } else {
            if (passwordStage == STAGE_ONE)
                mHeaderText.setText(error);
            handleContinueButtonVisibilty(false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        //do nothing
    }

    @Override
    public void onDestroy() {
        // Cleared before unregistering so a late broadcast cannot finish the activity.
        isRunning = false;
        unregisterActionCompleteReceiver();
        super.onDestroy();
    }

    private void unregisterActionCompleteReceiver() {
        getActivity().unregisterReceiver(actionCompleteReceiver);
    }

    /**
     * Only records an event, chosen like handleCancelButtonSALogs but with its own codes. It does
     * not change the stage or close anything.
     */
    public void onBackPressed() {
        if (passwordStage == STAGE_ONE) {
            SALogging.getInstance().insertEventLog("481", "4810");
        } else if (passwordStage == STAGE_TWO && mPasswordMatched) {
            SALogging.getInstance().insertEventLog("481", "4813", "Set pwd_again");
        } else if (passwordStage == STAGE_TWO && !mPasswordMatched) {
            SALogging.getInstance().insertEventLog("481", "4816", "Set pwd_don’tmatch");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through the activity's onBackPressed, so it follows the same
                // path as the back key. The null check covers a detached fragment.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
