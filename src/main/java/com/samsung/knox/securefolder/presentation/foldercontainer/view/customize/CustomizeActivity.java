/*
 * Shows a preview card of the folder's name and icon, a grid of preset icons ending in a letter
 * tile, and a name field, and applies the choice through the injected presenter. onCreate needs
 * injection to succeed before anything else. It then reads the current name and icon file name
 * from the presenter, works out the selected grid position from them or from saved state, and
 * wires the listeners. Text edits go to the presenter, and the CustomiseContract.View callbacks
 * below rebuild the grid so the letter tile follows the typed name. pos, mSfIconName and
 * mEditingAppName are the shared state that apply reads.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.customize;

import com.samsung.android.widget.SemTextViewMembersKt;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.SFApplication;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.common.DeviceProfile;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.FontScaleHelper;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.common.util.PrefsUtils;
import com.samsung.knox.securefolder.common.util.display.DeviceProfileImpl;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.presentation.foldercontainer.contracts.CustomiseContract;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.SemContentObserver;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * This Activity is used to customize the Application Name and icon. Users can
 * choose an Application Icon from the grid or use the first letter of the
 * name as the icon. Users can also edit the name available at the center
 * of the card. The custom name and custom icon are applied to the
 * Secure Folder launcher icon.
 */
public class CustomizeActivity extends Activity implements CustomiseContract.View {

    private static String TAG = "[Folder]." + CustomizeActivity.class.getSimpleName();
    private CustomizeActivity mCustomizeActivity;
    private TextView mCancelButton;
    private TextView mApplyButton;
    private ImageView mAppIconImage;
    private TextView mAppIconText;
    private TextView mAppName;
    private EditText mEditAppName;
    private TextView mInvalidChar;
    private GridView mIconsGridView = null;
    private CustomizeGridAdapter mCustomizeGridAdapter;
    private CardView mCustomCardBackground;

    /**
     * Bundle key for pos, written in onSaveInstanceState and read back both in onCreate and in
     * onRestoreInstanceState.
     */
    static private final String CUSTOM_ICON_POS = "CustomIconPos";
    /**
     * Selected grid index: 0 to noOfIcons-1 for preset icons, and noOfIcons for the letter tile
     * built from the name's first character.
     */
    private int pos = 0;
    private LinearLayout mEditLayout;
    private String mAppname;
    /**
     * Trimmed field text, or mAppname when the field is empty, so the letter tile always has a
     * character to show.
     */
    private String mEditingAppName;
    /**
     * Last text accepted without emoji, or "" when the field was cleared;
     * afterTextChangeContainingEmoji puts it back into the field.
     */
    private String mEditingAppName2;
    private PersonaAdapter mAdapter;
    private SemContentObserver mSemContentObserver;

    private static final String USER_CUSTOMIZED_ICON = "USER_CUSTOMIZED_ICON";
    public int mCurrentUserId;
    /**
     * Letters whose tile is drawn at 28dp instead of 32dp; reduceTextSize checks this list.
     */
    private ArrayList<String> mCharsToReduceSize = new ArrayList<String>();
    private TextView mTitle;
    /**
     * Joined with DISABLE_IMAGE_FLAG by ";" into the private IME options of the name field.
     */
    private static final String DISABLE_EMOTICON_FLAG = "disableEmoticonInput=true";
    private static final String DISABLE_IMAGE_FLAG = "disableImage=true";
    /**
     * Inclusive range used by isEmoji when input is cut at the length limit, so a trailing emoji
     * is dropped rather than kept.
     */
    private static final int emojiStartCodePoint = 0x1F300; // Start codePoint of emoji
    private static final int emojiEndCodePoint = 0x1F5FF; // End codePoint of emoji
    private boolean mShowMaxToast;
    private Toast mMaxToast = null;
    /**
     * Grid drawables; index i here matches index i in iconListPng, whose resource entry name is
     * what gets stored as mSfIconName.
     */
    int[] iconList = {
            R.drawable.sf_custom_00,
            R.drawable.sf_custom_01,
            R.drawable.sf_custom_02,
            R.drawable.sf_custom_03,
            R.drawable.sf_custom_04,
            R.drawable.sf_custom_05,
            R.drawable.sf_custom_06,
            R.drawable.sf_custom_07,
            R.drawable.sf_custom_08,
            R.drawable.sf_custom_09,
            R.drawable.sf_custom_10,
            };

