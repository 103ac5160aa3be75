/*
 * Dialog that tells the user how many new faces were found and opens the face list when the card
 * is tapped. The count is kept in faceNum and written into the tip text both when the layout is
 * created and whenever setFaceNum is called afterwards.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.ipc.camera.ui.R;
import com.tuya.smart.utils.DensityUtil;

public class FaceAddDialog extends AlertDialog {

    private TextView tvShowFaceTip;
    private RelativeLayout relativeLayout;
    private Context context;
    private int faceNum;
    private View.OnClickListener listener;
    private int width;


    public FaceAddDialog(Context context, int theme, int width, int faceNum, View.OnClickListener listener) {
        super(context, theme);
        this.context = context;
        this.width = width;
        this.faceNum = faceNum;
        this.listener = listener;
    }

    public void setFaceNum(int faceNum) {
        this.faceNum = faceNum;
        // Before onCreate the text view does not exist yet, so only the field changes and onCreate
        // applies it later.
        if (tvShowFaceTip != null) {
            tvShowFaceTip.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.camera_dialog_add_face_list);
        relativeLayout = findViewById(R.id.rl_add_list_dialog);
        ViewGroup.LayoutParams params = relativeLayout.getLayoutParams();
        // The card takes the given width less a 30dp margin; for example 1080 px at density 3
        // gives 1080 - 90 = 990 px.
        params.width = width - DensityUtil.dip2px(context, 30f);
        tvShowFaceTip = findViewById(R.id.tv_add_face_list);
        tvShowFaceTip.setText(String.format(context.getResources().getString(R.string.ipc_ai_fr_message_content), String.valueOf(faceNum)));

        // The context must be an Activity, since it is cast for the slide transition before the
        // listener runs and the dialog closes.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((Activity) context).overridePendingTransition(R.anim.camera_slide_bottom_in, R.anim.camera_slide_bottom_out);
                listener.onClick(v);
                dismiss();
            }
        });
        // The close icon only dismisses, without calling the listener.
        findViewById(R.id.iv_conceal_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
