/*
 * A bottom-navigation tab built entirely in code: a FrameLayout holding a centred vertical stack
 * with a 20dp icon over a 10sp title, plus an overlaid red-bubble unread badge. Selection tints
 * the icon and title between the tab_unselect and color_red colours. The tab index is stored by
 * setTabPosition, and index 0 selects itself. The unread count is kept only as the badge's text,
 * which getUnreadCount parses back.
 */
package com.sybevan.xinlvbao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.sybevan.xinlvbao.R;

public class BottomBarTab extends FrameLayout {

    /**
     * Stays -1 until setTabPosition is called.
     */
    private int mTabPosition = -1;
    private Context mContext;

    private TextView mTvTitle;
    private ImageView mIcon;

    private TextView mTvUnreadCount;

    /**
     * The shorter constructors default isFoot to true and pass no attributes or default style.
     */
    public BottomBarTab(Context context, int icon, CharSequence title) {
        this(context, null, icon, title, true);
    }

    public BottomBarTab(Context context, int icon, CharSequence title, boolean isFoot) {
        this(context, null, icon, title, isFoot);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int icon, CharSequence title, boolean isFoot) {
        this(context, attrs, 0, icon, title, isFoot);
    }

    public BottomBarTab(Context context, AttributeSet attrs, int defStyleAttr, int icon, CharSequence title, boolean isFoot) {
        super(context, attrs, defStyleAttr);
        init(context, icon, title, isFoot);
    }

    /**
     * mContext must be set here because setSelected uses it to resolve colours.
     */
    private void init(Context context, int icon, CharSequence title, boolean isFoot) {
        mContext = context;
        if (isFoot) {
            // Only tabs with isFoot get the theme's borderless ripple as their background. Other
            // tabs keep the default background.
            TypedArray typedArray = context.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
            setBackgroundDrawable(typedArray.getDrawable(0));
            typedArray.recycle();
        }
        LinearLayout llContent = new LinearLayout(context);
        llContent.setOrientation(LinearLayout.VERTICAL);
        llContent.setGravity(Gravity.CENTER);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        llContent.setLayoutParams(layoutParams);

        mIcon = new ImageView(context);
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(size, size);
        if (icon > 0) {
            mIcon.setImageResource(icon);
        }
        mIcon.setLayoutParams(iconParams);
        // Tabs start with the unselected tint. Selection is applied later by setSelected or
        // setTabPosition.
        mIcon.setColorFilter(ContextCompat.getColor(context, R.color.tab_unselect));
        llContent.addView(mIcon);

        mTvTitle = new TextView(context);
        mTvTitle.setText(title);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, getResources().getDisplayMetrics());
        mTvTitle.setTextSize(10);
        mTvTitle.setTextColor(ContextCompat.getColor(context, R.color.tab_unselect));
        mTvTitle.setLayoutParams(titleParams);
        llContent.addView(mTvTitle);

        addView(llContent);

        int size_20 = dip2px(context, 20);
        int size_5 = dip2px(context, 5);

        //text unread
        mTvUnreadCount = new TextView(context);
        mTvUnreadCount.setBackgroundResource(R.drawable.bg_msg_bubble);
        mTvUnreadCount.setMinWidth(size_20);
        mTvUnreadCount.setTextColor(Color.WHITE);
        mTvUnreadCount.setPadding(size_5, 0, size_5, 0);
        mTvUnreadCount.setGravity(Gravity.CENTER);
        // The badge is centred on the tab and then pushed by a 17dp left margin and a 14dp bottom
        // margin, so it sits up and to the right of the icon. Its height is fixed at 20dp and its
        // width grows from a 20dp minimum.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, size_20);
        params.gravity = Gravity.CENTER;
        params.leftMargin = dip2px(context, 17);
        params.bottomMargin = dip2px(context, 14);
        mTvUnreadCount.setLayoutParams(params);
        mTvUnreadCount.setVisibility(GONE);
        addView(mTvUnreadCount);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.color_red));
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.color_red));
        } else {
            mIcon.setColorFilter(ContextCompat.getColor(mContext, R.color.tab_unselect));
            mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.tab_unselect));
        }
    }

    /**
     * Only position 0 triggers selection. Other positions leave the current selection unchanged,
     * so the caller must deselect tabs itself.
     */
    public void setTabPosition(int position) {
        mTabPosition = position;
        if (position == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }

    /**
     * Zero or negative values hide the badge and store "0". Values above 99 show "99+".
     */
    public void setUnreadCount(int unreadCount) {
        if (unreadCount <= 0) {
            mTvUnreadCount.setText(String.valueOf(0));
            mTvUnreadCount.setVisibility(GONE);
        } else {
            mTvUnreadCount.setVisibility(VISIBLE);
            if (unreadCount > 99) {
                mTvUnreadCount.setText("99+");
            } else {
                mTvUnreadCount.setText(String.valueOf(unreadCount));
            }
        }
    }

    /**
     * Reverses setUnreadCount. A hidden badge reads "0" and gives 0, "99+" gives 99 (so a set
     * count of 150 reads back as 99), and any unparsable text gives 0.
     */
    public int getUnreadCount() {
        if (TextUtils.isEmpty(mTvUnreadCount.getText())) return 0;
        if (mTvUnreadCount.getText().toString().equals("99+")) return 99;
        int count = 0;
        try {
             count = Integer.parseInt(mTvUnreadCount.getText().toString());
        } catch (Exception e) {
            count = 0;
        }
        return count;
    }

    /**
     * Converts dp to pixels using the display density and truncates the result toward zero.
     */
    private int dip2px(Context context, float dpValue) {
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }
}
