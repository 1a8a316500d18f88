/*
 * addItem appends tabs, numbers them in insertion order and routes their clicks to setCurrentItem.
 * setCurrentItem moves the selected flag, updates mCurrentPosition and tells the listener.
 * Selection state lives only in mCurrentPosition and the tabs' selected flags.
 */
package com.sybevan.xinlvbao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of equally wide BottomBarTabs. Tab 0 starts selected; the tab at unClickIndex ignores
 * clicks (it only holds space for a button drawn over it).
 */
public class BottomBar extends LinearLayout {
    private final List<BottomBarTab> mTabs = new ArrayList<>();
    private OnTabSelectedListener mListener;
    private int mCurrentPosition = 0;
    private int unClickIndex = -1;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomBar addItem(final BottomBarTab tab) {
        tab.setOnClickListener(v -> {
            if (tab.getTabPosition() != unClickIndex) setCurrentItem(tab.getTabPosition());
        });
        // The position is taken from the list size before the add, so the first tab is 0 and each
        // later tab gets the next index.
        tab.setTabPosition(mTabs.size());
        // Zero width with weight 1 splits the row equally among all tabs.
        tab.setLayoutParams(new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mTabs.add(tab);
        addView(tab);
        return this;
    }

    public int getUnClickIndex() {
        return unClickIndex;
    }

    public void setUnClickIndex(int unClickIndex) {
        this.unClickIndex = unClickIndex;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        mListener = onTabSelectedListener;
    }

    /**
     * Selects the tab and reports it, as a click on it would.
     */
    public void setCurrentItem(int position) {
        // Choosing the current position, including 0 before any click, only reports a reselect and
        // changes no flags.
        if (position == mCurrentPosition) {
            if (mListener != null) mListener.onTabReselected(position);
            return;
        }
        int prePosition = mCurrentPosition;
        // mTabs.get throws for a position outside the added tabs, so only indexes returned by
        // earlier addItem calls are valid.
        mTabs.get(prePosition).setSelected(false);
        mTabs.get(position).setSelected(true);
        mCurrentPosition = position;
        if (mListener != null) {
            // The listener hears the new selection before the unselect of the previous tab.
            mListener.onTabSelected(position, prePosition);
            mListener.onTabUnselected(prePosition);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position, int prePosition);

        void onTabUnselected(int position);

        void onTabReselected(int position);
    }
}
