/*
 * Title bar that inflates the toolbar layout into itself, shows the tl_title attribute as its
 * title and makes the back icon close the hosting screen. The attribute is read and the TypedArray
 * recycled first, then the layout is inflated, and only after that are child views looked up. The
 * right-hand text starts hidden, and callers can reach the public views directly or change the
 * title through setTitle.
 */
package com.sybevan.xinlvbao.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sybevan.xinlvbao.R;

public class TitleLayout extends RelativeLayout {

	public ImageView ivBack;
	
	public TextView tvTitle;
	public TextView tvRight;
	
	
	public TitleLayout(Context context , AttributeSet attrs){
		this(context,attrs,0);
	}
	
	public TitleLayout(final Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		//读取自定义属性值
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleLayout,defStyleAttr, 0);
		// tl_title is null when the layout leaves it unset.
		String title = a.getString(R.styleable.TitleLayout_tl_title);
		a.recycle();
		
		
		LayoutInflater.from(context).inflate(R.layout.layout_toolbar, this);

		ivBack = findViewById(R.id.title_left);
		tvTitle = findViewById(zzw.library.R.id.tv_title);
		tvRight = findViewById(R.id.tv_right);
		
		tvTitle.setText(title);
		ivBack.setVisibility(View.VISIBLE);
		ivBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only an Activity context is finished; with any other context the tap does
				// nothing.
				if (context instanceof Activity) {
					((Activity) context).finish();
				}
			}
		});

		tvRight.setVisibility(View.GONE);

	}
	
	public void setTitle(String t) {
		if (tvTitle != null) {
			tvTitle.setText(t);
		}
	}

}
