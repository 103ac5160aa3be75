/*
 * Stacks a spinner, a message and two blue buttons, retry and wake-up, in a centred column, and
 * setState shows the parts that belong to one state. The message shows in any state whenever it
 * has text. Callers reach the buttons by id through getChildView.
 */
package com.tuya.smart.camera.uiview.loading;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/**
 * The state over the camera's picture: 0 asleep (a wake-up button), 1 connecting (a spinner),
 * 2 playing (hidden), 3 failed (a retry button), 4 a message alone.
 */
public class LoadingImageView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView message;
    private final TextView error;
    private final TextView wakeUp;

    public LoadingImageView(Context context) {
        this(context, null);
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        progress = new ProgressBar(context);
        addView(progress);
        message = new TextView(context);
        message.setTextColor(Color.WHITE);
        addView(message);
        error = new TextView(context);
        // error and wakeUp get ids so callers can find them with getChildView and attach click
        // handlers.
        error.setId(R.id.tv_error);
        error.setTextColor(Color.WHITE);
        error.setBackgroundColor(0xFF1E88E5);
        addView(error);
        wakeUp = new TextView(context);
        wakeUp.setId(R.id.tv_wake_up);
        wakeUp.setText(R.string.ipc_playback_wake_up);
        wakeUp.setTextColor(Color.WHITE);
        wakeUp.setBackgroundColor(0xFF1E88E5);
        addView(wakeUp);
        // Starts as connecting: spinner shown, no message.
        setState(1, null);
    }

    public void setState(int state, String text) {
        // Only state 2 hides the whole view; a number outside 0 to 4 shows it with no spinner and
        // no button.
        setVisibility(state == 2 ? GONE : VISIBLE);
        progress.setVisibility(state == 1 ? VISIBLE : GONE);
        message.setText(text);
        // Null text hides the message: setState(1, null) shows the spinner alone, and setState(4,
        // text) shows the message alone.
        message.setVisibility(text == null ? GONE : VISIBLE);
        error.setVisibility(state == 3 ? VISIBLE : GONE);
        wakeUp.setVisibility(state == 0 ? VISIBLE : GONE);
    }

    /** A failure with its message and the retry button's word. */
    public void setErrorState(String text, String retry) {
        setState(3, text);
        // Set after setState, because setState changes only the message's text, not the button's.
        error.setText(retry);
    }

    public View getChildView(int id) {
        return findViewById(id);
    }
}
