/*
 * Sets a TextView's compound drawables tinted by one ColorStateList, using the view's own tinting
 * or per-drawable tinting depending on the API level.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.widget.TextView;

public class TextViewDrawableShader {

    /**
     *  Set drawable according to your background
     * @param drawables left top right bottom
     */
    public static void setDrawable(TextView tv ,Drawable[] drawables,ColorStateList csl) {
        // A null view, a null array or an empty array leaves the TextView unchanged.
        if(drawables == null || tv == null || (drawables != null && drawables.length==0)){
            return;
        }
        Drawable left =null;
        Drawable top =null;
        Drawable right =null;
        Drawable bottom =null;
        // Positions 0 to 3 map to left, top, right and bottom. A shorter array leaves the rest
        // null, so those sides get no drawable, and extra entries are ignored.
        for(int i=0;i<drawables.length;i++) {
            int index = i ;
            switch (index){
                case 0:
                    left =drawables[0];
                    break;
                case 1:
                    top = drawables[1];
                    break;
                case 2:
                    right = drawables[2];
                    break;
                case 3:
                    bottom = drawables[3];
                    break;
            }
        }

        // From API 23 the TextView applies the tint list itself. Earlier versions tint each
        // drawable through DrawableUtils with SRC_IN, and null sides stay null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            tv.setCompoundDrawableTintList(csl);
        }else {

            left = left ==null ? null : DrawableUtils.tintListDrawable(left, csl, PorterDuff.Mode.SRC_IN) ;
            top = top ==null ? null : DrawableUtils.tintListDrawable(top, csl, PorterDuff.Mode.SRC_IN) ;
            right =right ==null ? null : DrawableUtils.tintListDrawable(right, csl, PorterDuff.Mode.SRC_IN) ;
            bottom =bottom ==null ? null : DrawableUtils.tintListDrawable(bottom, csl, PorterDuff.Mode.SRC_IN) ;
        }
        tv.setCompoundDrawablesWithIntrinsicBounds(left,top,right,bottom);
    }
}
