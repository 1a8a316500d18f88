// Stand-in for MPAndroidChart's Chart base view (library not served by the registry): keeps data, axes and settings and draws them plainly.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.List;

public abstract class Chart<T extends ChartData<?>> extends View {
    protected T mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    /**
     * The right axis gets a range in calcMinMax but is never drawn, unlike the library, whose
     * charts draw it by default.
     */
    private final YAxis mAxisRight = new YAxis();
    /**
     * Description and legend only hold settings: onDraw draws neither, while the library draws
     * both when they are enabled.
     */
    private final ComponentBase mDescription = new ComponentBase();
    private final ComponentBase mLegend = new ComponentBase();
    private IMarker mMarker;
    private Entry mHighlighted;
    private String mNoDataText = "No chart data available.";
    private float[] mOffsets;
    private boolean mTouchEnabled = true;
    /**
     * Stored only: touch here just picks the entry nearest in x and never zooms, while the
     * library's bar and line charts pinch-zoom when this is set.
     */
    private boolean mPinchZoom;
    private boolean mDrawGridBackground;
    /**
     * mPhaseX only shortens line sets and mPhaseY only scales bars, while the library applies both
     * phases to lines and bars alike.
     */
    protected float mPhaseX = 1f;
    protected float mPhaseY = 1f;
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final RectF mContent = new RectF();

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return mData;
    }

    public void setData(T data) {
        mData = data;
        mHighlighted = null;
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (mData == null) return;
        calcMinMax();
        invalidate();
    }

    protected void calcMinMax() {
        calcMinMax(0f, false);
    }

    protected void calcMinMax(float xPad, boolean withZero) {
        float yMin = mData.getYMin();
        float yMax = mData.getYMax();
        if (withZero && yMin <= yMax) {
            yMin = Math.min(yMin, 0f);
            yMax = Math.max(yMax, 0f);
        }
        mXAxis.calculate(mData.getXMin() - xPad, mData.getXMax() + xPad);
        mAxisLeft.calculate(yMin, yMax);
        mAxisRight.calculate(yMin, yMax);
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public ComponentBase getDescription() {
        return mDescription;
    }

    public ComponentBase getLegend() {
        return mLegend;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffsets = new float[]{left, top, right, bottom};
        invalidate();
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isPinchZoom() {
        return mPinchZoom;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public boolean isDrawGridBackground() {
        return mDrawGridBackground;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Ignored, as no value labels are drawn at all; the library draws them only while fewer
     * entries than this count are visible.
     */
    public void setMaxVisibleValueCount(int count) {
    }

    public void animateX(int durationMillis) {
        animatePhase(durationMillis, true);
    }

    public void animateY(int durationMillis) {
        animatePhase(durationMillis, false);
    }

    private void animatePhase(int durationMillis, final boolean x) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            if (x) mPhaseX = (float) a.getAnimatedValue();
            else mPhaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float px(float x) {
        return mContent.left + (x - mXAxis.mAxisMinimum) / range(mXAxis) * mContent.width();
    }

    protected float py(float y) {
        return mContent.bottom - (y - mAxisLeft.mAxisMinimum) / range(mAxisLeft) * mContent.height();
    }

    protected static float range(AxisBase axis) {
        float r = axis.mAxisMaximum - axis.mAxisMinimum;
        return r == 0f ? 1f : r;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Entry best = null;
            for (IDataSet<? extends Entry> set : mData.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    if (best == null || Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(best.getX()) - event.getX())) best = e;
                }
            }
            mHighlighted = best;
            // The marker gets an empty new Highlight, where the library passes one that describes
            // the touched entry.
            if (best != null && mMarker != null) mMarker.refreshContent(best, new Highlight());
            invalidate();
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mPaint.setPathEffect(null);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(dp(10f));
        if (mData == null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        if (mOffsets != null) {
            mContent.set(mOffsets[0], mOffsets[1], getWidth() - mOffsets[2], getHeight() - mOffsets[3]);
        } else {
            float d = dp(24f);
            mContent.set(d, d, getWidth() - d, getHeight() - d);
        }
        if (mDrawGridBackground) {
            mPaint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(mContent, mPaint);
        }
        drawXAxis(canvas);
        drawLeftAxis(canvas);
        drawData(canvas);
        if (mMarker != null && mHighlighted != null) {
            mMarker.draw(canvas, px(mHighlighted.getX()), py(mHighlighted.getY()));
        }
    }

    protected abstract void drawData(Canvas canvas);

    private float[] labels(AxisBase axis) {
        int n = axis.getLabelCount();
        float min = axis.mAxisMinimum;
        if (n <= 1) return n == 1 ? new float[]{min} : new float[0];
        float step = (axis.mAxisMaximum - min) / (n - 1);
        if (!axis.isForceLabelsEnabled() && step > 0f) {
            double mag = Math.pow(10, Math.floor(Math.log10(step)));
            double f = step / mag;
            step = (float) ((f > 5 ? 10 : f > 2 ? 5 : f > 1 ? 2 : 1) * mag);
            min = (float) Math.ceil(min / step) * step;
            n = (int) Math.floor((axis.mAxisMaximum - min) / step) + 1;
        }
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++) values[i] = min + i * step;
        return values;
    }

    private void drawXAxis(Canvas canvas) {
        if (!mXAxis.isEnabled()) return;
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float lineY = bottom ? mContent.bottom : mContent.top;
        float textY = bottom ? mContent.bottom + dp(12f) : mContent.top - dp(4f);
        float[] values = labels(mXAxis);
        float half = values.length > 1 && mXAxis.isCenterAxisLabelsEnabled() ? (values[1] - values[0]) / 2f : 0f;
        mPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < values.length; i++) {
            float x = px(values[i]);
            if (mXAxis.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(x, mContent.top, x, mContent.bottom, mPaint);
            }
            if (half != 0f && i == values.length - 1) break;
            String text = mXAxis.getValueFormatter().getFormattedValue(values[i] + half);
            float tx = px(values[i] + half);
            if (mXAxis.isAvoidFirstLastClippingEnabled()) {
                float w = mPaint.measureText(text) / 2f;
                tx = Math.max(w, Math.min(tx, getWidth() - w));
            }
            mPaint.setColor(mXAxis.getTextColor());
            canvas.drawText(text, tx, textY, mPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mContent.left, lineY, mContent.right, lineY, mPaint);
        }
    }

    private void drawLeftAxis(Canvas canvas) {
        Path path = new Path();
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(1f));
        // Limit lines are drawn beneath the data and with no label text; the library by default
        // draws them over the data, with their labels.
        for (LimitLine line : mAxisLeft.getLimitLines()) {
            float y = py(line.getLimit());
            path.reset();
            path.moveTo(mContent.left, y);
            path.lineTo(mContent.right, y);
            mPaint.setColor(line.getLineColor());
            mPaint.setPathEffect(line.getDashPathEffect());
            canvas.drawPath(path, mPaint);
        }
        mPaint.setPathEffect(null);
        mPaint.setStrokeWidth(0f);
        mPaint.setStyle(Paint.Style.FILL);
        if (!mAxisLeft.isEnabled()) return;
        boolean inside = mAxisLeft.getPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        mPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
        float textX = inside ? mContent.left + dp(4f) : mContent.left - dp(4f);
        for (float v : labels(mAxisLeft)) {
            float y = py(v);
            if (mAxisLeft.isDrawGridLinesEnabled()) {
                mPaint.setColor(Color.LTGRAY);
                canvas.drawLine(mContent.left, y, mContent.right, y, mPaint);
            }
            mPaint.setColor(mAxisLeft.getTextColor());
            canvas.drawText(mAxisLeft.getValueFormatter().getFormattedValue(v), textX, y - dp(2f), mPaint);
        }
        if (mAxisLeft.isDrawAxisLineEnabled()) {
            mPaint.setColor(Color.GRAY);
            canvas.drawLine(mContent.left, mContent.top, mContent.left, mContent.bottom, mPaint);
        }
    }

    protected void drawLineSet(Canvas canvas, LineDataSet set) {
        int n = (int) Math.ceil(set.getEntryCount() * mPhaseX);
        if (n == 0) return;
        Path path = new Path();
        float lastX = 0f, lastY = 0f;
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            if (i == 0) {
                path.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.LINEAR) {
                path.lineTo(x, y);
            } else {
                float k = (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER ? set.getCubicIntensity() : 0.5f) * (x - lastX);
                path.cubicTo(lastX + k, lastY, x - k, y, x, y);
            }
            lastX = x;
            lastY = y;
        }
        int save = canvas.save();
        canvas.clipRect(mContent);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(path);
            fill.lineTo(lastX, mContent.bottom);
            fill.lineTo(px(set.getEntryForIndex(0).getX()), mContent.bottom);
            fill.close();
            int fillSave = canvas.save();
            canvas.clipPath(fill);
            Drawable d = set.getFillDrawable();
            if (d != null) {
                d.setBounds((int) mContent.left, (int) mContent.top, (int) mContent.right, (int) mContent.bottom);
                d.draw(canvas);
            } else {
                canvas.drawColor((set.getFillAlpha() << 24) | (set.getColor() & 0xFFFFFF));
            }
            canvas.restoreToCount(fillSave);
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(dp(set.getLineWidth()));
        mPaint.setColor(set.getColor());
        canvas.drawPath(path, mPaint);
        canvas.restoreToCount(save);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(0f);
        for (int i = 0; i < n; i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX());
            float y = py(e.getY());
            // Circles are solid discs, where the library by default leaves a hole in each one.
            if (set.isDrawCirclesEnabled()) {
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
            }
            Drawable icon = e.getIcon();
            if (set.isDrawIconsEnabled() && icon != null) {
                int w = icon.getIntrinsicWidth() / 2, h = icon.getIntrinsicHeight() / 2;
                icon.setBounds((int) x - w, (int) y - h, (int) x + w, (int) y + h);
                icon.draw(canvas);
            }
        }
    }

    protected void drawBarSet(Canvas canvas, BarDataSet set, float barWidth, boolean shadow) {
        List<Integer> colors = set.getColors();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float left = px(e.getX() - barWidth / 2f), right = px(e.getX() + barWidth / 2f);
            if (shadow) {
                mPaint.setColor(Color.rgb(215, 215, 215));
                canvas.drawRect(left, mContent.top, right, mContent.bottom, mPaint);
            }
            float y = e.getY() * mPhaseY;
            mPaint.setColor(colors.get(i % colors.size()));
            canvas.drawRect(left, py(Math.max(y, 0f)), right, py(Math.min(y, 0f)), mPaint);
        }
    }
}
