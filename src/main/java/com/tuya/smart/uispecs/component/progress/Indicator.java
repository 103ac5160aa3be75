/*
 * Draws a small popup bubble that follows a SeekBar's touch position and shows either a tinted
 * circle (type 0) or a text value (type 1). The constructor inflates the bubble, applies the type
 * and creates a single non-focusable, wrap-content PopupWindow. show places the bubble centered on
 * the touch x above the bar, move shifts it using the size measured in show, and dismiss hides it.
 * setValue and setCircleColor only affect the view that the type made visible.
 */
package com.tuya.smart.uispecs.component.progress;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.util.Utils;

public class Indicator {

    private SeekBar mSeekBar;

    private PopupWindow mIndicatorPopW;
    private View mIndicatorView;
    private ImageView progressCircle;
    private TextView progressText;
    private Context mContext;
    private int mIndicatorType;
    private int mGap;

    public Indicator(Context context, int indicatorType, SeekBar seekBar) {
        mSeekBar = seekBar;
        mContext = context;
        mIndicatorType = indicatorType;
        // Vertical space kept between the bubble and the bar, in pixels.
        mGap = Utils.convertDpToPixel(context, 12.0F);
        initIndicator();
        iniPop();
    }

    /**
     * init the indicator
     */
    private void initIndicator() {

        mIndicatorView = View.inflate(mContext, R.layout.uispecs_layout_indicator, null);
        progressCircle = (ImageView) mIndicatorView.findViewById(R.id.iv_progressCircle);
        progressText = (TextView) mIndicatorView.findViewById(R.id.tv_progressText);
        progressText.setTextColor(createDefaultTextColor());

        // Any other type leaves both views with whatever visibility the layout gives them.
        switch (mIndicatorType) {
            case 0:
                progressText.setVisibility(View.GONE);
                progressCircle.setVisibility(View.VISIBLE);
                break;
            case 1:
                progressText.setVisibility(View.VISIBLE);
                progressCircle.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private int getWindowWidth() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Falls back to 0 when no WindowManager is available.
        if (wm != null)
            return wm.getDefaultDisplay().getWidth();
        else
            return 0;
    }

    private int createDefaultTextColor() {
        return TyTheme.INSTANCE.B1().N5().getN1();
    }

    void iniPop() {
        if (mIndicatorPopW != null) {
            return;
        }
        if (mIndicatorView != null)
            mIndicatorPopW = new PopupWindow(mIndicatorView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
    }

    void show(float eventX) {
        // Returns early when there is no popup or it is already visible, so repeated touch events
        // do not show it again.
        if (mIndicatorPopW == null || mIndicatorPopW.isShowing()) {
            return;
        }
        // Measuring with unspecified specs gives the bubble's natural size before it is on screen.
        mIndicatorPopW.getContentView().measure(0, 0);
        // showAsDropDown anchors at the bar's bottom-left, so the x offset centers the bubble on
        // eventX and the negative y offset lifts it above the bar. With a 48 px bar, a 40 px
        // bubble, 8 px top padding and a 36 px gap, y is -(48 + 40 - 8 + 36) = -116.
        mIndicatorPopW.showAsDropDown(mSeekBar, (int) (eventX - mIndicatorPopW.getContentView().getMeasuredWidth() / 2f),
                -((mSeekBar.getMeasuredHeight() + mIndicatorPopW.getContentView().getMeasuredHeight()) - mSeekBar.getPaddingTop() + mGap));
    }

    public void setCircleColor(int color) {
        if (progressCircle.getVisibility() == View.VISIBLE) {
            progressCircle.setColorFilter(color);
        }
    }

    public void setTextColor(int color) {
        progressText.setTextColor(color);
    }

    public void setValue(String value) {
        if (progressText.getVisibility() == View.VISIBLE) {
            progressText.setText(value);
        }
    }


    public void move(float eventX) {
        if (mIndicatorPopW != null) {
            // Uses the same offsets as show; widths of -1 keep the popup's current size.
            mIndicatorPopW.update(mSeekBar, (int) (eventX - mIndicatorPopW.getContentView().getMeasuredWidth() / 2),
                    -((mSeekBar.getMeasuredHeight() + mIndicatorPopW.getContentView().getMeasuredHeight()) - mSeekBar.getPaddingTop() + mGap), -1, -1);
        }
    }

    public void dismiss() {
        mIndicatorPopW.dismiss();
    }

}
