/*
 * Click listener that passes the clicked View on to TipViewPagerAdapter: index 0 runs the not-now
 * action, and any other index runs the OK action.
 */
package launcher.bridge;

import android.view.View;

import com.samsung.knox.securefolder.launcher.home.view.TipViewPagerAdapter;

public final class TipViewPagerClickListener implements View.OnClickListener {
    public final int index;
    public final TipViewPagerAdapter adapter;

    /**
     * The index is fixed when the listener is built, so each instance always triggers the same one
     * of the two actions.
     */
    public TipViewPagerClickListener(TipViewPagerAdapter tipViewPagerAdapter, int index) {
        this.index = index;
        this.adapter = tipViewPagerAdapter;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        int index = this.index;
        TipViewPagerAdapter tipViewPagerAdapter = this.adapter;
        switch (index) {
            case 0:
                TipViewPagerAdapter.onNotNowClicked(tipViewPagerAdapter, it);
                return;
            default:
                TipViewPagerAdapter.onOkClicked(tipViewPagerAdapter, it);
                return;
        }
    }
}
