/*
 * Supplies the cells of an icon-picker grid. Each cell gets a colored circle background and shows
 * either an image resource or, at position 11, a single initial letter. The constructor copies the
 * image and color arrays, keeps the first character of the given string and records the selected
 * position. getView reuses or inflates a cell layout, shows the selection background on the
 * selected cell, fades the others and tints the circle layer with that position's color. The cell
 * count follows the color array, so images needs an entry for every position except 11, and
 * talkbackStrings needs one for every position.
 */
package com.samsung.knox.securefolder.presentation.foldercontainer.view.customize;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.knox.securefolder.R;

public class CustomizeGridAdapter extends BaseAdapter {
    private Context mContext;
    private View mView;
    private TextView mFirstLetter;
    private ImageView mImages;
    private View mGridView;

    /**
     * Accessibility descriptions indexed by grid position. Index 11 is used as a format string
     * that receives the initial letter as its argument.
     */
    public final int[] talkbackStrings = {
            R.string.customize_talkback_secure_folder_icon,
            R.string.customize_talkback_briefcase_icon,
            R.string.customize_talkback_document_icon,
            R.string.customize_talkback_message_icon,
            R.string.customize_talkback_image_icon,
            R.string.customize_talkback_flower_icon,
            R.string.customize_talkback_bicycle_icon,
            R.string.customize_talkback_dog_icon,
            R.string.customize_talkback_heart_icon,
            R.string.customize_talkback_piggy_bank_icon,
            R.string.customize_talkback_star_icon,
            R.string.customize_talkback_initial_icon
    };

    private int[] images;
    private int[] colors;
    private char firstletter;
    /**
     * Index of the selected cell. The -1 default matches no position, but the constructor always
     * replaces it.
     */
    private int pos = -1;
    private View mSelectedIconbg;

    /**
     * The arrays are cloned, so later changes to the caller's arrays do not alter the grid.
     * fLetter must be non-empty, because charAt(0) throws otherwise, and only its first character
     * is ever shown.
     */
    public CustomizeGridAdapter(Context context, int[] img, String fLetter, int[] colr, int position) {
        mContext = context;
        images = img.clone();
        colors = colr.clone();
        firstletter = fLetter.charAt(0);
        pos = position;
    }

    @Override
    public int getCount() {
        // The count comes from colors, not images. With 12 colors, positions 0 to 10 draw images
        // and position 11 becomes the letter cell.
        return colors.length;
    }

    /**
     * getItem returns null and every id is 0, so callers must identify cells by position alone.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            mGridView = new View(mContext);
            mGridView = inflater.inflate(R.layout.customize_grid_cell, null);
        } else {
            mGridView = (View) convertView;
        }

        // Child views are looked up again on every call and stored in fields, so those fields only
        // ever describe the cell bound most recently.
        mView = mGridView.findViewById(R.id.view);
        mImages = mGridView.findViewById(R.id.images);
        mFirstLetter = mGridView.findViewById(R.id.first_letter);
        mSelectedIconbg = mGridView.findViewById(R.id.checked_image_bg);

        // mutate() gives this cell its own drawable state, so the color set below does not leak
        // into other cells that share the same background resource. The casts require the
        // background to be a layer list with a gradient layer whose id is circle_shape.
        Drawable drawable = mView.getBackground().mutate();
        LayerDrawable layerDrawable = (LayerDrawable) drawable;
        GradientDrawable gdrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.circle_shape);

        if (i == pos) {
            mSelectedIconbg.setVisibility(View.VISIBLE);
        } else {
            mSelectedIconbg.setVisibility(View.INVISIBLE);
        }

        // Letter cell at position 11: when selected, its text is enlarged to 26dip; otherwise it
        // is faded to 40% opacity.
        if(i == 11) {
            if(i == pos) {
                mFirstLetter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
            } else {
                mFirstLetter.setAlpha(0.4f);
            }
        } else {
            // Image cells are faded to 40% unless selected. The selected cell is set back to full
            // opacity explicitly because a recycled cell may still carry the faded alpha.
            if (i != pos)
                mImages.setAlpha(0.4f);
            else
                mImages.setAlpha(1f);
        }

        // The letter cell hides the image and fills the talkback format with the letter. Every
        // other cell hides the letter and shows images[i] with its plain description.
        if(i == 11) {
            mImages.setVisibility(View.GONE);
            mFirstLetter.setVisibility(View.VISIBLE);
            mFirstLetter.setText(Character.toString(firstletter));
            mFirstLetter.setContentDescription(String.format(mContext.getResources().getString(talkbackStrings[i]), Character.toString(firstletter)));
        } else {
            mFirstLetter.setVisibility(View.GONE);
            mImages.setVisibility(View.VISIBLE);
            mImages.setImageResource(images[i]);
            mImages.setContentDescription(mContext.getResources().getString(talkbackStrings[i]));
        }

        // The tint is applied last, to the mutated layer, for every position, including the letter
        // cell.
        gdrawable.setColor(colors[i]);
        return mGridView;
    }
}
