/*
 * Renders a grid of icon choices in which each cell paints a colored circle behind either a
 * drawable icon or, at position 11, the first letter of an app name. The constructor copies the
 * image and color arrays and stores the selected position. getView then binds each cell from those
 * copies. It dims unselected icons, shows a checked background on the selected cell, and sets
 * talkback text from talkbackStrings using the same index.
 */
package com.samsung.knox.securefolder.foldercontainer;

import android.content.Context;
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
    private View mGridView;
    private ImageView mImages;
    /**
     * Index of the selected cell, compared with each position in getView; a value outside 0 to
     * getCount()-1 leaves every cell unselected.
     */
    private int pos = -1;
    private int[] images;
    private int[] colors;
    private TextView mFirstLetter;
    private char firstletter;
    private View mSelectedIconbg;
    /**
     * Indexed by grid position, so entry 11 describes the initial-letter cell, and that string
     * takes the letter as a format argument.
     */
    public final int[] talkbackStrings = {R.string.customize_talkback_secure_folder_icon,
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
            R.string.customize_talkback_initial_icon};

    public CustomizeGridAdapter(Context c, int[] x, String appname, int[] colors, int pos) {
        mContext = c;
        this.images = x.clone();
        this.colors = colors.clone();
        // An empty app name makes charAt(0) throw StringIndexOutOfBoundsException; only the first
        // char is kept.
        this.firstletter = appname.charAt(0);
        this.pos = pos;
    }

    @Override
    public int getCount() {
        // The cell count follows the colors array; every position below it must also index
        // talkbackStrings, and every position other than 11 must also index images.
        return colors.length;
    }

    @Override
    public Object getItem(int position) {

        return null;
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    // Inflates or reuses a grid cell and binds the icon, color and talkback text for the position
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            mGridView = new View(mContext);

            mGridView = inflater.inflate(R.layout.customize_grid_cell, null);

        } else {
            mGridView = (View) convertView;
        }
        // Child views are looked up on every bind, whether the cell was just inflated or recycled,
        // so the fields always refer to the cell currently being bound.
        mView = (View) mGridView.findViewById(R.id.view);
        mImages = (ImageView) mGridView.findViewById(R.id.images);
        mFirstLetter = (TextView) mGridView.findViewById(R.id.first_letter);
        mSelectedIconbg = (View) mGridView.findViewById(R.id.checked_image_bg);

        // mutate() gives this cell's background its own drawable state, so setColor on the circle
        // layer does not recolor other cells built from the same resource.
        GradientDrawable gDrawable = (GradientDrawable) ((LayerDrawable) mView.getBackground().mutate())
                .findDrawableByLayerId(R.id.circle_shape);

        if (position == pos) {
            mSelectedIconbg.setVisibility(View.VISIBLE);
        } else {
            mSelectedIconbg.setVisibility(View.INVISIBLE);
        }

        // Position 11 shows text, so it changes font instead of alpha: regular at 26dip when
        // selected, medium at 32dip otherwise; other positions get alpha 1.0 when selected and 0.4
        // when not.
        if (position == 11 && position == pos) {
            mFirstLetter.setTextAppearance(R.style.Font_RobotoRegular);
            mFirstLetter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);
        } else if (position == 11) {
            mFirstLetter.setTextAppearance(R.style.Font_RobotoMedium);
            mFirstLetter.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 32);
        } else if (position != pos) {
            mImages.setAlpha(0.4f);
        } else {
            mImages.setAlpha(1.0f);
        }

        // Only one of the image and the letter is visible per cell, so a recycled cell never shows
        // both.
        if (position == 11) {
            mImages.setVisibility(View.GONE);
            mFirstLetter.setVisibility(View.VISIBLE);
            mFirstLetter.setText(Character.toString(firstletter));
            // The talkback string is formatted with the letter, so the spoken description names
            // the actual initial.
            mFirstLetter.setContentDescription(String.format(mContext.getResources().getString(talkbackStrings[position]), Character.toString(firstletter)));
        } else {
            mFirstLetter.setVisibility(View.GONE);
            mImages.setVisibility(View.VISIBLE);
            mImages.setImageResource(images[position]);
            mImages.setContentDescription(mContext.getResources().getString(talkbackStrings[position]));
        }
        gDrawable.setColor(colors[position]);
        return mGridView;


    }
}
