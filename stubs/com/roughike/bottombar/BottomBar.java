/*
 * Stand-in for the BottomBar library, which no registry serves here: a small working tab bar
 * placed under an activity's content, one tab (icon and title) per menu item. The layout options
 * (status bar offset, fixed tabs, navigation bar) are no-ops.
 */
package com.roughike.bottombar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.MenuRes;
import android.support.v7.view.SupportMenuInflater;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private static final String STATE_CURRENT_TAB = "BOTTOM_BAR_CURRENT_TAB";
    private static final int INACTIVE_ALPHA = 0x99;

    private final List<Integer> itemIds = new ArrayList<>();
    private final List<ImageView> icons = new ArrayList<>();
    private final List<TextView> titles = new ArrayList<>();
    private OnMenuTabClickListener listener;
    private int currentTab;
    private int activeColor = Color.BLACK;

    private BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * Moves the activity's content into a vertical layout above a new bar and restores the tab
     * saved by onSaveInstanceState. Call after setContentView.
     */
    public static BottomBar attach(Activity activity, Bundle savedInstanceState) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(VERTICAL);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            column.addView(child, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        BottomBar bar = new BottomBar(activity);
        column.addView(bar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        content.addView(column, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (savedInstanceState != null) {
            bar.currentTab = savedInstanceState.getInt(STATE_CURRENT_TAB, 0);
        }
        return bar;
    }

    /** One tab per item of the menu resource, in menu order. */
    public void setItems(@MenuRes int menuRes) {
        Menu menu = new MenuBuilder(getContext());
        new SupportMenuInflater(getContext()).inflate(menuRes, menu);
        removeAllViews();
        itemIds.clear();
        icons.clear();
        titles.clear();
        int padding = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            final int position = i;
            LinearLayout tab = new LinearLayout(getContext());
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setClickable(true);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTabAtPosition(position, true);
                }
            });
            ImageView icon = new ImageView(getContext());
            Drawable drawable = item.getIcon();
            icon.setImageDrawable(drawable == null ? null : drawable.mutate());
            TextView title = new TextView(getContext());
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            tab.addView(icon);
            tab.addView(title);
            addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
            itemIds.add(item.getItemId());
            icons.add(icon);
            titles.add(title);
        }
        if (currentTab >= itemIds.size()) {
            currentTab = 0;
        }
        updateColors();
    }

    /** Reports the current tab at once, then each selection. */
    public void setOnMenuTabClickListener(OnMenuTabClickListener listener) {
        this.listener = listener;
        if (listener != null && !itemIds.isEmpty()) {
            listener.onMenuTabSelected(itemIds.get(currentTab));
        }
    }

    /** Selects the tab and reports it; the tab already selected is reported as reselected. */
    public void selectTabAtPosition(int position, boolean animate) {
        if (position < 0 || position >= itemIds.size()) {
            return;
        }
        boolean reselected = position == currentTab;
        currentTab = position;
        updateColors();
        if (listener == null) {
            return;
        }
        if (reselected) {
            listener.onMenuTabReSelected(itemIds.get(position));
        } else {
            listener.onMenuTabSelected(itemIds.get(position));
        }
    }

    public int getCurrentTabPosition() {
        return currentTab;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public View getBar() {
        return this;
    }

    /** Colours the selected tab; the others get the same colour, faded. */
    public void setActiveTabColor(String color) {
        activeColor = Color.parseColor(color);
        updateColors();
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(STATE_CURRENT_TAB, currentTab);
    }

    public void useOnlyStatusBarTopOffset() {
    }

    public void setMaxFixedTabs(int count) {
    }

    public void noNavBarGoodness() {
    }

    private void updateColors() {
        int inactiveColor = Color.argb(INACTIVE_ALPHA, Color.red(activeColor), Color.green(activeColor), Color.blue(activeColor));
        for (int i = 0; i < titles.size(); i++) {
            int color = i == currentTab ? activeColor : inactiveColor;
            titles.get(i).setTextColor(color);
            titles.get(i).setSelected(i == currentTab);
            Drawable icon = icons.get(i).getDrawable();
            if (icon != null) {
                icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            }
        }
    }
}
