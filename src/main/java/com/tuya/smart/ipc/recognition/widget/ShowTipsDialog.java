/*
 * Confirmation dialog with a cancel and a confirm action: cancel only dismisses, while confirm
 * runs the caller's listener and then dismisses.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

public class ShowTipsDialog extends AlertDialog {

    private TextView tvAffirmDelete;
    private TextView tvConcealDialog;
    private View.OnClickListener listener;


    public ShowTipsDialog(Context context, int theme, View.OnClickListener listener) {
        super(context, theme);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.camera_dialog_sure_delete_face);
        tvConcealDialog = (TextView) findViewById(R.id.tv_camera_conceal_delete_warning);
        tvAffirmDelete = (TextView) findViewById(R.id.tv_camera_affirm_delete);
        // init must follow setContentView, since both views it wires are looked up from the layout
        // just set.
        init();
    }

    private void init() {
        tvConcealDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tvAffirmDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and receives the confirm view as its argument.
                listener.onClick(v);
                dismiss();
            }
        });
    }

}
