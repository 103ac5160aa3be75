/*
 * Builds the RN chart views prop by prop, lays each out 320 pixels wide with free height, draws
 * the inner chart into a bitmap, then checks pixels, scroll offsets, colours and tip text. show
 * sets the view as the activity's content, measures and lays it out, then idles the main looper.
 * draw renders any view into an ARGB_8888 bitmap of its laid-out size. The inner charts are found
 * by id and read through xOf, yOf, textColorOf and getTipLines.
 */
package com.tuya.smart.rnplugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.tuya.smart.rnplugin.tyrctcurvechartview.TYRCTCurveLineChart;
import com.tuya.smart.rnplugin.tyrctcurvechartview.curveLineChart.CurveLineChart;
import com.tuya.smart.rnplugin.tyrctlinechartview.TYRCTSimpleLineChart;
import com.tuya.smart.rnplugin.tyrctmultilinechartview.TYRCTMultiLineChart;
import com.tuya.smart.uispecs.component.multiLineChart.MultiLineChart;
import com.tuya.smart.uispecs.component.simpleLineChart.SimpleLineChart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashMap;
import java.util.Map;

/** The RN panels' charts, set up prop by prop as their view managers do (density 1: dp are pixels). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RNChartViewsTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(View chart) {
        activity.setContentView(chart);
        chart.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        chart.layout(0, 0, 320, chart.getMeasuredHeight());
        // Idling runs the work posted during layout before the test reads scroll positions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap draw(View view) {
        // createBitmap refuses a zero width or height, so draw works only on a view that show has
        // already laid out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void simpleChartDrawsReadingsWithShadowAndScrollsToTheChosenColumn() {
        TYRCTSimpleLineChart view = new TYRCTSimpleLineChart(activity);
        view.setYAxisHeight(200);
        view.setYAxisMax(100);
        view.setYAxisNum(4);
        view.setPointColor("#FF0000");
        view.setShadowColor("#0000FF");
        view.setShadowColorOpacity(0.5f);
        // "-" marks a column with no reading.
        view.setPointArray(new String[]{"10", "50", "-", "80"});
        view.setIndex(4);
        view.setXAxisWidth(50);
        view.setXAxisTitleArray(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        show(view);

        SimpleLineChart chart = view.findViewById(com.tuya.smart.rnplugin.tyrctlinechartview.R.id.simpleLineChart);
        // Ten columns of 50 make the chart 500 wide, wider than the 320 of the view, so it has
        // room to scroll.
        assertEquals(500, chart.getWidth());
        Bitmap bitmap = draw(chart);
        // The point for the reading 50 in column 1 is drawn in the point colour.
        assertEquals(Color.RED, bitmap.getPixel((int) chart.xOf(1), (int) chart.yOf(50)));
        // Halfway between columns 0 and 1, down at the height of 5, the pixel lies under the line
        // and shows the shadow in blue. Its alpha is 0x7F, which comes from opacity 0.5 of 255
        // giving 127 here.
        int shadow = bitmap.getPixel((int) (chart.xOf(0) + chart.xOf(1)) / 2, (int) chart.yOf(5));
        assertEquals(0xFF, Color.blue(shadow));
        assertEquals(0x7F, Color.alpha(shadow));
        // "-" is no reading: no shadow under its column
        assertEquals(0, Color.alpha(bitmap.getPixel((int) chart.xOf(2), (int) chart.yOf(5))));
        // 50 * 4
        assertEquals(200, ((HorizontalScrollView) view.findViewById(com.tuya.smart.rnplugin.tyrctlinechartview.R.id.scrollView)).getScrollX());
    }

    @Test
    public void curveChartColoursReadingsByFeverBandInEitherUnit() {
        TYRCTCurveLineChart view = new TYRCTCurveLineChart(activity);
        view.setmPointNormalTextColor("#00FF00");
        view.setmPointLowFeverTextColor("#FFFF00");
        view.setmPointHighFeverTextColor("#FF0000");
        view.setmPointOtherTextColor("#888888");
        CurveLineChart chart = view.findViewById(com.tuya.smart.rnplugin.tyrctcurvechartview.R.id.curveLineChart);

        // The Celsius bands as the test pins them: 37.2 is normal, 37.3 a low fever, 38.1 a high
        // fever, and 34.0 falls outside every band and takes the other colour.
        view.setIsCentigrade(true);
        assertEquals(Color.GREEN, chart.textColorOf(37.2f));
        assertEquals(Color.YELLOW, chart.textColorOf(37.3f));
        assertEquals(Color.RED, chart.textColorOf(38.1f));
        assertEquals(Color.parseColor("#888888"), chart.textColorOf(34.0f));

        // In Fahrenheit, 98.6 is normal, 100.0 a low fever and 101.0 a high fever.
        view.setIsCentigrade(false);
        assertEquals(Color.GREEN, chart.textColorOf(98.6f));
        assertEquals(Color.YELLOW, chart.textColorOf(100.0f));
        assertEquals(Color.RED, chart.textColorOf(101.0f));
        // Three columns of 40 give the chart its width of 120.
        view.setXAxisWidth(40);
        view.setXAxisTitleArray(new String[]{"a", "b", "c"});
        view.setYAxisHeight(200);
        show(view);
        // the Fahrenheit titles span the plot: 108.2 at its top, 95.0 at its bottom
        assertEquals(120, chart.getWidth());
        // 108.2 sits at y 12 and 95.0 at 200 - 24 = 176, which leaves 12 pixels above the plot and
        // 24 below it in the 200-pixel height.
        assertEquals(12f, chart.yOf(108.2f), 0.01f);
        assertEquals(200 - 24f, chart.yOf(95.0f), 0.01f);
    }

    @Test
    public void multiLineChartDrawsEachLineInItsColourAndTipsTheTouchedColumn() {
        TYRCTMultiLineChart view = new TYRCTMultiLineChart(activity);
        view.setYAxisHeight(200);
        view.setYAxisTitleArray(new String[]{"0", "50", "100"});
        view.setXAxisTitleArray(new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"});
        view.setXAxisPerWidth(40);
        view.setYAxisUnit("%");
        view.setIsShowTips(true);
        Map<String, String[]> points = new LinkedHashMap<>();
        points.put("in", new String[]{"50", "50", "60"});
        // An empty string is a gap, so "out" has no reading in the second column.
        points.put("out", new String[]{"0", "", "10"});
        view.setPointsMap(points);
        Map<String, String> colours = new LinkedHashMap<>();
        colours.put("in", "#FF0000");
        colours.put("out", "#00FF00");
        view.setPointsColorMap(colours);
        view.setIndex(3);
        show(view);

        MultiLineChart chart = view.findViewById(com.tuya.smart.rnplugin.tyrctmultilinechartview.R.id.lineChart);
        Bitmap bitmap = draw(chart);
        // The red line of "in" passes x 40 at the height of 50.
        assertEquals(Color.RED, bitmap.getPixel(40, (int) chart.yOf(50)));
        long now = SystemClock.uptimeMillis();
        // With columns 40 wide, x 100 falls in the third column, index 2. There "in" reads 60 and
        // "out" reads 10, each followed by the unit.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 50, 0));
        assertArrayEquals(new String[]{"in: 60%", "out: 10%"}, chart.getTipLines());
        // x 60 is the second column. "out" has an empty reading there and is left out of the tips.
        chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 60, 50, 0));
        assertArrayEquals(new String[]{"in: 50%"}, chart.getTipLines());
        // the third column at the left edge: two columns of 40 dp
        assertEquals(80, ((HorizontalScrollView) view.findViewById(com.tuya.smart.rnplugin.tyrctmultilinechartview.R.id.scrollView)).getScrollX());
    }
}
