/*
 * Stand-in for XTabLayout (com.androidkun.xtablayout), which no registry serves here: a row of
 * tab texts; the first tab added is selected, a tap or select() selects a tab and tells the
 * listeners.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    /**
     * The selected and normal text colours and the padding are fixed here, and no indicator line
     * is drawn, whereas XTabLayout takes its colours and indicator from its layout attributes.
     */
    private static final ColorStateList TEXT_COLORS = new ColorStateList(
            new int[][] {{android.R.attr.state_selected}, {}}, new int[] {0xFF12A7E8, 0xFF333333});
    private final LinearLayout strip;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private Tab selected;

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        strip.addView(tab.view, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        if (selected == null) {
            tab.select();
        }
    }

    public void removeAllTabs() {
        tabs.clear();
        strip.removeAllViews();
        selected = null;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public class Tab {
        private final TextView view = new TextView(getContext());
        private int position;

        Tab() {
            view.setGravity(Gravity.CENTER);
            view.setPadding(36, 0, 36, 0);
            view.setTextColor(TEXT_COLORS);
            view.setOnClickListener(v -> select());
        }

        public Tab setText(CharSequence text) {
            view.setText(text);
            return this;
        }

        public int getPosition() {
            return position;
        }

        public void select() {
            Tab old = selected;
            selected = this;
            for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
                if (old == this) {
                    listener.onTabReselected(this);
                    continue;
                }
                if (old != null) {
                    listener.onTabUnselected(old);
                }
                listener.onTabSelected(this);
            }
            if (old != null) {
                old.view.setSelected(false);
            }
            view.setSelected(true);
        }
    }
}
