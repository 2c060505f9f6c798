package com.google.android.material.oneui.floatingactioncontainer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for the vendor material fork's floating toolbar container (a toolbar area that floats
 * over the content and follows the scrolling view it is connected to). Called members only: it
 * keeps the connected scrolling view and is otherwise a plain FrameLayout.
 */
public class FloatingToolbarLayout extends FrameLayout {

    private NestedScrollView nestedScrollView;
    private RecyclerView recyclerView;
    private FloatingAware floatingAware;

    public FloatingToolbarLayout(Context context) {
        super(context);
    }

    public FloatingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Connects the toolbar to a scroll view; the recycler view connection is dropped. */
    public void setNestedScrollView(NestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
        this.recyclerView = null;
    }

    /** Connects the toolbar to a recycler view; the scroll view connection is dropped. */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.nestedScrollView = null;
    }

    /** Registers the callback told when the floating background shows or hides. */
    public void setFloatingAware(FloatingAware floatingAware) {
        this.floatingAware = floatingAware;
    }

    public FloatingAware getFloatingAware() {
        return floatingAware;
    }

    /** Told when the toolbar starts showing or hiding its floating background. */
    public abstract static class FloatingAware {
        public FloatingAware(FloatingToolbarLayout layout) {
        }

        public abstract void onStartShowFloatingBackground();

        public abstract void onStartHideFloatingBackground();
    }
}
