/*
 * Lays out a white back arrow and a white title in one row, centred vertically on a translucent
 * black strip. Callers set the title text and the back click listener. The back button also
 * carries an id, so getChildView can find it.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/** The bar over the picture in landscape: back (to portrait) and the camera's name. */
public class CameraFullToolBar extends LinearLayout {
    private final ImageView back;
    private final TextView title;

    public CameraFullToolBar(Context context) {
        this(context, null);
    }

    public CameraFullToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x66000000);
        // 48 dp in pixels for a square back button: density 3 gives 144 by 144 pixels, and the
        // cast drops any fraction.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        back = new ImageView(context);
        back.setId(R.id.camera_toolbar_back);
        back.setImageResource(R.drawable.tysmart_back_white);
        back.setScaleType(ImageView.ScaleType.CENTER);
        // The content description names the button for accessibility services.
        back.setContentDescription(context.getString(R.string.auto_test_toolbar_navigation));
        addView(back, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public android.view.View getChildView(int id) {
        return findViewById(id);
    }

    public void setOnBackClickListener(OnClickListener listener) {
        // Only the back arrow gets the listener; the title takes no clicks here.
        back.setOnClickListener(listener);
    }
}
