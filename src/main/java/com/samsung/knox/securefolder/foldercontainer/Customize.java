/*
 * Lets the user rename the Secure Folder and pick its launcher icon, either one of eleven drawable
 * icons or a letter icon made from the first character of the name. onCreate reads the current
 * name and icon name from secure settings for user 0 through reflection, fills the preview and the
 * icon grid, and wires the listeners. The text watcher, grid clicks and the apply button all share
 * the fields pos, mSfIconName and the editing-name fields, so each keeps the preview, grid
 * selection and pending icon name in step. Apply writes back only the values that changed, then
 * finishes; pos survives recreation through the saved instance state.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.android.widget.SemTextViewMembersKt;
import android.view.inputmethod.SemInputMethodManagerMembersKt;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.UserHandle;
import android.provider.reflection.SettingsReflection;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.adapter.PersonaAdapter;
import com.samsung.knox.securefolder.presentation.foldercontainer.util.EmoticonUtils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.KnoxLog;
import com.samsung.knox.securefolder.util.PrefsUtils;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

public class Customize extends Activity {

    private static String TAG = "Customize";
    /**
     * Secure settings key for the icon name. It holds either a drawable entry name such as
     * "sf_app_icon_03" or a single character for the letter icon.
     */
    private static String SECURE_FOLDER_IMAGE_NAME = "secure_folder_image_name";
    /**
     * Preference key written on apply, alongside the Secure Folder user id.
     */
    private static final String USER_CUSTOMIZED_ICON = "USER_CUSTOMIZED_ICON";
    /**
     * Bundle key under which pos is saved and read back on recreation.
     */
    private static final String CUSTOM_ICON_POS = "CustomIconPos";
    /**
     * Both flags are joined with ";" and passed to the field as private IME options.
     */
    private static final String DISABLE_EMOTICON_FLAG = "disableEmoticonInput=true";
    private static final String DISABLE_IMAGE_FLAG = "disableImage=true";
    /**
     * Inclusive code point range that isEmoji tests when the length filter trims pasted text at
     * its cut point.
     */
    private static final int emojiStartCodePoint = 127744;
    private static final int emojiEndCodePoint = 128767;
    private ImageView mAppIconImage;
    private CustomizeGridAdapter mCustomizeGridAdapter;
    private Customize mCustomize;
    private EditText mEditAppName;
    private TextView mAppName;
    private TextView mApplyButton;
    private TextView mCancelButton;
    private LinearLayout mEditLayout;
    /**
     * Name read at creation; on apply it is replaced by the trimmed field text, or by mSfName when
     * that text is empty.
     */
    private String mAppname;
    /**
     * Trimmed current field text, falling back to mAppname when the field is empty, so the preview
     * and letter icon always have at least one character.
     */
    private String mEditingAppName;
    /**
     * Last text accepted without emoji, or "" after the field was emptied; the watcher puts it
     * back into the field when emoji input is detected.
     */
    private String mEditingAppName2;
    private GridView mIconsGridView = null;
    public int mCurrentUserId;
    private String mSfName;
    private TextView mInvalidChar;
    /**
     * Icon name as loaded; apply compares mSfIconName against it to decide whether anything is
     * written.
     */
    private String mInitalSfIconName;
    private String mSfIconName;
    private TextView mAppIconText;
    /**
     * Selected grid index: 0 to 10 index iconListPng, and 11 (equal to noOfIcons and
     * iconListPng.length) means the letter icon.
     */
    private int pos = 0;
    public boolean isLandscapeView;
    /**
     * Characters whose letter icon gets the smaller text size in reduceTextSize.
     */
    private ArrayList<String> mCharsToReduceSize = new ArrayList<>();
    private Toast mMaxToast = null;
    /**
     * Set when a single character filled the last free slot; the next oversized insertion is then
     * rejected and the field text re-set.
     */
    private boolean mShowMaxToast;
    private TextView mTitle;
    private PersonaAdapter mAdapter;

    /**
     * Grid images given to the adapter. The index order must match iconListPng, since one pos
     * selects from both.
     */
    private final int[] iconList = {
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
            R.drawable.sf_custom_10
    };

    /**
     * Preview images; the entry name of the selected one is what gets stored in settings.
     */
    private final int[] iconListPng = {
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
            R.drawable.sf_app_icon_10
    };

    /**
     * Passed to the grid adapter together with pos; it has twelve entries, while each icon array
     * has eleven.
     */
    private final int[] colorList = {
            -12164153,
            -8871696,
            -12205088,
            -16739918,
            -16733546,
            -9585309,
            -2708958,
            -1662926,
            -1673176,
            -1759940,
            -6915886,
            -657931
    };

    /**
     * With eleven icons this is 11, which doubles as the grid position of the letter option.
     */
    private int noOfIcons = iconList.length;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CommonUtils.setOrientation(this);
        setContentView(R.layout.activity_customize);
        mCustomize = this;
        // Shared adapter instance, used on apply to look up the Secure Folder user id.
        mAdapter = PersonaAdapter.getInstance(mCustomize);
        mCancelButton = (TextView) findViewById(R.id.cancel_button);
        SemTextViewMembersKt.semSetButtonShapeEnabled(mCancelButton, true);

        mApplyButton = (TextView) findViewById(R.id.apply_button);
        SemTextViewMembersKt.semSetButtonShapeEnabled(mApplyButton, true);

        mAppIconImage = (ImageView) findViewById(R.id.app_icon_image);
        mAppIconText = (TextView) findViewById(R.id.app_icon_text);

        mAppName = (TextView) findViewById(R.id.app_name);
        mEditAppName = (EditText) findViewById(R.id.edit_app_name);
        mInvalidChar = (TextView) findViewById(R.id.invalid_char);
        mIconsGridView = (GridView) findViewById(R.id.grid_view_customize);
        mTitle = (TextView) findViewById(R.id.customize_title);

        mEditLayout = (LinearLayout) findViewById(R.id.edit_text);
        // Focus is given to the container layout rather than to the edit field.
        mEditLayout.requestFocus();

        Window w = getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        // Lets the window extend into the display cutout on the short edges.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        w.setAttributes(lp);

        isLandscapeView = CommonUtils.isLandscape(getResources());

        DeviceProfile.update(mCustomize);
        w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // A letter icon showing this character is drawn at 28 dip instead of 32.
        mCharsToReduceSize.add("\u0D10"); // Malayalam
        CommonUtils.setMaxFontScale(mCustomize, mApplyButton);
        CommonUtils.setMaxFontScale(mCustomize, mCancelButton);
        CommonUtils.setMaxFontScale(mCustomize, mTitle);
        try {
            // Reflection failures anywhere in this block are logged by the catch below, and
            // creation goes on with whatever fields were set by then.
            mSfName = SettingsReflection.getStringForUser(
                        mCustomize.getContentResolver(),
                        "secure_folder_name",
                        0,
                        "secure");

            // When no name is stored, the layout's default text for the name view is used as the
            // name.
            if (mSfName != null )
                mAppName.setText(mSfName);
            else
                mSfName = mAppName.getText().toString();
            KnoxLog.i(TAG, "Secure Folder name: " + mSfName);

            mInitalSfIconName = SettingsReflection.getStringForUser(
                        mCustomize.getContentResolver(),
                        SECURE_FOLDER_IMAGE_NAME,
                        0,
                        "secure");
            // A missing or empty icon setting falls back to the default icon name "sf_app_icon".
            if(mInitalSfIconName == null || mInitalSfIconName.isEmpty())
                mInitalSfIconName = "sf_app_icon";
            mSfIconName = mInitalSfIconName;
            KnoxLog.i(TAG, "Secure Folder icon filename: " + mSfIconName);
            mAppname = mAppName.getText().toString();
            // After recreation the saved pos overrides the stored icon: 11 means the letter icon
            // from the name's first character, otherwise the entry name of iconListPng[pos].
            if(savedInstanceState != null) {
                pos = savedInstanceState.getInt(CUSTOM_ICON_POS);
                if(pos == iconListPng.length)
                    mSfIconName = mAppname.substring(0,1);

                else
                    mSfIconName = getResources().getResourceEntryName(iconListPng[pos]);
            }

            // A one-character icon name marks the letter icon, so pos becomes 11 and the text
            // preview replaces the image.
            if(mSfIconName.length() == 1 ) {
                pos = noOfIcons;

                mAppIconText.setText(mSfIconName);
                mAppIconText.setVisibility(View.VISIBLE);
                reduceTextSize(mSfIconName);
                mAppIconImage.setVisibility(View.GONE);
            }
            else {
                // The index is parsed from the digits after "n_": for "sf_app_icon_03", indexOf
                // returns 10, adding 2 gives 12, and "03" parses to pos 3. The preview image is
                // looked up by name from mInitalSfIconName.
                pos = Integer.parseInt(mSfIconName.substring(mSfIconName.indexOf("n_") + 2));
                mAppIconImage.setImageResource(
                        getResources().getIdentifier(
                        mInitalSfIconName, "drawable", getPackageName()));
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException
                    | IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {

            Log.w(TAG, "Exception", e);
        }

        // The field starts with the current name and the cursor at its end, and both editing names
        // start equal to it.
        mEditAppName.setText(mAppname);
        mEditingAppName = mAppname;
        mEditingAppName2 = mAppname;
        mEditAppName.setSelection(mEditAppName.getText().length());
        mEditAppName.setBackgroundTintList(
                        getResources().getColorStateList(R.color.black20, null));

        // The adapter is given pos so it can mark the selection; it is rebuilt whenever the name
        // or pos changes.
        mCustomizeGridAdapter = new CustomizeGridAdapter(mCustomize, iconList, mAppname, colorList, pos);
        mIconsGridView.setAdapter(mCustomizeGridAdapter);
        // The preview's accessibility text comes from the adapter's talkbackStrings at the
        // selected position.
        mAppIconImage.setContentDescription(
                mCustomize.getResources().getString(mCustomizeGridAdapter.talkbackStrings[pos]));

        // Caps the name length; see getEditTextMaxLengthFilter.
        mEditAppName.setFilters(getEditTextMaxLengthFilter());
        mEditAppName.setPrivateImeOptions(DISABLE_EMOTICON_FLAG + ";" + DISABLE_IMAGE_FLAG);
        mEditAppName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus)
                mEditAppName.setBackgroundTintList(getResources().getColorStateList(R.color.Dark_Primary, null));
            else
                mEditAppName.setBackgroundTintList(getResources().getColorStateList(R.color.black20, null));
            }
        });

        mEditAppName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // An empty trimmed text disables and dims the apply button to 0.4 alpha, and only
                // non-empty text is checked for emoji.
                boolean emojiCheckFlag = false;
                String emojiCheck = mEditAppName.getText().toString().trim();
                if (!emojiCheck.isEmpty()) {
                    emojiCheckFlag = EmoticonUtils.hasEmoticon(emojiCheck);
                    mApplyButton.setClickable(true);
                    mApplyButton.setAlpha(1);
                } else {
                    mApplyButton.setClickable(false);
                    mApplyButton.setAlpha((float) 0.4);
                }

                // Without emoji, the preview name, letter and grid follow the new text. When the
                // letter icon is selected, mSfIconName follows the new first character; typing
                // "work" gives "w", which apply stores as "W".
                if (!emojiCheckFlag) {
                    mEditingAppName = mEditAppName.getText().toString().trim();
                    if(mEditingAppName.isEmpty()) {
                        mEditingAppName = mAppname;
                        mEditingAppName2 = "";
                    }
                    else
                        mEditingAppName2 = mEditingAppName;
                    mAppName.setText(mEditingAppName);
                    mAppIconText.setText(Character.toString(mEditingAppName.charAt(0)));

                    mCustomizeGridAdapter = new CustomizeGridAdapter(mCustomize, iconList, mEditingAppName, colorList, pos);
                    mIconsGridView.setAdapter(mCustomizeGridAdapter);
                    if(pos == noOfIcons) {
                        mSfIconName = Character.toString(mEditingAppName.charAt(0));
                        mAppIconText.setVisibility(View.VISIBLE);
                        reduceTextSize(Character.toString(mEditingAppName.charAt(0)));
                        mAppIconImage.setVisibility(View.GONE);
                    }
                    else {
                        mAppIconText.setVisibility(View.GONE);
                        mAppIconImage.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    // With emoji, the last accepted text is put back. setText fires this watcher
                    // again with emoji-free text, so the normal branch runs before the selection,
                    // warning and red tint below are applied.
                    mEditAppName.setText(mEditingAppName2);
                    if (mEditingAppName2 != null)
                        mEditAppName.setSelection(mEditingAppName2.length());
                    mInvalidChar.setVisibility(View.VISIBLE);
                    mEditAppName.setBackgroundTintList(
                                getResources().getColorStateList(R.color.edit_text_invalid_character, null));
                }
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards every pending change because nothing has been written yet, hides
                // the keyboard and logs the event.
                mCustomize.finish();
                InputMethodManager imm = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null)
                    imm.hideSoftInputFromWindow(mEditAppName.getWindowToken(), 0);
                SALogging.getInstance().insertEventLog(
                            "250",
                            "2501");
            }
        });

        mApplyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    InputMethodManager imm = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mEditAppName.getWindowToken(), 0);
                    // An empty trimmed name falls back to mSfName, so the comparison below then
                    // writes no name.
                    mAppname = mEditAppName.getText().toString().trim();
                    if(mAppname.isEmpty())
                        mAppname = mSfName;
                    // The Knox settings DB is notified before each changed value is written to
                    // secure settings for user 0.
                    if(!mSfName.equals(mAppname)) {
                        CommonUtils.updateKnoxSettingsDb(
                                mCustomize,
                                String.valueOf(UserHandleWrapper.semGetMyUserId()),
                                "SECURE_FOLDER_CHANGE_NAME",
                                "");
                        SettingsReflection.putStringForUser(
                                    getContentResolver(),
                                    "secure_folder_name",
                                    mAppname,
                                    0,
                                    "secure");
                    }
                    if(!mInitalSfIconName.equals(mSfIconName) ) {
                        CommonUtils.updateKnoxSettingsDb(
                                mCustomize,
                                String.valueOf(UserHandleWrapper.semGetMyUserId()),
                                "SECURE_FOLDER_CHANGE_ICON",
                                "");
                        // A letter icon is stored in upper case using the default locale, for
                        // example "w" becomes "W"; this happens after the change test above but
                        // before the toast test below.
                        if(mSfIconName != null && mSfIconName.length() == 1) {
                            mSfIconName = mSfIconName.toUpperCase(Locale.getDefault());
                        }
                        SettingsReflection.putStringForUser(
                                    mCustomize.getContentResolver(),
                                    SECURE_FOLDER_IMAGE_NAME,
                                    mSfIconName,
                                    0,
                                    "secure");
                    }
                    // The toast appears only if the name or the icon actually differs from what
                    // was loaded.
                    if(!mSfName.equals(mAppname) || !mInitalSfIconName.equals(mSfIconName))
                        Toast.makeText(mCustomize, R.string.changes_applied, Toast.LENGTH_SHORT).show();

                    KnoxLog.i(TAG, "Secure Folder name changed to: "+ mAppname);
                    KnoxLog.i(TAG, "Secure Folder icon filename changed to: "+ mSfIconName);

                    SALogging.getInstance().insertEventLog(
                                    "250",
                                    "2502");

                    // Index 11 is the letter icon and is logged as "Capital"; other icons are
                    // logged by their talkback string with " icon" removed.
                    if(pos == 11)
                        SALogging.getInstance().insertEventLog(
                                        "250",
                                        "2500",
                                        "Capital");
                    else
                        SALogging.getInstance().insertEventLog(
                                        "250",
                                        "2500",
                                        getResources().getString(mCustomizeGridAdapter.talkbackStrings[pos]).replace(" icon", ""));

                    try {
                        // finish() in the catch does not end this method, so the preference below
                        // is still saved with whatever mCurrentUserId holds.
                        mCurrentUserId = mAdapter.getSecureFolderId();
                    } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                            IllegalArgumentException | ClassNotFoundException e) {
                        Log.e(TAG, "Exception : " + e.getMessage());
                         Log.d(TAG, "unable to get SecureFolder id");
                        finish();
                    }
                    // Passes the key, the Secure Folder user id as a string, and 1.
                    PrefsUtils.savePreference(mCustomize, USER_CUSTOMIZED_ICON, Integer.toString(mCurrentUserId), 1);

                    mCustomize.finish();
                } catch (NoSuchMethodException | SecurityException | IllegalAccessException |
                        IllegalArgumentException | InvocationTargetException | ClassNotFoundException e) {
                    Log.w(TAG, "Exception", e);
                }
            }
        });

        mIconsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                KnoxLog.i(TAG, "Icon Grid View position clicked is: " + position);
                // An empty field falls back to mAppname, so the letter icon always has a first
                // character.
                mEditingAppName = mEditAppName.getText().toString().trim();
                if(mEditingAppName.isEmpty())
                    mEditingAppName = mAppname;

                // Positions 0 to 10 show that drawable and store its entry name; position 11 shows
                // the letter and stores it.
                if(position != noOfIcons) {
                    mAppIconImage.setVisibility(View.VISIBLE);
                    mAppIconImage.setImageResource(iconListPng[position]);
                    mAppIconText.setVisibility(View.GONE);
                    mSfIconName =getResources().getResourceEntryName(iconListPng[position]);
                }
                else {
                    mAppIconText.setText(Character.toString(mEditingAppName.charAt(0)));
                    mAppIconText.setVisibility(View.VISIBLE);
                    reduceTextSize(Character.toString(mEditingAppName.charAt(0)));
                    mAppIconImage.setVisibility(View.GONE);
                    mSfIconName = mEditingAppName.substring(0,1);
                }
                pos =  position;

                // The adapter is rebuilt so that the grid marks the new selection.
                mCustomizeGridAdapter = new CustomizeGridAdapter(mCustomize, iconList, mEditingAppName, colorList, pos);
                mIconsGridView.setAdapter(mCustomizeGridAdapter);
                mAppIconImage.setContentDescription(
                    mCustomize.getResources().getString(mCustomizeGridAdapter.talkbackStrings[position]));
            }
         });

        mIconsGridView.setOnScrollListener( new AbsListView.OnScrollListener()
                {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state force-hides the soft keyboard so it does not cover
                // the grid.
                InputMethodManager imm = (InputMethodManager) getSystemService
                        (Context.INPUT_METHOD_SERVICE);
                if(imm != null) {
                    SemInputMethodManagerMembersKt.semForceHideSoftInput(imm);
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }

        });
        // Logs pos as a letter: pos 0 gives 'A', and the letter icon at 11 gives 'L'.
        SALogging.getInstance().insertStatusLog(
                        "2500",
                        String.valueOf((char)(pos+'A')));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The navigation bar is made transparent each time the activity resumes.
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        SALogging.getInstance().insertScreenLog("250");

        mEditAppName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // && binds tighter than ||, so this matches a non-null Enter key event or the IME
                // Done action.
                if (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    mEditAppName.clearFocus();
                    InputMethodManager inputMethodManager=(InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(mEditAppName.getWindowToken(), 0);
                    Log.i(TAG, "Enter pressed");
                }
                // Returning false leaves the default editor action handling in place after focus
                // is cleared and the keyboard hidden.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Letter icons use 28 dip for characters in mCharsToReduceSize and 32 dip for all others.
     */
    private void reduceTextSize(String mc) {
        if (mCharsToReduceSize.contains(mc))
            mAppIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 28);
        else
            mAppIconText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
    }

    /**
     * Returns one InputFilter that enforces the resource max length. It returns null to accept the
     * input as typed, "" to reject it, or a shorter piece of source.
     */
    private InputFilter[] getEditTextMaxLengthFilter() {
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,
                                       int dend) {
                // An empty source, as from a deletion, is always accepted.
                if (start == 0 && end == 0)
                    return null;

                int maxLength = getResources().getInteger(R.integer.max_folder_edit_title_length);
                // keep is the room left after the replaced range is removed. For example, with a
                // max of 16, a 15-character dest and an insertion that replaces nothing, keep is
                // 16 - 15 = 1.
                int keep = maxLength - (dest.length() - (dend - dstart));
                // No room left: reject the input and show the limit toast.
                if (keep <= 0) {
                    showMaxToast(maxLength);
                    return "";
                } else if (mShowMaxToast && dest.length() + source.length() > 30) {
                    mShowMaxToast = false;
                    if (mEditAppName != null) {
                        Editable text = mEditAppName.getText();
                        mEditAppName.setText(text);
                        mEditAppName.setSelection(mEditAppName.length());
                    }
                    return "";
                } else if (keep == 1 && end - start == 1) {
                    showMaxToast(maxLength);
                    mShowMaxToast = true;
                    return source.subSequence(start, start + keep);
                } else if (keep == 1 && end - start == 2) {
                    showMaxToast(maxLength);
                    return "";
                } else if (keep < end - start) {
                    try {
                        showMaxToast(maxLength);
                        int endposition = start + keep;
                        // Do not cut an emoji in half at the end of the kept text
                        if (isEmoji(source.toString().codePointAt(endposition - 1))) {
                            endposition = endposition - 1;
                        }
                        return source.subSequence(start, endposition);
                    } catch (IndexOutOfBoundsException e) {
                        return "";
                    }
                }
                return null;
            }
        };
        return FilterArray;
    }

    /**
     * One Toast is reused and its text updated, so repeated rejections do not queue a stack of
     * toasts.
     */
    private void showMaxToast(int max) {
        if (mMaxToast == null) {
            mMaxToast = Toast.makeText(Customize.this,
                    String.format(getString(R.string.max_characters_available), max), Toast.LENGTH_SHORT);
        } else {
            mMaxToast.setText(String.format(getString(R.string.max_characters_available), max));
        }
        mMaxToast.show();
    }

    private boolean isEmoji(int codePoint) {
        // Inclusive on both ends of the range.
        return emojiStartCodePoint <= codePoint && codePoint <= emojiEndCodePoint;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // pos alone is saved; onCreate and onRestoreInstanceState both rebuild the selection from
        // it.
        outState.putInt(CUSTOM_ICON_POS, pos);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate has already applied the saved pos. Here it only adjusts the
        // preview image, hiding it for the letter icon at 11.
        pos = savedInstanceState.getInt(CUSTOM_ICON_POS);
        if(pos == iconListPng.length)
            mAppIconImage.setVisibility(View.GONE);
        else
            mAppIconImage.setImageResource(iconListPng[pos]);
    }
}
