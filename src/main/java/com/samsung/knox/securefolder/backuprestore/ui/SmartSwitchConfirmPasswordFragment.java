/*
 * Password screen for a SmartSwitch restore, allowed only inside SmartSwitchPassword. The OK
 * button is enabled only while the entry length is between BaseFragment's mPasswordMinLength and
 * mPasswordMaxLength. OK, or the keyboard's enter, done or next action, calls confirmPassword,
 * which checks the password against the session key and encoded text that SmartSwitchBnrService
 * stored in MetaManager. On success it stores the password, sends 224 to BNRManager so the service
 * starts the restore task, and opens the folder container. Cancel, back and up all show a dialog
 * whose delete button sends 228.
 */
package com.samsung.knox.securefolder.backuprestore.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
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
import com.samsung.knox.securefolder.backuprestore.MetaManager;
import com.samsung.knox.securefolder.backuprestore.db.DBHelper;
import com.samsung.knox.securefolder.backuprestore.smartswitch.SSEncryptPassword;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;

public class SmartSwitchConfirmPasswordFragment extends BaseFragment
        implements View.OnClickListener, TextView.OnEditorActionListener,
        TextWatcher {
    private LinearLayout mCancelButton;
    private LinearLayout mContinueButton;
    private TextView mHeaderText;
    /**
     * True after a failed check and false after a valid one; it only chooses which SALogging event
     * ids are sent, and typing does not reset it.
     */
    private Boolean mIncorrectPassword = false;
    private InputMethodManager mInputMethodManager;
    private TextView mPasswordEntry;
    private TextView mContinueButtonText;
    String TAG=this.getClass().getSimpleName();
    /**
     * Passed as the userId extra when the folder container opens.
     */
    private int mMyUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any other host activity gets a SecurityException in onCreate.
        if(!(getActivity() instanceof SmartSwitchPassword)){
            throw new SecurityException("Fragment contained in wrong activity");
        }
        final ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.confirm_secure_folder_password);
        }
        mInputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        mMyUserId = UserHandleWrapper.semGetMyUserId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view comes entirely from BaseFragment.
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
        mContinueButtonText.setText(getString(R.string.ok));
        // OK starts disabled until onTextChanged sees a length in range.
        handleContinueButtonVisibilty(false);
        mContinueButton.setOnClickListener(this);

        mPasswordEntry = view.findViewById(R.id.password_entry_text);
        mPasswordEntry.addTextChangedListener(this);
        mPasswordEntry.setOnEditorActionListener(this);
        InputFilter[] FilterArray = new InputFilter[1];
        // The filter stops input beyond mPasswordMaxLength, so the upper bound checked in
        // onTextChanged already holds for typed text.
        FilterArray[0] = new InputFilter.LengthFilter(mPasswordMaxLength);
        mPasswordEntry.setFilters(FilterArray);
        mPasswordEntry.requestFocus();
        mInputMethodManager.showSoftInput(mPasswordEntry, InputMethodManager.SHOW_IMPLICIT);

        mHeaderText = view.findViewById(R.id.header_text);
        mHeaderText.setText(getString(R.string.restore_secure_folder_data_text));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.findViewById(R.id.header_text).getLayoutParams();
        // setMargins takes raw pixels, so 90 is not scaled by screen density.
        layoutParams.setMargins(0, 90, 0, 0);
    }

    /**
     * An alpha of 0.4 gives the disabled look and 1 the enabled look; clickable and enabled change
     * together.
     */
    private void handleContinueButtonVisibilty(boolean visible) {
        if (visible) {
            mContinueButton.setAlpha(1F);
            mContinueButton.setClickable(true);
            mContinueButton.setEnabled(true);
        } else {
            mContinueButton.setAlpha(0.4F);
            mContinueButton.setClickable(false);
            mContinueButton.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // OK is enabled when min ≤ length ≤ max; a length one below the minimum, or an empty
        // entry, leaves it dimmed.
        if ((mPasswordEntry.getText().toString().length() >= mPasswordMinLength) && (mPasswordEntry.getText().toString().length() <= mPasswordMaxLength)) {
            mContinueButton.setClickable(true);
            mContinueButton.setEnabled(true);
            mContinueButton.setAlpha(1F);
        } else {
            handleContinueButtonVisibilty(false);
        }
    }

    @Override
    public void onClick(View view) {
        // Both buttons hide the keyboard first; the analytics event id depends on whether the last
        // attempt failed.
        switch (view.getId()) {
            case R.id.btn_cancel_layout:
                if (mIncorrectPassword) {
                    SALogging.getInstance().insertEventLog("483", "4837", "Confirm_pwd_don’tmatch");
                } else {
                    SALogging.getInstance().insertEventLog("483", "4831");
                }
                mInputMethodManager.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
                showCancelDialog();
                break;

            case R.id.btn_continue_layout:
                if (mIncorrectPassword) {
                    SALogging.getInstance().insertEventLog("483", "4838", "Confirm_pwd_don’tmatch");
                } else {
                    SALogging.getInstance().insertEventLog("483", "4832");
                }
                mInputMethodManager.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
                confirmPassword();
                break;
        }
    }

    /**
     * Delete sends 228, which makes the service clear the restore-present flag and tear down, and
     * then finishes the activity. Cancel only logs and closes the dialog.
     */
    private void showCancelDialog() {
        Activity activity = getActivity();
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setTitle(R.string.delete_restore_data_from_phone)
                .setMessage(R.string.if_you_dont_phone)
                .setCancelable(true)
                .setPositiveButton(getString(R.string.delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SALogging.getInstance().insertEventLog("483", "4834");
                        DBHelper.getInstance(SmartSwitchConfirmPasswordFragment.this.getContext()).insertToBnrLogTable
                                (System.currentTimeMillis(),
                                        "[" + TAG + "] ACTION_DELETE_SMARTSWITCH_DATA");

                        BNRManager.getInstance(SmartSwitchConfirmPasswordFragment.this.getContext()).sendResponse(228, null);
                        getActivity().finish();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        SALogging.getInstance().insertEventLog("483", "4833");
                    }
                });
        alertDialogBuilder.create();
        alertDialogBuilder.show();
    }

    /**
     * Unlike OK, the keyboard action reaches here without the length check, so an entry shorter
     * than the minimum can still be validated.
     */
    private void confirmPassword() {


        String passwordText = mPasswordEntry.getText().toString();
        String sessionKey = MetaManager.getInstance(this.getContext()).getSessionKey();
        String encodedText = MetaManager.getInstance(this.getContext()).getEncodedText();
        SSEncryptPassword passwordValidator = new SSEncryptPassword();
        boolean isValid = passwordValidator.isValid(passwordText, sessionKey, encodedText,
                "SmartSwitchMobileTestText0192837465)(*&^%$#@!");

        if (isValid) {
            mIncorrectPassword = false;
            // The password goes into MetaManager before 224 is sent. Then the activity finishes
            // and the folder container opens.
            MetaManager.getInstance(this.getContext()).setUserPassword(passwordText);
            //insertLog
            DBHelper.getInstance(this.getContext()).insertToBnrLogTable
                    (System.currentTimeMillis(),
                            "[" + TAG + "] ACTION_SMARTSWITCH_RESTORE_PASWORD_SUCCESS");

            BNRManager.getInstance(this.getContext()).sendResponse(224, null);
            getActivity().finish();
            startFolderView();
        } else {
            // Clearing the entry fires onTextChanged with length 0, which dims OK again.
            mIncorrectPassword = true;
            mHeaderText.setText(getString(R.string.incorrect_password_text));
            mPasswordEntry.setText("");
        }


    }

    /**
     * Same as cancel, with different event ids.
     */
    protected void onBackPressed() {
        if (!mIncorrectPassword) {
            SALogging.getInstance().insertEventLog("483", "4830");
        } else {
            SALogging.getInstance().insertEventLog("483", "4836", "Confirm_pwd_don’t match");
        }
        mInputMethodManager.hideSoftInputFromWindow(mPasswordEntry.getWindowToken(), 0);
        showCancelDialog();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // IME_NULL covers the enter key, so enter, done and next all submit.
        if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
            confirmPassword();
            return true;
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up shows the delete dialog instead of navigating.
            case android.R.id.home:
                showCancelDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void startFolderView(){
        // An explicit component in this package; NEW_TASK together with CLEAR_TASK clears that
        // task before the container starts.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.samsung.knox.securefolder", "com.samsung.knox.securefolder.presentation.foldercontainer.view.FolderContainer");
        intent.putExtra("userId",mMyUserId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
