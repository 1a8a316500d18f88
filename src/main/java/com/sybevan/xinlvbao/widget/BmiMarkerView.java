package com.sybevan.xinlvbao.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.sybevan.xinlvbao.R;

import java.text.DecimalFormat;

/**
 * Shows the date of the touched point (from the x-axis formatter) and its value: mode 0 is BMI
 * with one decimal, mode 1 is the waist-hip ratio with two.
 */
public class BmiMarkerView extends MarkerView {
    private final TextView tvNum;
    private final IAxisValueFormatter xAxisValueFormatter;
    private final DecimalFormat format;

    public BmiMarkerView(Context context, IAxisValueFormatter xAxisValueFormatter, int mode) {
        super(context, R.layout.layout_marker_bmi);
        this.xAxisValueFormatter = xAxisValueFormatter;
        tvNum = findViewById(R.id.tvNum);
        format = new DecimalFormat(mode == 1 ? "0.00" : "0.0");
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvNum.setText(xAxisValueFormatter.getFormattedValue(e.getX(), null) + "\n" + format.format(e.getY()));
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centred horizontally, with the marker's bottom edge on the point.
        return new MPPointF(-(getWidth() / 2f), -getHeight());
    }
}
