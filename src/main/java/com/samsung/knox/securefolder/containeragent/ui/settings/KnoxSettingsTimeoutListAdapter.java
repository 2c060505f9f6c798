/*
 * Binds a list of timeout labels to radio-button rows and keeps one checked index. When a row's
 * radio is clicked, the adapter updates that index and rebinds all rows so the old check clears.
 * It then reports the position to the ItemPosition callback.
 */
package com.samsung.knox.securefolder.containeragent.ui.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.samsung.knox.securefolder.R;

import java.util.List;

/**
 * The auto lock timeout choices, one row each with a radio button; the checked row is the current
 * choice. Tapping a radio button checks it and hands its position to ItemPosition.
 */
public class KnoxSettingsTimeoutListAdapter extends RecyclerView.Adapter<KnoxSettingsTimeoutListAdapter.ViewHolder> {

    /**
     * Receives the adapter position of the tapped row after the check has already moved there.
     */
    public interface ItemPosition {
        void setItem(int pos);
    }

    private final Context mContext;
    private final int mLayoutId;
    private final List<String> mValues;
    private final ItemPosition mItemPosition;
    /**
     * Index into mValues of the checked row; a value outside 0 to size minus 1 leaves every row
     * unchecked.
     */
    private int mCheckedPosition;

    public KnoxSettingsTimeoutListAdapter(Context context, int layoutId, List<String> values, int checkedPosition,
            ItemPosition itemPosition) {
        mContext = context;
        mLayoutId = layoutId;
        mValues = values;
        mCheckedPosition = checkedPosition;
        mItemPosition = itemPosition;
    }

    /**
     * notifyDataSetChanged rebinds every row, so only the new position shows as checked; moving
     * from 2 to 4 unchecks row 2 when it rebinds.
     */
    public void setCheckedPosition(int position) {
        mCheckedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(mValues.get(position));
        holder.radio.setChecked(position == mCheckedPosition);
        holder.radio.setOnClickListener(v -> {
            // Reads the position at click time because the holder may have been rebound to another
            // row. During a layout change it can be RecyclerView.NO_POSITION (-1), which unchecks
            // all rows and passes -1 on.
            int pos = holder.getAdapterPosition();
            setCheckedPosition(pos);
            mItemPosition.setItem(pos);
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so no row is ever bound.
        return mValues == null ? 0 : mValues.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final RadioButton radio;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            radio = itemView.findViewById(R.id.radio_button);
        }
    }
}
