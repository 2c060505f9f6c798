package com.google.android.material.oneui.dividerbuttonlayout;

import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;

import androidx.appcompat.view.SupportMenuInflater;
import androidx.appcompat.view.menu.MenuBuilder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the vendor material fork's divider button bar (a row of buttons separated by
 * dividers). Called members only: the buttons are the layout's child views.
 */
public class DividerButtonLayout extends LinearLayout {

    public DividerButtonLayout(Context context) {
        super(context);
    }

    public DividerButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerButtonLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The buttons of the bar, in layout order. */
    public List<View> getDividerButtons() {
        List<View> buttons = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            buttons.add(getChildAt(i));
        }
        return buttons;
    }

    private MenuBuilder menu;
    private MenuItem.OnMenuItemClickListener onMenuItemClickListener;
    private final List<View> menuButtons = new ArrayList<>();

    /** Inflates a menu whose visible items become the bar's buttons. */
    public void inflateMenu(int menuRes) {
        menu = new MenuBuilder(getContext());
        new SupportMenuInflater(getContext()).inflate(menuRes, menu);
        updateMenuButtons();
    }

    /** The inflated menu, or null before inflateMenu(). */
    public Menu getMenu() {
        return menu;
    }

    public void setOnMenuItemClickListener(MenuItem.OnMenuItemClickListener listener) {
        onMenuItemClickListener = listener;
    }

    /** Rebuilds the buttons from the menu's current items. */
    public void updateMenuButtons() {
        for (View button : menuButtons) {
            removeView(button);
        }
        menuButtons.clear();
        if (menu == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            Button button = new Button(getContext());
            button.setId(item.getItemId());
            button.setText(item.getTitle());
            button.setEnabled(item.isEnabled());
            button.setOnClickListener(v -> {
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(item);
                }
            });
            menuButtons.add(button);
            addView(button);
        }
    }
}
