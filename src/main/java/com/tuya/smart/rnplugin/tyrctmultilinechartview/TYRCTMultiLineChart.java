/*
 * A LinearLayout that inflates a layout holding a HorizontalScrollView, a MultiLineChart and a
 * YAxisView, and forwards styling and data setters to the two chart views. Setters that concern
 * both views, such as y-axis height, titles and text styling, are applied to each so the two stay
 * in step. Colors arrive as strings parsed by Color.parseColor. The view scrolls to a selected
 * index once both the index and the per-point width are positive, whichever of the two is set
 * last.
 */
package com.tuya.smart.rnplugin.tyrctmultilinechartview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.smart.uispecs.component.multiLineChart.MultiLineChart;
import com.tuya.smart.uispecs.component.multiLineChart.YAxisView;

import java.util.Map;

public class TYRCTMultiLineChart extends LinearLayout {
    private HorizontalScrollView mScrollView;
    private MultiLineChart mChart;
    private YAxisView mYAxisView;
    /**
     * mIndex and mXAxisPerWidth both start at 0, which keeps scrolling off until each is set to a
     * positive value.
     */
    private int mIndex;
    private float mXAxisPerWidth;

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTMultiLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTMultiLineChart(Context context) {
        super(context);
        init();
    }

    /**
     * Every constructor calls this; the layout is inflated with a null parent and then added, so
     * the layout attributes on its XML root are not applied.
     */
    private void init() {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.multi_linechat, null, false);
        mScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollView);
        mChart = (MultiLineChart) view.findViewById(R.id.lineChart);
        mYAxisView = (YAxisView) view.findViewById(R.id.yAxisView);
        addView(view);
    }

    public void setIndex(int index) {
        mIndex = index;
        scrollTo();
    }

    /**
     * The scroll is posted to run later on the UI thread rather than inside the setter, and it
     * reads both fields when it runs. The index is 1-based: e.g. index 3 with a per-point width of
     * 40 scrolls to 40 × 2 = 80 dp, which DensityUtil turns into pixels.
     */
    private void scrollTo() {
        if(mIndex > 0 && mXAxisPerWidth > 0) {
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    float x = mXAxisPerWidth * (mIndex-1);
                    mScrollView.scrollTo(DensityUtil.dip2px(getContext(), x), 0);
                }
            });
        }
    }

    public void setIsShowGrid(boolean isShowGrid) {
        mChart.setIsShowGrid(isShowGrid);
    }

    /**
     * Only strings Color.parseColor understands, such as "#RRGGBB" or "#AARRGGBB", are accepted;
     * others throw IllegalArgumentException out of the setter.
     */
    public void setGridColor(String gridColor) {
        mChart.setGridColor(Color.parseColor(gridColor));
    }

    public void setAxisLineColor(String axisLineColor) {
        mChart.setAxisLineColor(Color.parseColor(axisLineColor));
        mYAxisView.setAxisLineColor(Color.parseColor(axisLineColor));
    }

    public void setXAxisWidth(float xAxisWidth) {
        mChart.setWidth(xAxisWidth);
    }

    public void setYAxisHeight(float yAxisHeight) {
        mChart.setHeight(yAxisHeight);
        mYAxisView.setHeight(yAxisHeight);
    }

    /**
     * Both views get the same titles, and requestLayout asks each to be measured again with them.
     */
    public void setYAxisTitleArray(String[] yAxisTitleArray) {
        mChart.setYItem(yAxisTitleArray);
        mChart.requestLayout();
        mYAxisView.setYItem(yAxisTitleArray);
        mYAxisView.requestLayout();
    }

    public void setYTextColor(String yTextColor) {
        mChart.setYAxisTextColor(Color.parseColor(yTextColor));
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }

    public void setYTextFontSize(float yTextFontSize) {
        mChart.setYAxisFontSize(yTextFontSize);
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }

    /**
     * The width is kept as well as forwarded because scrollTo uses it, so setting it can start the
     * scroll to an index set earlier.
     */
    public void setXAxisPerWidth(float xAxisPerWidth) {
        mChart.setXAxisPerWidth(xAxisPerWidth);
        mXAxisPerWidth = xAxisPerWidth;
        scrollTo();
    }

    /**
     * The YAxisView also receives the x titles; no layout is requested here, unlike in
     * setYAxisTitleArray.
     */
    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        mChart.setXItem(xAxisTitleArray);
        mYAxisView.setXItem(xAxisTitleArray);
    }

    public void setXTextColor(String xTextColor) {
        mChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }

    public void setXTextFontSize(float xTextFontSize) {
        mChart.setXAxisFontSize(xTextFontSize);
        mYAxisView.setXAxisFontSize(xTextFontSize);
    }

    public void setXAxisInterval(int xAxisInterval) {
        mChart.setXAxisInterval(xAxisInterval);
    }

    public void setYAxisUnit(String yAxisUnit) {
        mChart.setYAxisUnit(yAxisUnit);
    }

    public void setIsShowTips(boolean isShowTips) {
        mChart.setIsShowTips(isShowTips);
    }

    /**
     * Points and their colors are set by separate calls, each map handed to the chart as given.
     */
    public void setPointsMap(Map<String, String[]> map) {
        mChart.setPointsMap(map);
    }

    public void setPointsColorMap(Map<String, String> map) {
        mChart.setPointsColorMap(map);
    }
}
