/*
 * A bottom dialog with two buttons; each button closes the dialog and then tells the optional
 * listener which one was tapped.
 */
package com.tuya.smart.netpool.view;

import android.content.Context;

import com.tuya.smart.netpool.R;

/**
 * The bottom dialog shown when a device did not answer a network switch in time: pair it again, or
 * close.
 */
public class TimeOutDialog extends BaseBottomDialog {

    public interface TimeOutDialogListener {
        void onClickConfigAgain();

        void onClickClose();
    }

    private TimeOutDialogListener listener;

    public TimeOutDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate() {
        setContentView(R.layout.netpool_dialog_time_out);
        // Dismissing first means the dialog closes even when no listener is set, and it is already
        // gone when the listener acts.
        findViewById(R.id.btn_net_pool_config_again).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickConfigAgain();
            }
        });
        findViewById(R.id.btn_net_pool_close).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onClickClose();
            }
        });
    }

    /**
     * May be set or replaced at any time before a tap, because the click lambdas read the field
     * when tapped; while it is null, taps only close the dialog.
     */
    public void setListener(TimeOutDialogListener listener) {
        this.listener = listener;
    }
}
