/*
 * Presents a bottom-anchored dialog with a five-cell grid of file categories, and launches a
 * picker when a cell is tapped. CategoryAdapter binds each position's title and icon and stamps
 * the cell's view id with a request code. The grid's click listener passes that id to startPicker,
 * which builds the matching picker intent. Images and videos use a content-get intent restricted
 * to one package. The other three categories use a custom multi-pick action. In desktop mode those
 * three categories start a transparent activity instead. Dismissing the dialog finishes the host
 * activity after a short delay. Dialog width and bottom offset are recomputed on resume and on
 * every configuration change.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.addfiles;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.samsung.android.securefolder.fwwrapper.AmWrapper;
import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.common.util.CommonUtils;
import com.samsung.knox.securefolder.common.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.LocaleHelper;
import com.samsung.knox.securefolder.common.util.logging.SALogging;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AddFilesCategoryChooserFragment extends DialogFragment {

    private View view;
    private static final String TAG = "SF_"
            + AddFilesCategoryChooserFragment.class.getSimpleName();
    /**
     * Equal to the host activity's audio, document and file-manager request codes, so its
     * onActivityResult routes these results the same way.
     */
    public static final int PICK_MULTI_AUDIO = 3;
    public static final int PICK_MULTI_DOC = 4;
    public static final int PICK_MULTI_MYFILES = 5;
    /**
     * Time of the last accepted tap on elapsedRealtime's clock; it starts at 0, so the first tap
     * is accepted.
     */
    private long mLastClickTime;
    private Context mContext;
    /**
     * Fraction of the screen width used on phones in landscape; for example, a 2000 px wide screen
     * gives (int)(2000 * 0.5056) = 1011 px.
     */
    private float mDialogWidthLandscapeMultiplier = 0.5056f;

    public static AddFilesCategoryChooserFragment getInstance() {
        return new AddFilesCategoryChooserFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_files_category_chooser, container, false);
        TextView tvTitle = view.findViewById(R.id.chooserTitle);
        // Divides the pixel size by scaledDensity and multiplies by MoveUtils.getFontScale, then
        // applies the result as dip. For example, 48 px at scaledDensity 3.0 gives 16, and if the
        // factor is 1.0 the text is set to 16 dip.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tvTitle.getTextSize() / getResources()
                .getDisplayMetrics().scaledDensity * MoveUtils.getFontScale(getContext()));
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        // Clearing the dim flag leaves the content behind the bottom sheet undimmed.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return view;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        int orientation = getResources().getConfiguration().orientation;
        // Only landscape gets an initial bottom offset here; onResume later sets the offset for
        // both orientations through setDialogWidth.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.y = getContext().getResources()
                    .getDimensionPixelSize(R.dimen.hide_app_dialog_margin_bottom);
            dialog.getWindow().setAttributes(params);
        }
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        GridView gv = (GridView) view.findViewById(R.id.addfiles_category_gv);
        Resources res = getResources();
        // List order is meaningful: index i supplies the title and icon for grid position i, and
        // setViewId maps that same position to a request code. If res is null the titles stay
        // empty, getCount returns 0, and the grid shows nothing.
        List<String> storages = new ArrayList<String>();
        if (res != null) {
            storages.add(res.getString(R.string.category_images));
            storages.add(res.getString(R.string.category_videos));
            storages.add(res.getString(R.string.category_audio));
            storages.add(res.getString(R.string.category_documents));
            storages.add(res.getString(R.string.category_myfiles));
        }
        List<Integer> imagesList = new ArrayList<Integer>();
        imagesList.add(R.drawable.addfiles_images);
        imagesList.add(R.drawable.addfiles_video);
        imagesList.add(R.drawable.addfiles_audio);
        imagesList.add(R.drawable.addfiles_docs);
        imagesList.add(R.drawable.my_files);
        CategoryAdapter adapter = new CategoryAdapter(getActivity(), storages, imagesList);
        adapter.notifyDataSetChanged();
        gv.setAdapter(adapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            // Ignores a tap that comes within 1000 ms of the last accepted one; for example, taps
            // at 5000 ms and 5600 ms differ by 600, so the second tap is dropped.
            if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                return;
            }
            mLastClickTime = SystemClock.elapsedRealtime();
            // The lambda's view parameter shadows the field and is the tapped cell, whose id
            // setViewId set to a request code.
            startPicker(view.getId());
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Desktop mode gets its own slide animation style; both branches drop the title.
        if (DesktopModeHelper.isDesktopMode()) {
            setStyle(STYLE_NO_TITLE, R.style.DialogSlideAnimDex);
        } else {
            setStyle(STYLE_NO_TITLE, R.style.DialogSlideAnim);
        }
    }

    /**
     * Tablets use a fixed width dimension in either orientation, phones in landscape use a
     * fraction of the screen width, and phones in portrait fill the width. Because the window has
     * bottom gravity, the y value set afterwards is the gap above the bottom edge, and it comes
     * from a separate dimension for each orientation.
     */
    private void setDialogWidth(boolean inLandscapeMode) {
        int width = WindowManager.LayoutParams.MATCH_PARENT;
        if (CommonUtils.isTablet()) {
            width = getResources().getDimensionPixelSize(R.dimen.chooser_width);
        } else if (inLandscapeMode) {
            width = (int) (getResources().getDisplayMetrics().widthPixels
                    * mDialogWidthLandscapeMultiplier);
        }
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        int margin = inLandscapeMode ? getContext().getResources()
                .getDimensionPixelSize(R.dimen.hide_app_dialog_margin_bottom)
                : getContext().getResources()
                        .getDimensionPixelSize(R.dimen.hide_app_dialog_margin_bottom_portrait);
        WindowManager.LayoutParams layoutParams = getDialog().getWindow().getAttributes();
        layoutParams.y = margin;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean inLandscapeMode = getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
        setDialogWidth(inLandscapeMode);
        // A tap outside cancels the dialog, which triggers the dismiss listener below.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnDismissListener(dialog -> {
            // After a 300 ms delay the host activity is finished with a custom transition; the
            // null check covers a fragment detached during the wait.
            new Handler().postDelayed(() -> {
                if (getActivity() != null) {
                    getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
                    getActivity().finish();
                    // The transition override comes after finish so it applies to the closing
                    // animation.
                    getActivity().overridePendingTransition(R.anim.keyguard_appear, R.anim.keyguard_disappear);
                }
            }, 300);
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Keeps the width and offset correct when the dialog survives a rotation; onResume covers
        // the initial layout.
        boolean inLandscapeMode = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        setDialogWidth(inLandscapeMode);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the host's navigation bar color whenever the fragment is destroyed, not only on
        // dismiss.
        if (getActivity() != null) {
            getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Binds titles to icons by position. titles drives the count, so icons must hold at least as
     * many entries as titles.
     */
    class CategoryAdapter extends BaseAdapter {
        List<String> titles;
        List<Integer> icons;
        Context mContext;

        CategoryAdapter(Context context, List<String> titleList,
                List<Integer> imageList) {
            titles = titleList;
            icons = imageList;
            mContext = context;
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int position) {
            return titles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0; clicks are routed by the cell view's id, not by this value.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Text size is scaled only when a view is inflated. Titles, icons and ids are bound for
            // every position, including a recycled convertView.
            if (convertView == null) {
                // Inflated with no parent, so the item layout's root layout parameters are not
                // applied against the grid.
                convertView = inflater.inflate(R.layout.add_files_category_item, null);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textView.getTextSize() / mContext
                        .getResources().getDisplayMetrics().scaledDensity * MoveUtils.getFontScale(getContext()));
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.cat_iv);
            textView.setText(titles.get(position));
            imageView.setImageResource(icons.get(position));
            setViewId(convertView, position);
            return convertView;
        }

        // The view id carries the picker request code used by startPicker
        private void setViewId(View view, int position) {
            // Positions beyond 4 keep whatever id the inflated view already has, and startPicker
            // matches none of its cases for such an id.
            switch (position) {
                case 0:
                    view.setId(AddFilesCategoryChooserActivity.REQUEST_CODE_PICK_MULTI_PICTURE);
                    break;
                case 1:
                    view.setId(AddFilesCategoryChooserActivity.REQUEST_CODE_PICK_MULTI_VIDEO);
                    break;
                case 2:
                    view.setId(PICK_MULTI_AUDIO);
                    break;
                case 3:
                    view.setId(PICK_MULTI_DOC);
                    break;
                case 4:
                    view.setId(PICK_MULTI_MYFILES);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a picker intent for the request code carried by the cell id and logs the chosen
     * category's English name as an event. In desktop mode the three file categories instead start
     * AddFilesCategoryChooserTransparentActivity with that request code. Otherwise the picker is
     * started for result, so the host can read the selection.
     */
    private void startPicker(int id) {
        Intent intent = new Intent(getActivity(), AddFilesCategoryChooserTransparentActivity.class);
        // The transparent-activity intent is kept only for the document, audio and file-manager
        // cases; the picture and video cases null it.
        Intent startPicker = null;
        int requestCode = 0;
        String strAppName = null;
        try {
            switch (id) {
                case PICK_MULTI_DOC:
                    // Custom multi-pick action that selects a category by number and excludes
                    // cloud items; its result is handled by the activity's path-list branch.
                    startPicker = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    startPicker.putExtra("SELECTOR_CATEGORY_TYPE", 5);
                    startPicker.putExtra("EXCLUDE_CLOUD", true);
                    requestCode = PICK_MULTI_DOC;
                    intent.putExtra("requestCode", requestCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SALogging.getInstance().insertEventLog("200",
                            "2007",
                            LocaleHelper.getStringInLocale(Locale.ENGLISH, getContext(), R.string.category_documents));
                    break;
                case AddFilesCategoryChooserActivity.REQUEST_CODE_PICK_MULTI_PICTURE:
                    // Content-get intent restricted to one package, local only, with a multi-pick
                    // extra; the host reads the selection from the "selectedItems" and
                    // "cloud_included" extras.
                    startPicker = new Intent(Intent.ACTION_GET_CONTENT);
                    startPicker.setType("image/*");
                    strAppName = "com.sec.android.gallery3d";
                    startPicker.setPackage(strAppName);
                    startPicker.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startPicker.putExtra("cloud_included", true);
                    startPicker
                            .putExtra("multi-pick", true);
                    startPicker.putExtra(
                            "DocumentsUIPolicy",
                            1);
                    requestCode = AddFilesCategoryChooserActivity.REQUEST_CODE_PICK_MULTI_PICTURE;
                    SALogging.getInstance().insertEventLog("200",
                            "2007",
                            LocaleHelper.getStringInLocale(Locale.ENGLISH, getContext(), R.string.category_images));
                    // With intent set to null, the desktop branch below is skipped, so images use
                    // the picker even in desktop mode.
                    intent = null;
                    break;
                case PICK_MULTI_AUDIO:
                    startPicker = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    startPicker.putExtra("SELECTOR_CATEGORY_TYPE", 4);
                    startPicker.putExtra("EXCLUDE_CLOUD", true);
                    requestCode = PICK_MULTI_AUDIO;
                    intent.putExtra("requestCode", requestCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SALogging.getInstance().insertEventLog("200",
                            "2007",
                            LocaleHelper.getStringInLocale(Locale.ENGLISH, getContext(), R.string.category_audio));
                    break;
                case AddFilesCategoryChooserActivity.REQUEST_CODE_PICK_MULTI_VIDEO:
                    startPicker = new Intent(Intent.ACTION_GET_CONTENT);
                    startPicker.setType("video/*");
                    strAppName = "com.sec.android.gallery3d";
                    startPicker.setPackage(strAppName);
                    startPicker.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                    startPicker.putExtra("cloud_included", true);
                    startPicker
                            .putExtra("multi-pick", true);
                    startPicker.putExtra(
                            "DocumentsUIPolicy",
                            1);
                    requestCode = AddFilesCategoryChooserActivity.REQUEST_CODE_PICK_MULTI_VIDEO;
                    SALogging.getInstance().insertEventLog("200",
                            "2007",
                            LocaleHelper.getStringInLocale(Locale.ENGLISH, getContext(), R.string.category_videos));
                    intent = null;
                    break;
                case PICK_MULTI_MYFILES:
                    startPicker = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    // Same multi-pick action as the document and audio cases, but with all content
                    // types and no category number.
                    startPicker.putExtra("CONTENT_TYPE",
                            "*/*");
                    startPicker.putExtra("EXCLUDE_CLOUD", true);
                    requestCode = PICK_MULTI_MYFILES;
                    intent.putExtra("requestCode", requestCode);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SALogging.getInstance().insertEventLog("200",
                            "2007",
                            LocaleHelper.getStringInLocale(Locale.ENGLISH, getContext(), R.string.category_myfiles));
                    break;
            }

            if (DesktopModeHelper.isDesktopMode() && intent != null) {
                // Dismissing first triggers the dismiss listener, which finishes the host activity
                // 300 ms later while the transparent activity takes over.
                dismiss();
                startActivity(intent);
            } else {
                // The picker is launched in user 0
                AmWrapper.startActivityForResultAsUser(getActivity(), startPicker, requestCode,
                        0);
            }
        } catch (SecurityException | IllegalArgumentException | ActivityNotFoundException e) {
            // A failed launch is only logged; the dialog stays open and the user can tap another
            // category.
            Log.e(TAG, "Exception : " + e.getMessage());
        }
    }
}
