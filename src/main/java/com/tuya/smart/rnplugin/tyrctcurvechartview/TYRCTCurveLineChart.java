/*
 * A horizontal layout that inflates a chart panel and forwards each property setter to the
 * scrolling curve chart, the fixed y-axis view, or both. Colors arrive as strings and are parsed
 * with Color.parseColor. The chart's content width and its horizontal scroll depend on three
 * values: a scroll index, a per-label width and a label count. These can arrive in any order, so
 * every setter that changes one of them calls scrollTo and setWidth, and each of those acts only
 * once the values it needs are positive. Choosing the temperature unit also replaces the y-axis
 * labels with a fixed five-label list.
 */
package com.tuya.smart.rnplugin.tyrctcurvechartview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart.CurveLineChart;
import com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart.YAxisView;

/**
 * <p>
 *     体温曲线线图
 * </p>
 */
public class TYRCTCurveLineChart extends LinearLayout {

    /**
     * Every constructor calls init, so the child views exist before any property setter can reach
     * them.
     */
    public TYRCTCurveLineChart(Context context) {
        super(context);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTCurveLineChart(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private CurveLineChart mCurveLineChart;

    private HorizontalScrollView mScrollView;

    /**
     * Label index to scroll to; at 0 or below no scroll is made.
     */
    private int mIndex;

    /**
     * Pixel width of one x label, truncated from the float passed in.
     */
    private int mXAxisWidth;

    /**
     * Number of x labels, taken from the length of the last x title array.
     */
    private int mXAxisNum;

    private YAxisView mYAxisView;

    private void init() {
        // The lookups below need views with these ids in the inflated layout; a missing id leaves
        // a field null, and the setters that use it then throw.
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.panel_curve_linechart, null, false);
        mScrollView = view.findViewById(R.id.scrollView);
        mCurveLineChart = view.findViewById(R.id.curveLineChart);
        mYAxisView = view.findViewById(R.id.yAxisView);
        addView(view);
    }

    public void setIndex(int index) {
        // If the label width or count has not arrived yet, nothing scrolls now; setXAxisWidth and
        // setXAxisTitleArray retry the scroll when they arrive.
        mIndex = index;
        scrollTo();
    }

    private void scrollTo() {
        if (mIndex > 0 && mXAxisWidth > 0 && mXAxisNum > 0) {
            // The scroll is posted to the scroll view's queue, so it runs on the UI thread after
            // the current call returns, rather than inside it.
            mScrollView.post(new Runnable() {
                @Override
                public void run() {
                    // With a per-label width of 100 and index 3, this scrolls to 100 * 3 = 300
                    // px.
                    int x = mXAxisWidth * mIndex;
                    mScrollView.scrollTo(x, 0);
                }
            });
        }
    }

    public void setYAxisHeight (float yAxisHeight) {
        // The float height is truncated, so 150.7 becomes 150, and the same value goes to both
        // views to keep the chart and its y axis level.
        mCurveLineChart.setHeight((int)yAxisHeight);
        mYAxisView.setHeight((int) yAxisHeight);
    }

    public void setYTextColor(String yTextColor) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // text it cannot parse; the same holds for every color setter here.
        mYAxisView.setYAxisTextColor(Color.parseColor(yTextColor));
    }

    public void setYTextFontSize(float yTextFontSize) {
        // The y font size goes to both views, not only to the y-axis view.
        mCurveLineChart.setYAxisFontSize(yTextFontSize);
        mYAxisView.setYAxisFontSize(yTextFontSize);
    }

    public void setXAxisWidth(float xAxisWidth) {
        // The value is stored first because both scrollTo and setWidth read the field.
        mXAxisWidth = (int)xAxisWidth;
        scrollTo();
        setWidth();
    }

    private void setWidth() {
        // The content width is the label width times the label count, so 100 px × 7 labels gives
        // 700 px. It stays unchanged until both values are positive.
        if (mXAxisWidth > 0 && mXAxisNum > 0) {
            mCurveLineChart.setWidth(mXAxisWidth * mXAxisNum);
        }
    }

