/*
 * Chart marker that shows the highlighted entry's y value as a trimmed number, in a color given as
 * a resource id, placed centered above the touched point. The chart calls refreshContent with the
 * entry before drawing, then getOffset to position the view.
 */
package com.sybevan.xinlvbao.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.sybevan.xinlvbao.R;

import java.text.DecimalFormat;

public class NumMarkerView extends MarkerView{
	private TextView tvNum;
	private final DecimalFormat format ;
	
	private final IAxisValueFormatter xAxisValueFormatter;
	private int tvColor = R.color.bmi1;
	public NumMarkerView(Context context , IAxisValueFormatter xAxisValueFormatter , int tvColor) {
		super(context, R.layout.layout_marker_num);
		this.xAxisValueFormatter = xAxisValueFormatter;
		tvNum = findViewById(R.id.tvNum);
		format = new DecimalFormat("###.0");
		this.tvColor = tvColor;		
	}
	

	@Override
	public void refreshContent(Entry e, Highlight highlight) {
		// The pattern ###.0 has no required integer digit, so 72 formats to "72.0" and then "72",
		// 72.5 stays "72.5", and 0 formats to ".0" and is emptied to "".
		tvNum.setText(format.format(e.getY()).replace(".0", ""));
		tvNum.setTextColor(tvNum.getContext().getResources().getColor(tvColor));
	    if (TextUtils.isEmpty(tvNum.getText().toString())) {
	    	tvNum.setText("0");
		}
		super.refreshContent(e, highlight);
	}



	@Override
	public MPPointF getOffset() {
		// Shifts left by half the width to center on the point, and up by twice the height so the
		// marker sits clearly above it.
		return new MPPointF(-(getWidth()/2), -(getHeight()*2));
	}

}
