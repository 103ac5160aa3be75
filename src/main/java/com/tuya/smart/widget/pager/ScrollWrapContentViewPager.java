/*
 * Makes a scrolling view pager take the height of its content when the parent does not fix it:
 * under AT_MOST or UNSPECIFIED every child is measured with unbounded height, and the tallest is
 * clamped between 33% and 47.5% of the screen display height and set as an exact height.
 */
package com.tuya.smart.widget.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tuya.smart.widget.utils.TabUtils;

public class ScrollWrapContentViewPager extends ScrollViewPager {

    public ScrollWrapContentViewPager(Context context) {
        super(context);
    }

    public ScrollWrapContentViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept as the parent's spec for EXACTLY, which the switch leaves alone.
        int height = heightMeasureSpec;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);  //获取测量模式

        // AT_MOST and UNSPECIFIED (a scrolling parent) are adjusted; EXACTLY keeps the parent's spec.
        switch (heightMode) {
            case MeasureSpec.UNSPECIFIED:
            case MeasureSpec.AT_MOST:
                //wrap_content时
                int max = 0;
                // With no children max stays 0 and is raised to the minimum height below.
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // 高度不受限地测量子页面
                    child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    int h = child.getMeasuredHeight();  //取出最大值
                    if (h > max) {
                        max = h;
                    }
                }
                // 高度限制在屏幕高度的 33% 到 47.5% 之间
                int maxHeight = (int) (TabUtils.getScreenDispalyHeight(getContext()) * 0.475);
                int minHeight = (int) (TabUtils.getScreenDispalyHeight(getContext()) * 0.33);
                // Example: a display height of 2000 gives maxHeight 950 and minHeight 660, so a
                // tallest child of 400 becomes 660 and one of 1200 becomes 950.
                if (max > maxHeight) {
                    max = maxHeight;
                } else if (max < minHeight) {
                    max = minHeight;
                }
                height = MeasureSpec.makeMeasureSpec(max, MeasureSpec.EXACTLY);
                break;
        }

        setMeasuredDimension(widthMeasureSpec, height);
    }

}
