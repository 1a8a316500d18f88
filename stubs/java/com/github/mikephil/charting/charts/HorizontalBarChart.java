// Stand-in for MPAndroidChart's HorizontalBarChart (library not served by the registry): bars grow rightwards, x runs bottom to top.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class HorizontalBarChart extends BarChart {
    public HorizontalBarChart(Context context) {
        super(context);
    }

    public HorizontalBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float vx(float x) {
        return mContent.bottom - (x - getXAxis().mAxisMinimum) / range(getXAxis()) * mContent.height();
    }

    private float hy(float y) {
        return mContent.left + (y - getAxisLeft().mAxisMinimum) / range(getAxisLeft()) * mContent.width();
    }

    /**
     * Only the bars are turned: the inherited axes, grid, limit lines and touch lookup still run x
     * across and y up, while the library moves its axes to match.
     */
    @Override
    protected void drawData(Canvas canvas) {
        float half = mData.getBarWidth() / 2f;
        for (IBarDataSet s : mData.getDataSets()) {
            List<Integer> colors = ((BarDataSet) s).getColors();
            for (int i = 0; i < s.getEntryCount(); i++) {
                Entry e = s.getEntryForIndex(i);
                float top = vx(e.getX() + half), bottom = vx(e.getX() - half);
                if (mDrawBarShadow) {
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(mContent.left, top, mContent.right, bottom, mPaint);
                }
                float y = e.getY() * mPhaseY;
                mPaint.setColor(colors.get(i % colors.size()));
                canvas.drawRect(hy(Math.min(y, 0f)), top, hy(Math.max(y, 0f)), bottom, mPaint);
            }
        }
    }
}
