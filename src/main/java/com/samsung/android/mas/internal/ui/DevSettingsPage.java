/*
 * A developer settings screen, gated by a password dialog, where test mode, ad event toasts and
 * mock device settings are switched on and off. The switch listeners write to DevSettingsManager,
 * which also supplies the stored state used to set the switches when the screen opens. The two
 * sub-switches sit in a layout that is shown only while test mode is on. Turning test mode off
 * unchecks them, so their own listeners clear the matching settings. Turning mock settings on
 * opens a dialog whose values are kept only if the manager accepts them.
 */
package com.samsung.android.mas.internal.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.android.mas.R;
import com.samsung.android.mas.internal.utils.DevSettingsManager;

public class DevSettingsPage extends Activity {

    private static final String TAG = "DevSettingsPage";

    /**
     * Created in onCreate right after the password dialog is shown; the dialog's button handlers
     * read it only when clicked, and by then it is set.
     */
    private DevSettingsManager mDevSettingsManager;

    private Switch enableTestModeSwitch;
    private Switch enableAdEventToastSwitch;
    private Switch enableMockSettingsSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_mode_settings_page);
        setTitle(R.string.test_mode_title_settings);

        // The dialog is shown before the rest of the screen is set up. Because it cannot be
        // cancelled, the screen behind it stays blocked until the right password is entered or the
        // user leaves.
        showPassWordDialog();

        enableTestModeSwitch = findViewById(R.id.switch_EnableTestMode);
        enableAdEventToastSwitch = findViewById(R.id.switch_EnableAdEventToast);
        enableMockSettingsSwitch = findViewById(R.id.switch_EnableMockSettings);

        final LinearLayout testModeSettingsView = findViewById(R.id.ly_TestModeSettings);

        mDevSettingsManager = new DevSettingsManager(this);
        boolean testMode = mDevSettingsManager.getTestModeFlag();

        enableTestModeSwitch.setChecked(testMode);
        // Sub-switch states are read only when test mode is on; otherwise they keep their layout
        // defaults and stay hidden.
        if (!testMode) {
            testModeSettingsView.setVisibility(View.GONE);
        } else {
            testModeSettingsView.setVisibility(View.VISIBLE);
            enableAdEventToastSwitch.setChecked(mDevSettingsManager.getAdEventToastFlag());
            enableAdEventToastSwitch.setChecked(mDevSettingsManager.getAdEventToastFlag());
            enableMockSettingsSwitch.setChecked(mDevSettingsManager.getMockSettingsFlag());
        }

        // Listeners are attached after the initial setChecked calls, so loading the stored state
        // does not write it back or open dialogs.
        enableTestModeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // Test mode is turned on whether or not the disclaimer is accepted; the
                    // disclaimer flag only decides whether the popup appears again next time.
                    if (!mDevSettingsManager.getUserDisclaimerFlag()) {
                        showUserDisclaimerPopup();
                    }
                    mDevSettingsManager.setTestModeFlag(true);
                    testModeSettingsView.setVisibility(View.VISIBLE);
                } else {
                    // Unchecking these fires their listeners only if they were checked. That turns
                    // the toast flag off and clears mock settings before test mode itself is
                    // turned off.
                    enableAdEventToastSwitch.setChecked(false);
                    enableMockSettingsSwitch.setChecked(false);
                    testModeSettingsView.setVisibility(View.GONE);
                    mDevSettingsManager.setTestModeFlag(false);
                }
            }
        });

        enableAdEventToastSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                mDevSettingsManager.setAdEventToastFlag(isChecked);
            }
        });

        enableMockSettingsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Checking opens the dialog without saving anything yet. Unchecking drops any
                // stored mock values, and this includes the automatic uncheck on cancel or when
                // test mode goes off.
                if (isChecked) {
                    showMockSettingDialog();
                } else {
                    mDevSettingsManager.clearMockSettings();
                }
            }
        });
    }

    /***
     * Shows the user disclaimer popup.
     */
    private void showUserDisclaimerPopup() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DevSettingsPage.this);
        // The popup cannot be dismissed by the back key or an outside touch, so one of its two
        // buttons must be pressed.
        alertDialog.setCancelable(false);

        TextView textView = new TextView(DevSettingsPage.this);
        textView.setText(R.string.test_mode_user_disclaimer);

        final LinearLayout ll = new LinearLayout(DevSettingsPage.this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(textView);
        ll.setPadding(42, 20, 42, 20);
        alertDialog.setView(ll);

        alertDialog.setTitle(R.string.test_mode_dialog_title_disclaimer);

        alertDialog.setPositiveButton(R.string.test_mode_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Only acceptance is stored; the cancel button leaves the flag unset, so the popup
                // shows again on the next enable.
                mDevSettingsManager.setUserDisclaimerFlag(true);
            }
        });

        alertDialog.setNegativeButton(R.string.test_mode_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        final AlertDialog passwordDialog = alertDialog.create();
        passwordDialog.show();
    }

    /**
     * Password dialog popup.
     */
    private void showPassWordDialog() {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DevSettingsPage.this);
        alertDialog.setCancelable(false);

        final EditText confirmPass = new EditText(DevSettingsPage.this);
        confirmPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        confirmPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
        confirmPass.setHint(R.string.test_mode_dialog_password_hint);

        final LinearLayout ll = new LinearLayout(DevSettingsPage.this);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(confirmPass);
        ll.setPadding(42, 20, 42, 20);
        alertDialog.setView(ll);

        alertDialog.setTitle(R.string.test_mode_dialog_title_password);

        // An empty listener so that the builder creates the button. Its real handler is attached
        // after show() and replaces the default handling, which would close the dialog on any
        // press.
        alertDialog.setPositiveButton(R.string.test_mode_dialog_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        alertDialog.setNegativeButton(R.string.test_mode_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        });
        final AlertDialog passwordDialog = alertDialog.create();
        passwordDialog.show();

        // getButton returns the button only after show(), which is why this is done here. This
        // handler keeps the dialog open on a wrong entry and dismisses it only on an exact match
        // with the stored password.
        passwordDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String textValue = confirmPass.getText().toString();
                String testModePassword = mDevSettingsManager.getTestPassword();
                if (testModePassword.equals(textValue)) {
                    passwordDialog.dismiss();
                } else {
                    Toast.makeText(DevSettingsPage.this, "wrong password!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Cancelling the password dialog closes the whole settings screen.
        passwordDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /***
     * Method to show mock setting dialog.
     */
    private void showMockSettingDialog() {
        LayoutInflater li = LayoutInflater.from(this);
        // Inflated without a parent because the dialog takes the view as its content.
        View mockSettingView = li.inflate(R.layout.layout_mock_settings, null);

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(DevSettingsPage.this);
        alertDialog.setCancelable(false);
        alertDialog.setView(mockSettingView);
        alertDialog.setTitle(R.string.test_mode_dialog_title_mock_settings);
        alertDialog.setPositiveButton(R.string.test_mode_dialog_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        alertDialog.setNegativeButton(R.string.test_mode_dialog_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        final AlertDialog mockSettingDialog = alertDialog.create();
        mockSettingDialog.show();

        // The fields come from the inflated view and are prefilled with the stored mock values, so
        // an edit starts from the current ones.
        final EditText mccmncView = mockSettingView.findViewById(R.id.input_Mccmnc);
        final EditText cscView = mockSettingView.findViewById(R.id.input_Csc);
        final EditText deviceModelView = mockSettingView.findViewById(R.id.input_DeviceModel);

        mccmncView.setText(mDevSettingsManager.getMccMnc());
        cscView.setText(mDevSettingsManager.getCsc());
        deviceModelView.setText(mDevSettingsManager.getDeviceModel());

        // Save dismisses the dialog only when setMockSettings accepts the three strings. Otherwise
        // the dialog stays open and shows a toast, so the inputs can be corrected.
        mockSettingDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mDevSettingsManager.setMockSettings(mccmncView.getText().toString(),
                        cscView.getText().toString(), deviceModelView.getText().toString())) {
                    mockSettingDialog.dismiss();
                    Toast.makeText(DevSettingsPage.this, "Mock Settings Updated.", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DevSettingsPage.this, "Invalid Inputs!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        mockSettingDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mockSettingDialog.dismiss();
                // Unchecking the switch here triggers its listener, which calls clearMockSettings,
                // so a cancelled dialog also drops the stored mock values.
                enableMockSettingsSwitch.setChecked(false);
            }
        });
    }
}