    int[] iconListPng = {
            R.drawable.sf_app_icon_00,
            R.drawable.sf_app_icon_01,
            R.drawable.sf_app_icon_02,
            R.drawable.sf_app_icon_03,
            R.drawable.sf_app_icon_04,
            R.drawable.sf_app_icon_05,
            R.drawable.sf_app_icon_06,
            R.drawable.sf_app_icon_07,
            R.drawable.sf_app_icon_08,
            R.drawable.sf_app_icon_09,
            R.drawable.sf_app_icon_10,
    };

    int[] colorList = {
            0xFF4663C7,
            0xFF78A0F0,
            0xFF45C3E0,
            0xFF0091B2,
            0xFF00AA96,
            0xFF6DBD63,
            0xFFD6AA22,
            0xFFE6A032,
            0xFFE67828,
            0xFFE5253C,
            0xFF9678D2,
            0xFFF5F5F5
    };
    /**
     * Equals the preset count, 11, which is also the index of the letter tile that follows the
     * presets.
     */
    private int noOfIcons = iconList.length;
    private String mSfName;
    private String mSfIconName;
    private String mInitalSfIconName;

    @Inject
    DeviceProfileImpl deviceProfileImpl;

    @Inject
    CustomisePresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // If the component is unavailable, injection throws IllegalStateException; super.onCreate
        // must still run before finish, or the framework rejects the Activity.
        try {
            SFApplication.getFolderActivityComponent().inject(this);
        } catch(IllegalStateException exception) {
            super.onCreate(savedInstanceState);
            Log.d(TAG, "onCreate: finishing CustomizeActivity because folder activity does not exist");
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS); // needed for setting status bar color
        super.onCreate(savedInstanceState);
        setPresenter(mPresenter);

        CommonUtils.setOrientation(this);
        setContentView(R.layout.activity_customize);
        mCustomizeActivity = this;
        mAdapter = PersonaAdapter.getInstance(this);
        mCancelButton = (TextView) findViewById(R.id.cancel_button);
        SemTextViewMembersKt.semSetButtonShapeEnabled(mCancelButton, true);
        mApplyButton = (TextView) findViewById(R.id.apply_button);
        SemTextViewMembersKt.semSetButtonShapeEnabled(mApplyButton, true);
        mAppIconImage = (ImageView) findViewById(R.id.app_icon_image);
        mAppIconText = (TextView) findViewById(R.id.app_icon_text);
        mAppName = (TextView) findViewById(R.id.app_name);
        mEditAppName = (EditText) findViewById(R.id.edit_app_name);
        mInvalidChar = (TextView) findViewById(R.id.invalid_char);
        mCustomCardBackground = (CardView) findViewById(R.id.card);
        mIconsGridView = (GridView) findViewById(R.id.grid_view_customize);
        mTitle = (TextView) findViewById(R.id.customize_title);
        mEditLayout = (LinearLayout) findViewById(R.id.edit_text);

        mEditLayout.requestFocus();

