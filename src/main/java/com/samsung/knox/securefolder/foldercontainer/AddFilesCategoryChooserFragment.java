/*
 * Bottom-anchored dialog that offers five file categories and starts the matching picker.
 * onActivityCreated fills a grid from parallel title and icon lists. CategoryAdapter gives each
 * cell an id from 1 to 5 that equals the PICK_ constant for its position, and a click passes that
 * id to startPicker. Images and videos, and every category outside desktop mode, are picked for a
 * result on the host activity as the owner user. In desktop mode the three file-manager categories
 * go through AddFilesCategoryChooserTransparentActivity instead. Dismissing the dialog finishes
 * the host activity after a delay.
 */
package com.samsung.knox.securefolder.foldercontainer;

import com.samsung.knox.securefolder.foldercontainer.util.DesktopModeHelper;
import com.samsung.knox.securefolder.common.util.UserHandleWrapper;
import android.app.reflection.ActivityReflection;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.os.UserHandle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;
import com.samsung.knox.securefolder.rcpcomponents.move.util.MoveUtils;
import com.samsung.knox.securefolder.util.CommonUtils;
import com.samsung.knox.securefolder.util.logging.SALogging;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class AddFilesCategoryChooserFragment extends DialogFragment {
    public static final int PICK_MULTI_PICTURE = 1;
    public static final int PICK_MULTI_VIDEO = 2;
    public static final int PICK_MULTI_AUDIO = 3;
    public static final int PICK_MULTI_DOC = 4;
    public static final int PICK_MULTI_MYFILES = 5;

    private static final String TAG = AddFilesCategoryChooserFragment.class.getSimpleName();

    private Context mContext;
    /**
     * Inflated in onCreateView and read in onActivityCreated, so the grid lookup relies on
     * onCreateView having run first.
     */
    private View view;
    /**
     * Elapsed-realtime stamp of the last accepted grid click. Clicks within 1000 ms of it are
     * dropped.
     */
    private long mLastClickTime;

    public static AddFilesCategoryChooserFragment getInstance() {
        return new AddFilesCategoryChooserFragment();
    }

    /**
     * Builds the picker intent for a category id from 1 to 5. It either starts that intent for a
     * result or passes the category to the transparent activity, which builds its own picker.
     */
    private void startPicker(int category) {
        Intent intent = null;
        // Prepared on every call but cleared for images and videos, so the desktop-mode branch
        // below only runs for the file-manager categories.
        Intent transparentIntent = new Intent(getActivity(), AddFilesCategoryChooserTransparentActivity.class);

        int requestCode = 0;
        try {
            switch (category) {
                case PICK_MULTI_PICTURE:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    // Gallery pick of local items only, several at once, with cloud_included set.
                    // The result comes back under request code PICK_MULTI_PICTURE.
                    intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                    intent.putExtra("cloud_included", true);
                    intent.putExtra("multi-pick", true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    requestCode = PICK_MULTI_PICTURE;
                    transparentIntent = null;
                    // Records a usage event carrying the localized category label. The other cases
                    // do the same with their own labels.
                    SALogging.getInstance().insertEventLog("200", "2009", getResources().getString(R.string.category_images));
                    break;
                case PICK_MULTI_VIDEO:
                    intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("video/*");
                    intent.setPackage("com.sec.android.gallery3d");
                    intent.putExtra("android.intent.extra.LOCAL_ONLY", true);
                    intent.putExtra("cloud_included", true);
                    intent.putExtra("multi-pick", true);
                    intent.putExtra("DocumentsUIPolicy",1);
                    requestCode = PICK_MULTI_VIDEO;
                    transparentIntent = null;
                    SALogging.getInstance().insertEventLog("200", "2009", getResources().getString(R.string.category_videos));
                    break;
                case PICK_MULTI_AUDIO:
                    // One file-manager action serves audio, documents and all files; only the
                    // extras differ. The first two pass a SELECTOR_CATEGORY_TYPE, and the last
                    // passes file_display and an any-type CONTENT_TYPE.
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE", 4);
                    // Read only in desktop mode, where the transparent activity takes its category
                    // from this requestCode extra.
                    transparentIntent.putExtra("requestCode", PICK_MULTI_AUDIO);
                    transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    requestCode = PICK_MULTI_AUDIO;
                    SALogging.getInstance().insertEventLog("200", "2009", getResources().getString(R.string.category_audio));
                    break;
                case PICK_MULTI_DOC:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("SELECTOR_CATEGORY_TYPE", 5);
                    transparentIntent.putExtra("requestCode", PICK_MULTI_DOC);
                    transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    requestCode = PICK_MULTI_DOC;
                    SALogging.getInstance().insertEventLog("200", "2009", getResources().getString(R.string.category_documents));
                    break;
                case PICK_MULTI_MYFILES:
                    intent = new Intent("com.sec.android.app.myfiles.PICK_DATA_MULTIPLE");
                    intent.putExtra("file_display", "forwardable");
                    intent.putExtra("CONTENT_TYPE", "*/*");
                    transparentIntent.putExtra("requestCode", PICK_MULTI_MYFILES);
                    transparentIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    requestCode = PICK_MULTI_MYFILES;
                    SALogging.getInstance().insertEventLog("200", "2009", getResources().getString(R.string.category_myfiles));
                    break;
            }

            // In desktop mode with a file-manager category, the dialog closes and the transparent
            // activity runs the picker instead of the host activity.
            if (DesktopModeHelper.isDesktopMode() && (transparentIntent != null)) {
                dismiss();
                startActivity(transparentIntent);
            } else {
                // Starts the picker as UserHandleWrapper.SEM_OWNER through ActivityReflection, for
                // a result on the host activity. The result reaches the host's onActivityResult
                // with a request code equal to the category.
                ActivityReflection.startActivityForResultAsUser(getActivity(), intent, requestCode, UserHandleWrapper.SEM_OWNER);
            }
        } catch (NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException | ActivityNotFoundException ex) {
            // Failures from the reflective call or a missing picker are only logged, with no
            // further cleanup here.
            Log.e(TAG, "Exception : " + ex.getMessage());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        GridView categories = (GridView) view.findViewById(R.id.addfiles_category_gv);
        Resources r = getResources();

        // The adapter counts rows from titles, so if resources were unavailable the grid would be
        // empty even though five icons are listed.
        List<String> titles = new ArrayList<String>();
        if (r != null) {
            titles.add(r.getString(R.string.category_images));
            titles.add(r.getString(R.string.category_videos));
            titles.add(r.getString(R.string.category_audio));
            titles.add(r.getString(R.string.category_documents));
            titles.add(r.getString(R.string.category_myfiles));
        }

        // Icons are in the same order as the titles, and setViewId maps positions 0 to 4 onto ids
        // 1 to 5. Reordering one list means reordering the other and that mapping too.
        List<Integer> icons = new ArrayList<Integer>();
        icons.add(R.drawable.addfiles_images);
        icons.add(R.drawable.addfiles_video);
        icons.add(R.drawable.addfiles_audio);
        icons.add(R.drawable.addfiles_docs);
        icons.add(R.drawable.my_files);

        CategoryAdapter adapter = new CategoryAdapter(getActivity(), titles, icons);
        adapter.notifyDataSetChanged();
        categories.setAdapter(adapter);

        categories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Prevent rapid click
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) return;
                mLastClickTime = SystemClock.elapsedRealtime();
                // The clicked cell's id, set by setViewId, is the category. For example, the third
                // cell has id 3, which startPicker treats as audio.
                startPicker(view.getId());
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (DesktopModeHelper.isDesktopMode()) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnimDex);
        } else {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogSlideAnim);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_add_files_category_chooser, container, false);
        // Holds the title size in pixels, not a scale. It is multiplied by MoveUtils.getFontScale,
        // so a 20 px dimension at a 1.3 scale gives 26 px.
        float fontScale = getResources().getDimensionPixelSize(R.dimen.chooserTitle_text_size);
        TextView title2 = (TextView) view.findViewById(R.id.chooserTitle);
        title2.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontScale * MoveUtils.getFontScale(getContext()));
        // Anchors the dialog to the bottom of the screen without dimming what lies behind it.
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() != null) {
            // Undoes the white navigation bar colour the host activity set in onCreate.
            getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Reapplied on every resume. Tablets get a fixed width from chooser_width, phones span the
        // full width, and the height follows the content.
        int width = CommonUtils.isTablet() ? getResources().getDimensionPixelSize(R.dimen.chooser_width) :
                WindowManager.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // slide-out animation area. prevent finish act immediately
                Handler handler = new Handler();
                // getActivity is checked when the 300 ms delay has passed, because by then the
                // fragment may no longer be attached.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        if (getActivity() != null) {
                            getActivity().getWindow().setNavigationBarColor(Color.TRANSPARENT);
                            getActivity().finish();
                            getActivity().overridePendingTransition(R.anim.keyguard_appear, R.anim.keyguard_disappear);
                        }
                    }
                }, 300);
            }
        });
    }

    /**
     * Adapter over the parallel title and icon lists. The row count comes from titles, so icons
     * must hold at least as many entries.
     */
    class CategoryAdapter extends BaseAdapter {

        Context mContext;
        List<String> titles;
        List<Integer> icons;
        float defaultTextSize;

        CategoryAdapter(Context context, List<String> titles, List<Integer> icons) {
            this.titles = titles;
            this.icons = icons;
            this.mContext = context;
            // Read once at construction; getView multiplies it by the font scale for each newly
            // inflated cell.
            this.defaultTextSize = getResources().getDimensionPixelSize(R.dimen.category_name_textSize);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public Object getItem(int i) {
            return titles.get(i);
        }

        @Override
        public long getItemId(int i) {
            // Every row reports id 0. The category comes from the view id set in getView, not from
            // this method.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Text size is set only when a view is inflated. Title, icon and id are set for every
            // position, including a recycled view.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.add_files_category_item, null);
                TextView tv = view.findViewById(R.id.tv);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize * MoveUtils.getFontScale(getContext()));
            }
            TextView tv = view.findViewById(R.id.tv);
            ImageView iv = view.findViewById(R.id.cat_iv);

            tv.setText(titles.get(i));
            iv.setImageResource(icons.get(i));
            setViewId(view, i);
            return view;
        }

        private void setViewId(View view, int position) {
            // Positions 0 to 4 become ids 1 to 5, matching PICK_MULTI_PICTURE through
            // PICK_MULTI_MYFILES. Any other position keeps the id the view already had.
            switch (position) {
                case 0:
                    view.setId(1);
                    break;
                case 1:
                    view.setId(2);
                    break;
                case 2:
                    view.setId(3);
                    break;
                case 3:
                    view.setId(4);
                    break;
                case 4:
                    view.setId(5);
                    break;
            }
        }
    }
}
