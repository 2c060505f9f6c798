package app.appbar;

import androidx.appcompat.widget.SeslIndicator;

import com.google.android.material.appbar.model.view.BasicViewPagerAppBarView;

import y3.k_2;

public final class IndicatorPageChangeListener extends k_2 {

    public final BasicViewPagerAppBarView appBarView;

    public IndicatorPageChangeListener(BasicViewPagerAppBarView appBarView) {
        this.appBarView = appBarView;
    }

    // Keeps the indicator in sync with the selected page unless a delete animation is running.
    @Override // y3.k_2
    public void c(int position) {
        if (!this.appBarView.isDeleteAnimatorRunning) {
            SeslIndicator indicator = this.appBarView.getIndicator();
            // With no indicator there is nothing to sync, and the page change is ignored.
            if (indicator != null) {
                indicator.setSelectedPosition(position);
            }
        }
    }
}