        DeviceProfile.update(mCustomizeActivity, deviceProfileImpl);
        // Landscape tablets take the display height as the scroll view width, e.g. 2560x1600 gives
        // 1600; other tablet-like layouts get 90% of the width.
        if(DeviceProfile.isLandscape) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            if (DeviceProfile.isTablet && !DesktopModeHelper.isDesktopMode()) {
                ScrollView scrollView = findViewById(R.id.scroll_view);
                if (scrollView != null) {
                    scrollView.getLayoutParams().width = dm.heightPixels;
                }
            } else if (DeviceProfile.isNeedToFollowTabletLayout && !DesktopModeHelper.isDesktopMode()) {
                ScrollView scrollView = findViewById(R.id.scroll_view);
                if (scrollView != null) {
                    scrollView.getLayoutParams().width = (int) (dm.widthPixels * 0.9);
                }
            }
        }
        // Initial letters drawn with a smaller text size in the letter icon
        mCharsToReduceSize.add("\u0d10");
        FontScaleHelper.setMaxFontScale(mCustomizeActivity, mApplyButton);
        FontScaleHelper.setMaxFontScale(mCustomizeActivity, mCancelButton);
        FontScaleHelper.setMaxFontScale(mCustomizeActivity, mTitle);

        mSfName = mPresenter.getCurrentName();
        // Use the presenter's stored name if there is one, otherwise keep the default text from
        // the layout.
        if (mSfName != null) {
            mAppName.setText(mSfName);
        } else {
            mSfName = mAppName.getText().toString();
        }
        KnoxLog.i(TAG, "Secure Folder name: " + mSfName);
        mInitalSfIconName = mPresenter.getCurrentImageName();
        mSfIconName = mPresenter.getCurrentImageName();
        KnoxLog.i(TAG, "Secure Folder icon filename: " + mSfIconName);

        mAppname = mAppName.getText().toString();

        // After recreation the saved pos wins over the stored icon: index 11 means the letter tile
        // taken from the name's first character, and any other index means that preset's entry
        // name.
        if (savedInstanceState != null) {
            pos = savedInstanceState.getInt(CUSTOM_ICON_POS);

            if (pos == iconListPng.length) {
                // Assumes the name is not empty.
                mSfIconName = mAppname.substring(0,1);
            } else {
                mSfIconName = getResources().getResourceEntryName(iconListPng[pos]);
            }
        }
        // A one-character icon name marks the letter tile; any longer name is a drawable entry
        // name.
        if(mSfIconName.length() == 1)
        {
            pos = noOfIcons;
            mAppIconText.setText(mSfIconName);
            mAppIconText.setVisibility(View.VISIBLE);
            reduceTextSize(mSfIconName);
            mAppIconImage.setVisibility(View.GONE);
        }
        else
        {
            // The index is the text after the first "n_": "sf_app_icon_03" gives "03", which
            // parses to 3.
            pos = Integer.parseInt(mSfIconName.substring(mSfIconName.indexOf("n_") + 2));
            mAppIconImage.setImageResource(getResources().getIdentifier(mSfIconName, "drawable", getPackageName()));
        }
        mEditAppName.setText(mAppname);
        // Both editing copies start from the shown name until the first text change.
        mEditingAppName = mAppname;
        mEditingAppName2 = mAppname;
        mEditAppName.setSelection(mEditAppName.getText().length());

        mCustomizeGridAdapter = new CustomizeGridAdapter(mCustomizeActivity, iconList, mAppname, colorList, pos);
        mIconsGridView.setAdapter(mCustomizeGridAdapter);
        // talkbackStrings is indexed by pos, so it has to cover the letter-tile index as well as
        // the presets.
        mAppIconImage.setContentDescription(mCustomizeActivity.getResources().getString(mCustomizeGridAdapter.talkbackStrings[pos]));
        mEditAppName.setFilters(getEditTextMaxLengthFilter());
        mEditAppName.setPrivateImeOptions(DISABLE_EMOTICON_FLAG + ";" + DISABLE_IMAGE_FLAG);

        // In portrait on tablets or the main display of a foldable, the card takes 90% of the
        // width, e.g. 1600 gives 1440.
        if(!deviceProfileImpl.isLandscape) {
            if(!DesktopModeHelper.isDesktopMode() && (DeviceProfile.isTablet || (DeviceProfile.isFoldable && !DeviceProfile.isFrontDisplay))) {
                DisplayMetrics dm = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(dm);
                int width = dm.widthPixels;
                ViewGroup.LayoutParams params = mCustomCardBackground.getLayoutParams();
                params.width = (int) (width * 0.9F);
                mCustomCardBackground.setLayoutParams(params);
            }
        }

        mEditAppName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String name = mEditAppName.getText().toString().trim();
                // The presenter checks the trimmed text and replies through the afterTextChange
                // callbacks or updateApplyButton.
                mPresenter.handleTextChange(name);
            }
        });

        mCancelButton.setOnClickListener(v -> {
            mCustomizeActivity.finish();
            hideSoftInput(mEditAppName.getWindowToken());
            SALogging.getInstance().insertEventLog("250", "2501");
        });

        mApplyButton.setOnClickListener(v -> {
            hideSoftInput(mEditAppName.getWindowToken());
            mAppname = mEditAppName.getText().toString().trim();

            // A blank field keeps the name loaded in onCreate instead of saving an empty name.
            if (mAppname.isEmpty()) {
                mAppname = mSfName;
            }

            //broadcast the custom name
            Intent customNameIntent = new Intent("custom-name");
            customNameIntent.putExtra("appName", mAppname);
            // The name is broadcast locally before apply runs, whatever apply returns.
            LocalBroadcastManager.getInstance(mCustomizeActivity).sendBroadcast(customNameIntent);
            // The toast appears only when apply reports success.
            if (mPresenter.apply(mSfIconName, mAppname)) {
                Toast.makeText(mCustomizeActivity, R.string.changes_applied, Toast.LENGTH_SHORT)
                        .show();
            }
            KnoxLog.i(TAG, "Secure Folder name changed to: " + mAppname);
            KnoxLog.i(TAG, "Secure Folder icon filename changed to: " + mSfIconName);

            SALogging.getInstance().insertEventLog("250", "2502");
            // Index 11 is the letter tile and is logged as "Capital"; presets log their
            // accessibility label with " icon" removed.
            if(pos == 11) {
                SALogging.getInstance().insertEventLog("250", "2500", "Capital");
            } else {
                SALogging.getInstance().insertEventLog("250", "2500",
                        (getResources().getString(mCustomizeGridAdapter.talkbackStrings[pos])).replace(" icon", ""));
            }

            // If the folder's user id can't be read, the Activity closes without saving the
            // preference, although the broadcast and apply have already happened.
            try {
                mCurrentUserId = mAdapter.getSecureFolderId();
            }
            catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | ClassNotFoundException e) {
                Log.e(TAG, "Exception : " + e.getMessage());
                Log.d(TAG, "unable to get SecureFolder id");
                finish();
                return;
            }
            // Marks the icon as customised, under a key made from the user id as a string, with
            // the value 1.
            PrefsUtils.savePreference(mCustomizeActivity, USER_CUSTOMIZED_ICON, Integer.toString(mCurrentUserId), 1);
            mCustomizeActivity.finish();
        });

        mIconsGridView.setOnItemClickListener((parent, view, position, id) -> {
            KnoxLog.i(TAG, "Icon Grid View position clicked is: " + position);
            // The letter tile needs a non-empty name, so an empty field falls back to the original
            // name.
            mEditingAppName = mEditAppName.getText().toString().trim();
            if (mEditingAppName.isEmpty()) {
                mEditingAppName = mAppname;
            }
            // The count lets the presenter tell the letter tile from a preset; a fresh adapter is
            // then set so the highlight moves to pos.
            mPresenter.onGridItemSelection(position, iconList.length);
            pos = position;
            mCustomizeGridAdapter = new CustomizeGridAdapter(mCustomizeActivity, iconList, mEditingAppName,
                    colorList, pos);
            mIconsGridView.setAdapter(mCustomizeGridAdapter);
            mAppIconImage.setContentDescription(mCustomizeActivity.getResources().getString(mCustomizeGridAdapter.talkbackStrings[position]));
        });

        mIconsGridView.setOnScrollListener(new GridView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any scroll state change hides the keyboard so it doesn't cover the grid.
                InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if(imm != null){
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Logs the selection as a letter: pos 0 gives "A", and the letter tile at 11 gives "L".
        SALogging.getInstance().insertStatusLog("2500", String.valueOf((char)('A' + pos)));
        mSemContentObserver =  new SemContentObserver(CustomizeActivity.this);
        // Reapplies orientation when the rotation setting changes; destroyed in onDestroy.
        mSemContentObserver.registerObserver(SemContentObserver.ROTATION, rotationObserver, mShowMaxToast, Display.DEFAULT_DISPLAY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogging.getInstance().insertScreenLog("250");
        // Enter or Done on the name field only closes the keyboard; see onEditorAction.
        mEditAppName.setOnEditorActionListener(this::onEditorAction);
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    private void reduceTextSize(String initialName){
        // Letters in mCharsToReduceSize get 28dp so they fit the tile; all other letters get 32dp.
        if (mCharsToReduceSize.contains(initialName)) {
            mAppIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28.0F);
        } else {
            mAppIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32.0F);
        }
    }

    private InputFilter[] getEditTextMaxLengthFilter() {
        // Returning null accepts the input, returning "" rejects it, and returning a subsequence
        // truncates it.
        InputFilter filter = (source, start, end, dest, dstart, dend) -> {
            // An empty source, such as a deletion, is always allowed.
            if (start == 0 && end == 0) {
                return null;
            }

            final int maxLength = getResources().getInteger(R.integer.max_folder_edit_title_length);
            // Slots left once the replaced range is removed: with a limit of 20, 18 characters and
            // no selection, two remain.
            int remainingString = maxLength - (dest.length() - (dend - dstart));
            if (remainingString <= 0) {
                showMaxToast(maxLength);
                return "";
            }

            // After the last slot has been filled, a further input that would push the total past
            // 30 resets the text to itself, moves the cursor to the end and drops the input.
            if (mShowMaxToast && dest.length() + source.length() > 30) {
                mShowMaxToast = false;
                if (mEditAppName != null) {
                    Editable s = mEditAppName.getText();
                    mEditAppName.setText(s);
                    mEditAppName.setSelection(mEditAppName.length());
                }
                return "";
            } else if (remainingString == 1 && end - start == 1) {
                //Input 1 character
                showMaxToast(maxLength);
                mShowMaxToast = true;
                // One character into the last slot is kept, and the flag arms the reset above.
                return source.subSequence(start, remainingString + start);

            } else if (remainingString == 1 && end - start == 2) {
                //Input 2 characters
                showMaxToast(maxLength);
                // Two characters, such as a surrogate pair, with only one slot left are dropped
                // whole so the pair isn't split.
                return "";

            } else if (remainingString >= end - start) {
                return null; // keep original
            } else if (remainingString < end - start) {
                // Cut to the free slots: with start 0, two slots and "abc", "ab" is kept, and the
                // last kept code point is dropped too if it is an emoji.
                int keep = remainingString + start;
                try {
                    int lastCharacterCode = source.toString().codePointAt(keep - 1);
                    if (isEmoji(lastCharacterCode)) {
                        return source.subSequence(start, keep - 1);
                    }
                    return source.subSequence(start, keep);
                } catch (IndexOutOfBoundsException e) {
                    return "";
                }
            } else {
                return null;
            }
        };
        return new InputFilter[] { filter };
    }

    private void showMaxToast(int maxLength) {
        // Cancels the previous toast so repeated inputs at the limit don't queue more toasts.
        if (mMaxToast != null) {
            mMaxToast.cancel();
        }
        mMaxToast = Toast.makeText(this,
                String.format(getString(R.string.max_characters_available), maxLength),
                Toast.LENGTH_SHORT);
        mMaxToast.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CUSTOM_ICON_POS, pos);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate; the letter tile hides the image, and any other index shows the
        // matching preview drawable.
        pos = savedInstanceState.getInt(CUSTOM_ICON_POS);
        if(pos == iconListPng.length) {
            mAppIconImage.setVisibility(View.GONE);
        } else {
            mAppIconImage.setImageResource(iconListPng[pos]);
        }
    }

    @Override
    public void setPresenter(CustomiseContract.Presenter presenter) {
        // Registers this view with the presenter so its callbacks reach this Activity.
        presenter.subscribe(this);
    }

    @Override
    protected void onDestroy() {
        // The observer is null if onCreate finished early after failed injection.
        if(mSemContentObserver != null) {
            mSemContentObserver.destroy();
        }
        super.onDestroy();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Enter or Done clears focus and closes the keyboard; returning false lets normal editor
        // handling go on.
        if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                || (actionId == EditorInfo.IME_ACTION_DONE)) {
            mEditAppName.clearFocus();
            hideSoftInput(mEditAppName.getWindowToken());
            Log.i(TAG, "Enter pressed");
        }
        return false;
    }
    private void hideSoftInput(IBinder windowToken) {
        InputMethodManager imm =  (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(imm != null){
            imm.hideSoftInputFromWindow(windowToken, 0);
        }
    }

    @Override
    public void onLastItemClick() {
        // Shows the first character of the current editing name; the one-character mSfIconName is
        // how onCreate later recognises the letter tile.
        mAppIconText.setText(Character.toString(mEditingAppName.charAt(0)));
        mAppIconText.setVisibility(View.VISIBLE);
        reduceTextSize(Character.toString(mEditingAppName.charAt(0)));
        mAppIconImage.setVisibility(View.GONE);
        mSfIconName = mEditingAppName.substring(0,1);
    }

    @Override
    public void onItemClick(int position) {
        mAppIconImage.setVisibility(View.VISIBLE);
        mAppIconImage.setImageResource(iconListPng[position]);
        mAppIconText.setVisibility(View.GONE);
        // Stores the entry name, e.g. "sf_app_icon_03", which onCreate parses back into an index.
        mSfIconName = getResources().getResourceEntryName(iconListPng[position]);
    }

    @Override
    public void afterTextChangeContainingEmoji() {
        // Restores the last accepted text and puts the cursor at its end; setText also fires the
        // text watcher again with that text.
        mEditAppName.setText(mEditingAppName2);
        if (mEditingAppName2 != null) {
            mEditAppName.setSelection(mEditingAppName2.length());
        }
        mInvalidChar.setVisibility(View.VISIBLE);
        mEditAppName.setBackgroundTintList(
                getResources().getColorStateList(R.color.edit_text_invalid_character, null));
    }

    @Override
    public void afterTextChangeWithoutEmoji() {
        mInvalidChar.setVisibility(View.GONE);
        if (mEditAppName.isFocused()) {
            mEditAppName.setBackgroundTintList(
                    getResources().getColorStateList(R.color.customize_editText_focused_underline_color, null));
        }

        mEditingAppName = mEditAppName.getText().toString().trim();
        // An empty field previews the original name but records "" as the last good text, so a
        // rejected emoji restores an empty field.
        if (mEditingAppName.isEmpty()) {
            mEditingAppName = mAppname;
            mEditingAppName2 = "";
        } else {
            mEditingAppName2 = mEditingAppName;
        }
        mAppName.setText(mEditingAppName);
        mAppIconText.setText(Character.toString(mEditingAppName.charAt(0)));

        // Rebuilt so the letter tile in the grid shows the new first character.
        mCustomizeGridAdapter = new CustomizeGridAdapter(mCustomizeActivity, iconList, mEditingAppName,
                colorList, pos);
        mIconsGridView.setAdapter(mCustomizeGridAdapter);
        // While the letter tile is selected, the saved icon name follows the new first letter.
        if (pos == noOfIcons)
        {
            mSfIconName = Character.toString(mEditingAppName.charAt(0));
            mAppIconText.setVisibility(View.VISIBLE);
            reduceTextSize(Character.toString(mEditingAppName.charAt(0)));
            mAppIconImage.setVisibility(View.GONE);
        }
        else
        {
            mAppIconText.setVisibility(View.GONE);
            mAppIconImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateApplyButton(boolean enabled, float alpha) {
        // Disabling also dims the button through alpha, because it stays visible.
        mApplyButton.setClickable(enabled);
        mApplyButton.setAlpha(alpha);
    }

    private boolean isEmoji(int code){
        boolean isEmojiCode = false;
        // Both ends of the range count as emoji.
        if(emojiStartCodePoint <= code && code <= emojiEndCodePoint){
            isEmojiCode = true;
        }
        return isEmojiCode;
    }

    SemContentObserver.Observer rotationObserver = (selfChange, argument, userId) -> {
        // Reapplies orientation, passing true when the global "sehome_portrait_mode_only" setting
        // is 1; if the setting is absent it is read as 1.
        if (argument.equals(SemContentObserver.ROTATION.toString())){
            CommonUtils.setOrientation(CustomizeActivity.this,
                    Settings.Global.getInt(getContentResolver(), "sehome_portrait_mode_only", 1) == 1);
        }
    };
}
