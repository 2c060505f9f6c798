/*
 * Shows the welcome and consent screen of the setup wizard. onCreate injects the presenter, asks
 * it whether data will be restored, and builds the header, the agree button and the terms text
 * with a tappable title. Tapping agree finishes with RESULT_OK when an account is already present
 * or the device is a shop demo or isLDUModel device. Otherwise it starts a sign-in intent and
 * waits for request code 2 in onActivityResult. Account saving goes through the presenter, which
 * reports back through onSaveAccountSuccess and onSaveAccountError, and isDataTobeRestored picks
 * both the header texts and the event codes passed to SALogging.
 */
package com.samsung.knox.securefolder.presentation.switcher.setupwizard.view;

import android.accounts.Account;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.common.provider.DbHelper;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.view.MaxLargeSizeTextView;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.containeragent.ui.settings.KnoxSettingsTnCActivity;
import com.samsung.knox.securefolder.daggerDI.switcher.SwitcherComponent;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.model.postprovisioningtask.AbstractTask;
import com.samsung.knox.securefolder.presentation.switcher.setupwizard.presenter.WelcomeActivityPresenter;

import javax.inject.Inject;

public class WelcomeActivity extends AppCompatActivity
		implements View.OnClickListener, WelcomeActivityPresenter.View {

	private static final String TAG = "WelcomeActivity";
    @Inject
    WelcomeActivityPresenter activityPresenter;

	private Button mButton;
	/**
	 * Set once in onCreate from the presenter and read by the header, the terms span and the agree
	 * button to pick texts and event codes.
	 */
	private boolean isDataTobeRestored = false;
	private Context mContext;
	/**
	 * Cached in onCreate; together with isNeedToFollowTablet it decides whether the terms text is
	 * centred.
	 */
	private boolean isTabletDevice;
	private boolean isNeedToFollowTablet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (null != getSupportActionBar()) {
			getSupportActionBar().hide();
		}

		isTabletDevice  = CommonUtils.isTablet();
		isNeedToFollowTablet = CommonUtils.isNeedToFollowTabletLayout(this);

		//To load portrait orientation layout only on phones device
		if (!isTabletDevice) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		if (!CommonUtils.isTablet()) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		setContentView(R.layout.setupwizard_welcome_activity);
		mContext = this;
		SwitcherComponent switcherComponent = SFApplication.getSwitcherComponent();
		// Without the component onCreate returns before setupUI, so the layout shows its default
		// texts and the button has no listener.
		if(switcherComponent == null) return;
		switcherComponent.getSetupWizardComponentBuilder().getSWSubComponent().inject(this);
		Log.d(TAG, " : onCreate");

		activityPresenter.attachView(this);
		// Must be read before setupUI, because setupHeaderAndSubHeader and the click handlers
		// depend on it.
		isDataTobeRestored = activityPresenter.shouldRestoreData(this);
		setupUI();
	}

	private void setupUI() {
		setupHeaderAndSubHeader();
		setUpAgreeButton();
		openTermsAndConditionsPage();
	}

	private void setUpAgreeButton() {
		// Agree and Continue
		mButton = (Button) findViewById(R.id.confirm_button);
		mButton.setText(getResources().getString(R.string.sf_welcome_agree_button));
		FontScaleHelper.setMaxFontScale(this, mButton);
		mButton.setClickable(true);
		mButton.setOnClickListener(WelcomeActivity.this);
	}

	public void setupHeaderAndSubHeader() {
		TextView header = (TextView) findViewById(R.id.securefolder_welcome_text);
		MaxLargeSizeTextView subHeader = (MaxLargeSizeTextView) findViewById(R.id.sf_welcome_subtext);
		// When no restore is pending, the header and subheader keep the texts from the layout.
		if (isDataTobeRestored) {
			header.setText(R.string.sf_welcome_back);
			subHeader.setText(R.string.sf_welcome_back_subtext);
		}
	}

	public void openTermsAndConditionsPage() {
		TextView tncTextView = (TextView) findViewById(R.id.sf_t_and_c);

		if (isTabletDevice || isNeedToFollowTablet) {
			tncTextView.setGravity(Gravity.CENTER);
		}
		tncTextView.setOnClickListener(this);

		String termsDesc = getResources().getString(R.string.tnc_desc);
		String termsTitle = getResources().getString(R.string.terms_and_conditions_title);
		// termsTitle is formatted into termsDesc, and the styled range below marks where the title
		// landed in the formatted text.
		SpannableString styledTerms = SpannableString.valueOf(String.format(termsDesc, termsTitle));

		final ClickableSpan clickableSpan = new ClickableSpan() {
			@Override
			public void onClick(View textView) {
				Intent intent = new Intent(WelcomeActivity.this, KnoxSettingsTnCActivity.class);
				startActivity(intent);
				if (isDataTobeRestored) {
					SALogging.getInstance().insertEventLog("055", "0550");
				} else {
					SALogging.getInstance().insertEventLog("051", "0510");
				}
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
			}
		};

		// The range starts at the index of "%s" in the unformatted description and spans the
		// title's length. Example: description "Read %s now" and title "Terms" give start 5 and
		// end 10, covering "Terms" in "Read Terms now". This holds only while nothing before "%s"
		// changes length when formatted.
		int start = termsDesc.indexOf("%s");
		int end = start + termsTitle.length();
		styledTerms.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledTerms.setSpan(new ForegroundColorSpan(mContext.getColor(R.color.light_theme_highligt_text)),
				start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		styledTerms.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		tncTextView.setText(styledTerms);
		// LinkMovementMethod is what routes taps to the ClickableSpan, and the transparent
		// highlight hides the tap highlight. The view's own click listener is this activity, whose
		// onClick ignores any id other than confirm_button.
		tncTextView.setHighlightColor(Color.TRANSPARENT);
		tncTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, " : onDestroy");
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		super.onBackPressed();
		// After the default back handling, the result is set to RESULT_CANCELED and finish is
		// called, so the caller sees a cancel.
		this.setResult(RESULT_CANCELED);
		this.finish();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.confirm_button) {
			if (isDataTobeRestored) {
				SALogging.getInstance().insertEventLog("055", "0551");
			} else {
				SALogging.getInstance().insertEventLog("051", "0511");
			}
			// isSAAvailable has a side effect: for a non-null account it saves that account
			// through the presenter before returning true. Because of short-circuiting, the shop
			// demo and isLDUModel checks run only when no account is found.
			if (isSAAvailable(CommonUtils.getSamsungAccount(mContext))
					|| CommonUtils.isShopDemo(mContext) || CommonUtils.isLDUModel()) {
				this.setResult(RESULT_OK);
				this.finish();
			} else {
				signInOrCreateSA("com.solvalor.action.samsungaccount.SIGNIN_POPUP");
			}
		}

	}

	private boolean isSAAvailable(Account account) {
		if (null != account) {
			activityPresenter.saveSAToDB(mContext);
		}
		return (null != account);
	}

	private void signInOrCreateSA(String appName) {
		Intent intent = new Intent(appName);
		intent.putExtra("client_id", "YOUR_CLIENT_ID");
		intent.putExtra("client_secret", "YOUR_CLIENT_SECRET");
		intent.putExtra("mypackage", mContext.getPackageName());
		intent.putExtra("OSP_VER", "OSP_02");
		intent.putExtra("MODE", "ADD_ACCOUNT");

		try {
			// Request code 2 must match the check in onActivityResult. The button is disabled only
			// after a successful launch, so if no activity handles the intent the button stays
			// tappable.
			startActivityForResult(intent, 2);
			mButton.setClickable(false);
		} catch (ActivityNotFoundException anfe) {
			Log.e(TAG, "Exception : " + anfe.getMessage());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "requestCode " + requestCode + " resultCode " + resultCode + " data " +data);
		// A RESULT_OK from the sign-in saves the account and finishes with RESULT_OK. Any other
		// result re-enables the button so the user can tap agree again.
		if (2 == requestCode) {
			if (resultCode == RESULT_OK) {
				activityPresenter.saveSAToDB(this);
				setResult(RESULT_OK);
				WelcomeActivity.this.finish();
			} else {

				mButton.setClickable(true);
			}
		}
	}

	@Override
	public void onSaveAccountSuccess(AbstractTask task) {
		DbHelper.writeLog(this, TAG, "saveSamsungAccount:onSuccess() ");
		Log.d(TAG, "onSuccess:");
	}

	@Override
	public void onSaveAccountError(AbstractTask task, int errorCode) {
		DbHelper.writeLog(this, TAG, "saveSamsungAccount:onError() " + errorCode);
		Log.d(TAG, "onError: errorCode: " + errorCode);
	}
}
