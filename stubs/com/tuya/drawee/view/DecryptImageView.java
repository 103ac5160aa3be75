// Stand-in for the image library's DecryptImageView (no registry serves it): a Fresco drawee view
// that shows an image by its URL.
package com.tuya.drawee.view;

import android.content.Context;
import android.util.AttributeSet;

import com.facebook.drawee.view.SimpleDraweeView;

public class DecryptImageView extends SimpleDraweeView {

    public DecryptImageView(Context context) {
        super(context);
    }

    public DecryptImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The image at url; the stand-in cloud keeps no encrypted pictures, so the key is not used. */
    public void setImageURI(String url, byte[] key) {
        setImageURI(url);
    }
}
