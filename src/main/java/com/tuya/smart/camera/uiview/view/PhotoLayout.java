/*
 * A horizontal strip, hidden until loadImage, holding a 16:9 thumbnail, a message that takes the
 * remaining width, and a link text. getPhotoBtn hands out the link's view so callers can attach
 * the click themselves. loadImage fills the thumbnail and the message and shows the strip; nothing
 * here hides it again.
 */
package com.tuya.smart.camera.uiview.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.ipc.camera.ui.R;

/** The snapshot or recording just saved, in portrait: its picture, a word and a button to the album. */
public class PhotoLayout extends LinearLayout {
    private final ImageView photo;
    private final TextView tip;
    private final TextView gotoPhotos;

    public PhotoLayout(Context context) {
        this(context, null);
    }

    public PhotoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xCC000000);
        int w = (int) (80 * getResources().getDisplayMetrics().density);
        photo = new ImageView(context);
        photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // 80 dp wide and 9/16 of that high, with integer division: at density 3 this is 240 by 135
        // px.
        addView(photo, new LayoutParams(w, w * 9 / 16));
        tip = new TextView(context);
        tip.setTextColor(Color.WHITE);
        // Zero width with weight 1 lets the message fill whatever the thumbnail and the link
        // leave.
        addView(tip, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        gotoPhotos = new TextView(context);
        gotoPhotos.setId(R.id.camera_tv_goto_photos);
        gotoPhotos.setText(R.string.ipc_playback_goto_photos);
        gotoPhotos.setTextColor(0xFF64B5F6);
        addView(gotoPhotos);
        setVisibility(GONE);
    }

    public View getPhotoBtn() {
        return gotoPhotos;
    }

    public void loadImage(String path, String message) {
        photo.setImageURI(path == null ? null : Uri.parse(path.startsWith("/") ? "file://" + path : path));
        tip.setText(message);
        setVisibility(VISIBLE);
    }
}