    public void setXAxisTitleArray(String[] xAxisTitleArray) {
        // The array must not be null, since its length is read. An empty array sets the count to
        // 0, after which neither the width nor the scroll is updated.
        mCurveLineChart.setXItem(xAxisTitleArray);
        mXAxisNum = xAxisTitleArray.length;
        scrollTo();
        setWidth();
    }

    public void setYAxisTitleArray(String[] yAxisTitleArray) {
        // The same labels go to both views, so the chart's rows and the axis text match.
        mCurveLineChart.setYItem(yAxisTitleArray);
        mYAxisView.setYItem(yAxisTitleArray);
    }

    public void setXTextColor(String xTextColor) {
        mCurveLineChart.setXAxisTextColor(Color.parseColor(xTextColor));
    }

    public void setXTextFontSize(float xTextFontSize) {
        mCurveLineChart.setXAxisFontSize(xTextFontSize);
    }

    public void setPointColor(String pointColor) {
        mCurveLineChart.setPointColor(Color.parseColor(pointColor));
    }

    public void setPointArray(String[] pointArray) {
        mCurveLineChart.setPoints(pointArray);
    }

    public void setPointTextFontSize(float pointTextFontSize) {
        mCurveLineChart.setPointFontSize(pointTextFontSize);
    }

    public void setmXAxisIntervalNum(int intervalNum) {
        mCurveLineChart.setxIntervalNum(intervalNum);
    }

    // Y axis labels for Celsius and Fahrenheit
    private String[] yAXisStrC = new String[]{"42.2", "40.4", "38.6", "36.8", "35.0"};
    /**
     * Both lists run from highest to lowest in equal steps: 1.8 per label in Celsius and 3.3 per
     * label in Fahrenheit.
     */
    private String[] yAXisStrF = new String[]{"108.2", "104.9", "101.6", "98.3", "95.0"};

    public void setIsCentigrade(boolean isCentigrade) {
        // The unit flag is set on both views before the labels are swapped. The chosen list
        // replaces any labels set earlier through setYAxisTitleArray, and a later call to that
        // setter replaces them again.
        mCurveLineChart.setIsentigrade(isCentigrade);
        mYAxisView.setIsentigrade(isCentigrade);
        if (isCentigrade) {
            setYAxisTitleArray(yAXisStrC);
        }else {
            setYAxisTitleArray(yAXisStrF);
        }
    }

    public void setNormalTempAreaColor(String normalTempAreaColor) {
        // Temperature band colors go only to the y-axis view.
        mYAxisView.setNormalTempAreaColor(Color.parseColor(normalTempAreaColor));
    }

    public void setLowFeverTempAreaColor(String lowFeverTempAreaColor) {
        mYAxisView.setLowFeverTempAreaColor(Color.parseColor(lowFeverTempAreaColor));
    }

    public void setHighFeverTempAreaColor(String highFeverTempAreaColor) {
        mYAxisView.setHighFeverTempAreaColor(Color.parseColor(highFeverTempAreaColor));
    }

    public void setNormalTempColorOpacity(float normalTempColorOpacity) {
        // Opacity is passed on as given, with no range check in this class.
        mYAxisView.setNormalTempColorOpacity(normalTempColorOpacity);
    }

    public void setLowFeverColorOpacity(float lowFeverColorOpacity) {
        mYAxisView.setLowFeverColorOpacity(lowFeverColorOpacity);
    }

    public void setHighFeverColorOpacity(float highFeverColorOpacity) {
        mYAxisView.setHighFeverColorOpacity(highFeverColorOpacity);
    }

    public void setmPointNormalTextColor(String mPointNormalTextColor) {
        // Point text colors for each temperature band go only to the curve chart.
        mCurveLineChart.setmPointNormalTextColor(Color.parseColor(mPointNormalTextColor));
    }

    public void setmPointLowFeverTextColor(String mPointLowFeverTextColor) {
        mCurveLineChart.setmPointLowFeverTextColor(Color.parseColor(mPointLowFeverTextColor));
    }

    public void setmPointHighFeverTextColor(String mPointHighFeverTextColor) {
        mCurveLineChart.setmPointHighFeverTextColor(Color.parseColor(mPointHighFeverTextColor));
    }

    public void setmPointOtherTextColor(String mPointOtherTextColor) {
        mCurveLineChart.setmPointOtherTextColor(Color.parseColor(mPointOtherTextColor));
    }

}
