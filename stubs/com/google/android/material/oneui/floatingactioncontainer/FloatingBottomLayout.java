package com.google.android.material.oneui.floatingactioncontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the vendor material fork's floating bottom bar container (a bar that floats over
 * the bottom of the content, hides while the connected view scrolls and sits above the window's
 * bottom inset). Called members only; the two scroll flags callers reset keep the fork's minified
 * names (Q, floatingScrollableManager.m), as nothing reads them to show what each marks. State is
 * kept so callers can read it back; no animation is run.
 */
public class FloatingBottomLayout extends FrameLayout {

    /** Whether the bar is currently floating (moved by scrolling); callers reset it. */
    public boolean Q;

    /** Scroll tracking of the connected view. */
    public final FloatingScrollableManager floatingScrollableManager = new FloatingScrollableManager();

    /** Position controller of the bar (translation of the bar over the content). */
    public final TranslationController translationController = new TranslationController();

    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private int windowBottomInset;
    private boolean floatingEnabled = true;
    private boolean shown = true;
    private final java.util.List<android.view.View> keyboardAwareViews = new java.util.ArrayList<>();

    public FloatingBottomLayout(Context context) {
        super(context);
    }

    public FloatingBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingBottomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = null;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.nestedScrollView = null;
    }

    /** Bottom inset of the window (navigation bar or keyboard) the bar keeps clear of. */
    public void setWindowBottomInset(int windowBottomInset) {
        this.windowBottomInset = windowBottomInset;
    }

    public int getWindowBottomInset() {
        return windowBottomInset;
    }

    /** Turns the floating (hide on scroll) behaviour on or off. */
    public void setFloatingEnabled(boolean enabled) {
        floatingEnabled = enabled;
    }

    public boolean isFloatingEnabled() {
        return floatingEnabled;
    }

    /**
     * Slides the bar into place (show) or below the bottom edge (hide); animate is ignored by
     * this stand-in. Visibility is left to the caller.
     */
    public void setState(boolean show, boolean animate) {
        shown = show;
        translationController.setOffset(show ? 0.0f : getHeight(), animate);
    }

    public boolean isBarShown() {
        return shown;
    }

    /** Views (such as a search field) whose focus keeps the bar above the keyboard. */
    public void addViews(java.util.List<android.view.View> views) {
        keyboardAwareViews.addAll(views);
    }

    public java.util.List<android.view.View> getKeyboardAwareViews() {
        return keyboardAwareViews;
    }

    /** Lays the bar out again after its content changed. */
    public void refresh() {
        requestLayout();
    }

    /** Scroll flags of the connected view. */
    public static class FloatingScrollableManager {
        /** Whether the connected view has scrolled the bar away. */
        public boolean m;
    }

    /** Keeps the bar's translation state. */
    public class TranslationController {
        private boolean enabled;
        private float offset;

        /** Turns position tracking on or off. */
        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        /** Moves the bar by offset pixels from its resting place. */
        public void setOffset(float offset, boolean animate) {
            this.offset = offset;
            setTranslationY(offset);
        }

        public boolean isEnabled() {
            return enabled;
        }

        public float getOffset() {
            return offset;
        }
    }
}
