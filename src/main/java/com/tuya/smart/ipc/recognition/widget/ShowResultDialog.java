/*
 * Shows a plain alert whose only content is the merge-done text.
 */
package com.tuya.smart.ipc.recognition.widget;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;

import com.tuya.smart.ipc.camera.ui.R;

/** The short note that the chosen faces were merged into one person. */
public class ShowResultDialog extends AlertDialog {

    public ShowResultDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The message is set before super.onCreate because AlertDialog builds its content during
        // onCreate from what was set before it.
        setMessage(getContext().getString(R.string.ipc_ai_fr_merge_done));
        super.onCreate(savedInstanceState);
    }
}
