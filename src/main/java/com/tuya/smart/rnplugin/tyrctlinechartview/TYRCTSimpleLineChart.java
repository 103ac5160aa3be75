/*
 * Wraps a scrollable line chart together with a separate fixed y-axis, and forwards each styling
 * property to whichever of the two draws it. The chart's own y-axis is hidden, and height, maximum
 * and tick count go to both views so the two stay in line. Three cached values, the selected
 * index, the per-item x width and the item count, link the setters together. Any change to one of
 * them recomputes the scroll offset and the chart width, and each computation runs only once all
 * the values it needs are positive, so these setters can be called in any order.
 */
package com.tuya.smart.rnplugin.tyrctlinechartview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.smart.rnplugin.tyrctlinechartview.R;
import com.tuya.smart.uispecs.component.simpleLineChart.SimpleLineChart;
import com.tuya.smart.uispecs.component.simpleLineChart.YAxisView;

public class TYRCTSimpleLineChart extends LinearLayout {
    private SimpleLineChart mSimpleLineChart;
    private YAxisView mYAxisView;
    private HorizontalScrollView mScrollView;
    /**
     * Selected item index, which becomes a horizontal scroll offset once width and count are
     * known.
     */
    private int mIndex;
    /**
     * Width of one x item, truncated to an int; 0 until setXAxisWidth runs, which blocks scrolling
     * and sizing.
     */
    private int mXAxisWidth;
    /**
     * Number of x titles, taken from the array length in setXAxisTitleArray.
     */
    private int mXAxisNum;

    /**
     * Inflating with a null root means the layout's own root layout_ attributes are not applied,
     * and the inflated tree is then added as this layout's only child.
     */
    private void init(){
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.panel_simple_linechat, null, false);
        mScrollView = (HorizontalScrollView)view.findViewById(R.id.scrollView);
        mSimpleLineChart = (SimpleLineChart)view.findViewById(R.id.simpleLineChart);
        mYAxisView = (YAxisView)view.findViewById(R.id.yAxisView);
        // The chart's built-in y-axis is turned off because mYAxisView draws it outside the
        // scrolling area.
        mSimpleLineChart.setYAxisIsShow(false);
        this.addView(view);
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTSimpleLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTSimpleLineChart(Context context) {
        super(context);
        init();
    }

    public void setIndex(int index){
        this.mIndex = index;
        scrollTo();
    }

    /**
     * Index 0 never scrolls, because the guard needs mIndex > 0 and the view already starts at x =
     * 0. The scroll is posted so it runs after the pending layout pass, when the scroll view knows
     * its content width.
     */
    private void scrollTo(){
        if(mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // The selected item starts at its index times the per-item width. For example,
                    // width 50 and index 4 give 50 * 4 = 200.
                    int scrollX = mXAxisWidth * mIndex;
                    mScrollView.scrollTo(scrollX, 0);
                }
            });
        }
    }

    /**
     * Both views get the same truncated height, so the axis labels line up with the plotted rows.
     */
    public void setYAxisHeight(float yAxisHeight) {
        mSimpleLineChart.setHeight((int)yAxisHeight);
        mYAxisView.setHeight((int)yAxisHeight);
    }

    public void setYAxisMax(float yAxisMax) {
        mSimpleLineChart.setYAxisMax(yAxisMax);
        mYAxisView.setYAxisMax(yAxisMax);
    }

    public void setYAxisNum(int yAxisNum) {
        mSimpleLineChart.setYAxisNum(yAxisNum);
        mYAxisView.setYAxisNum(yAxisNum);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, and the same
     * holds for every color setter here.
     */
    public void setYTextColor(String yTextColor) {
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }

    public void setYTextFontSize(float yTextFontSize) {
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }

    /**
     * Truncates to an int, then retries both the scroll and the sizing, because either one may
     * have been waiting for this value.
     */
    public void setXAxisWidth(float xAxisWidth) {
        this.mXAxisWidth = (int) xAxisWidth;
        scrollTo();
        setWidth();
    }

    /**
     * Converts the screen width from pixels to density units and uses whichever is larger, the
     * content or the screen. For example, 1080 px at density 3 gives 360, so 50 × 6 = 300 is
     * widened to 360, while 50 × 10 = 500 is kept.
     */
    private void setWidth(){
        if(this.mXAxisWidth > 0 && mXAxisNum > 0){
            int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
            final float scale = getContext().getResources().getDisplayMetrics().density;
            screenWidth = (int) (screenWidth/scale);
            int width = this.mXAxisWidth * mXAxisNum;
            mSimpleLineChart.setXAxisintervalWidth(this.mXAxisWidth);
            mSimpleLineChart.setWidth(Math.max(width, screenWidth));
        }
    }

    /**
     * A null array throws here. Setting the count may complete the values the scroll needs and
     * moves the total width, so both are recomputed.
     */
    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        mSimpleLineChart.setXItem(xAxisTitleArray);
        this.mXAxisNum = xAxisTitleArray.length;
        scrollTo();
        setWidth();
    }

    public void setXTextColor(String xTextColor) {
        mSimpleLineChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }

    public void setXTextFontSize(float xTextFontSize) {
        mSimpleLineChart.setXAxisFontSize(xTextFontSize);
    }

    public void setPointColor(String pointColor) {
        mSimpleLineChart.setPointColor(Color.parseColor(pointColor));
    }

    /**
     * Points do not change the cached count, so no scroll or width recompute is needed.
     */
    public void setPointArray(String[] pointArray) {
        mSimpleLineChart.setPoints(pointArray);
    }

    public void setPointTextColor(String pointTextColor) {
        mSimpleLineChart.setPointTextColor(Color.parseColor(pointTextColor));
    }

    public void setPointTextFontSize(float pointTextFontSize) {
        mSimpleLineChart.setPointFontSize(pointTextFontSize);
    }

    public void setShadowColor(String shadowColor) {
        mSimpleLineChart.setShadowColor(Color.parseColor(shadowColor));
    }

    public void setShadowColorOpacity(float shadowColorOpacity) {
        mSimpleLineChart.setShadowColorOpacity(shadowColorOpacity);
    }
}
