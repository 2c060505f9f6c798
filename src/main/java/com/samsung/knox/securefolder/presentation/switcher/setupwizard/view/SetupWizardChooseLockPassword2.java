/*
 * Hosts the PIN or password entry screen. onCreate reads the requested password quality from the
 * launching intent and passes it to a Dagger subcomponent builder, which injects the logger,
 * presenter and fragment; only then does it attach the presenter, set up the action bar and add or
 * look up the fragment. The fragment gets the logger and presenter back through the two Injector
 * getters at the end. The public static isChangePwdRequired flag is shared by all instances:
 * onCreate resets it to false, and onKeyDown reads it to decide whether back and home are
 * swallowed.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.daggerDI.setupwizard.SWSubComponent;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.domain.abstractions.ILogger;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.Util;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.ChooseLockPasswordPresenter;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.view.fragments.ChooseLockPasswordFragment;

import javax.inject.Inject;

public class SetupWizardChooseLockPassword2 extends AppCompatActivity
		implements ChooseLockPasswordPresenter.View, ChooseLockPasswordFragment.Injector {

	private static final String TAG = "ChooseLockPassword";
	/**
	 * Quality used when the intent has no "lockscreen.password_type" extra; onCreate overwrites it
	 * before injection, so the presenter and fragment are always built for the value read there.
	 */
	protected int mRequestedQuality = DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
	/**
	 * Tag under which the fragment is added, so a recreated activity can find the restored
	 * fragment instead of adding a second copy.
	 */
	public static final String CHOOSE_LOCK_PWD_TAG = "choose_lock_password";

	// boolean for flag should change password or pin
	public static boolean isChangePwdRequired = false;
	@Inject
	ILogger mLogger;

	@Inject
	ChooseLockPasswordPresenter choosePinOrPasswordPresenter;
	@Inject
	ChooseLockPasswordFragment chooseLockPasswordFragment;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only IllegalArgumentException is caught here. A null switcher component or subcomponent
		// makes onCreate return early, leaving the injected fields null and no fragment added.
		try {
			isChangePwdRequired = false;
			super.onCreate(savedInstanceState);
			setContentView(R.layout.locks_fragment_layout);
			Context context = getApplicationContext();
			mRequestedQuality = getSetLockType();
			SwitcherComponent switcherComponent = SFApplication.getSwitcherComponent();
			if (switcherComponent == null) {
				return;
			}
			SWSubComponent swSubComponent = switcherComponent.getSetupWizardComponentBuilder().getSWSubComponent();
			if (swSubComponent == null) {
				return;
			}
			swSubComponent.getChooseLockTypeComponentBuilder().setPasswordType(mRequestedQuality).build().inject(this);
			mLogger.d(TAG, " : onCreate");
			// Attach before initActionBar, which asks the presenter whether the quality is
			// alphanumeric in order to choose the title.
			choosePinOrPasswordPresenter.attachCallback(this);
			initActionBar(context);
			initChooseLockFragment(savedInstanceState);
			// Phones are locked to portrait; tablets keep their rotation.
			if (!CommonUtils.isTablet()) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			// The finger and iris extras are read here only to be logged.
			boolean isFromFinger = getIntent().getBooleanExtra("fromFinger", false);
			boolean isFromIris = getIntent().getBooleanExtra("fromIris", false);
			mLogger.d(TAG, "mIsFromFinger = " + isFromFinger + ", mIsFromIris = " + isFromIris);
		} catch (IllegalArgumentException e) {
			mLogger.e(TAG, "Exception : " + e.getMessage());
		}
	}

	private void initChooseLockFragment(Bundle savedInstanceState) {
		// On a first launch the injected fragment is added under CHOOSE_LOCK_PWD_TAG. After
		// recreation the framework has already restored a fragment, so the field is replaced with
		// that restored instance, found by the same tag.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.content_frame, chooseLockPasswordFragment, CHOOSE_LOCK_PWD_TAG).commit();
		} else {
			chooseLockPasswordFragment = (ChooseLockPasswordFragment) getSupportFragmentManager()
					.findFragmentByTag(CHOOSE_LOCK_PWD_TAG);
			getSupportFragmentManager().beginTransaction().attach(chooseLockPasswordFragment);
		}
	}

	private void initActionBar(Context context) {
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.locktype_action_bar_layout);
			TextView actionBarTitle = ((TextView) actionBar.getCustomView()
					.findViewById(R.id.locktype_actionbar_title));

			String secFolderName = Util.getSecureFolderName(context);
			String pwdTitle = "";
			String pinTitle = "";
			// Galaxy-branded builds take the PIN title from the _jpn string, and the folder name is
			// not formatted in.
			if (CommonUtils.isSecBrandAsGalaxy()) {
				pinTitle = context.getString(R.string.knox_locktype_set_pin_title_jpn);
				pwdTitle = context.getString(R.string.knox_locktype_set_password_title);
			} else {
				pwdTitle = context.getString(R.string.knox_locktype_set_password_title);
				pinTitle = String.format(context.getString(R.string.knox_locktype_set_pin_title), secFolderName);
			}
			// Titles are set only when the usePhoneLayout resource is true. For an alphanumeric
			// quality the password title goes into the custom view and is copied into the action
			// bar title. Otherwise only the custom view shows the PIN title.
			if (getResources().getBoolean(R.bool.usePhoneLayout)) {
				actionBar.setDisplayShowHomeEnabled(false);
				actionBar.setTitle(actionBarTitle.getText());
				if (choosePinOrPasswordPresenter.isAlphaNumericMode(mRequestedQuality)) {
					actionBarTitle.setText(pwdTitle);
					actionBar.setTitle(actionBarTitle.getText());
				} else {
					actionBarTitle.setText(pinTitle);
				}
			}
		}
	}

	private int getSetLockType() {
		final Intent intent = getIntent();
		// Example: an intent without the extra returns the field's current value, which is
		// PASSWORD_QUALITY_NUMERIC on first creation.
		int quality = intent.getIntExtra("lockscreen.password_type", mRequestedQuality);
		return quality;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and home fall through to default when isChangePwdRequired is false and so reach
		// super. When it is true they are consumed by returning true. Every other key always
		// reaches super.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
			case KeyEvent.KEYCODE_HOME:
				if (isChangePwdRequired){
					return true;
				}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		try {
			// On tablets the soft keyboard is hidden using the content view's window token. A
			// SecurityException or IllegalArgumentException is logged, and super.onDestroy still
			// runs.
			if (CommonUtils.isTablet()) {
				InputMethodManager mImm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
				if( mImm != null ){
					mImm.hideSoftInputFromWindow(findViewById(android.R.id.content).getWindowToken(), 0);
				}
			}
		} catch (SecurityException | IllegalArgumentException e) {
			mLogger.e(TAG, "Exception : " + e.getMessage());
		}
		super.onDestroy();
	}
	/**
	 * Called by the fragment through the Injector interface; it returns null if onCreate skipped
	 * injection.
	 */
	@Override
	public ILogger getLogger() {
		return mLogger;
	}

	@Override
	public ChooseLockPasswordPresenter getChooseLockPasswordPresenter() {
		return choosePinOrPasswordPresenter;
	}
}
