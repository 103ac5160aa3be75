/*
 * Both helpers are static and read from the given Context: its styled attributes for the theme id,
 * and its display density for pixel sizes.
 */
package com.tuya.smart;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.tuya.smart.baseuicomponents.R;

/**
 * Theme helpers of the base UI widgets: the theme id a view names in XML and dp to px.
 */
public class TYThemeUtil {

    /** The {@code tyThemeID} attribute of a view's XML, or null. */
    public static String getTYThemeID(Context context, AttributeSet attrs) {
        if (attrs == null) {
            return null;
        }
        // The TypedArray is recycled before returning, as obtainStyledAttributes requires.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TYThemeUtil);
        String id = ta.getString(R.styleable.TYThemeUtil_tyThemeID);
        ta.recycle();
        return id;
    }

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest. For example, 10 dp at
        // density 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dp2px(context, (float) dp);
    }
}
