/*
 * Builds themed drawables in code for family screens: checkbox states, add icons and the join
 * button. Theme colors come from TyTheme at the moment of each call, so a drawable created earlier
 * keeps the colors it was built with. Icon drawables share one pattern: a colored oval in a
 * LayerDrawable, with the tinted icon inset on top.
 */
package com.tuya.smart.family.base.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.tuya.smart.family.ui.kit.R;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.DrawableUtils;

public class ThemeAdaptUtils {


    /**
     * Creates a new drawable on every call; nothing is cached between states.
     */
    public static void adaptCheckBox(ImageView iv, boolean isChecked) {
        iv.setImageDrawable(isChecked ? createCheckedDrawable(iv.getContext()) : createUncheckedDrawable());
    }

    /**
     * Draws a 22dp outline with a 1dp stroke in the theme's B6 N7 color. No fill color is set.
     */
    public static Drawable createUncheckedDrawable() {
        GradientDrawable gd = new GradientDrawable();
        float radius = SizeUtils.dp2px(12);
        gd.setCornerRadius(radius);
        gd.setSize(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        gd.setStroke(SizeUtils.dp2px(1), TyTheme.INSTANCE.B6().getN7());
        return gd;
    }

    public static Drawable createCheckedDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_tick_icon, true);
    }

    public static Drawable createEditableAddIcon(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, false);
    }

    public static Drawable createNormalAddIconDrawable(Context context) {
        return createIconLayerDrawable(context, R.drawable.family_add_icon, true);
    }


    /**
     * primaryStyled picks the M1 or the M3 palette, and the icon tint uses the N1 color of the
     * same palette so the two contrast. The oval is 22dp and the icon layer is inset 5dp on each
     * side, which leaves it 12dp wide (22 - 2×5).
     */
    public static Drawable createIconLayerDrawable(Context context, @DrawableRes int iconRes,
                                                   boolean primaryStyled) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setSize(SizeUtils.dp2px(22), SizeUtils.dp2px(22));
        float radius = SizeUtils.dp2px(11);
        bgDrawable.setCornerRadius(radius);
        bgDrawable.setColor(primaryStyled ? TyTheme.INSTANCE.getM1() : TyTheme.INSTANCE.getM3());
        Drawable icDrawable = ContextCompat.getDrawable(context, iconRes);
        // setTint exists only from API 21, so on older devices the icon keeps its own colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            icDrawable.setTint(primaryStyled ? TyTheme.INSTANCE.M1().getN1() : TyTheme.INSTANCE.M3().getN1());
        }
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, icDrawable});
        int inset = SizeUtils.dp2px(5);
        // Index 1 is the icon, the second entry in the layer array.
        layerDrawable.setLayerInset(1, inset, inset, inset, inset);
        return layerDrawable;
    }

    /**
     * StateListDrawable uses the first state set that matches, so the enabled entry is added
     * before the not-enabled one (-state_enabled). Disabled buttons show the plain icon tinted
     * with the B3 N7 color.
     */
    public static Drawable createJoinButtonSelector(Context context) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable drawableNormal = ContextCompat.getDrawable(context, R.drawable.ic_family_invite_code_confirm_d);
        DrawableUtils.tintDrawable(drawableNormal, ContextCompat.getColor(context, R.color.ty_theme_color_b3_n7));
        Drawable drawableEnable = createJoinButtonSelectedDrawable(context);
        stateListDrawable.addState(new int[]{android.R.attr.state_enabled}, drawableEnable);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, drawableNormal);
        return stateListDrawable;
    }


    /**
     * Makes the enabled look: a 32dp oval in M1 with the confirm icon tinted M1 N1. The icon is
     * inset 1dp on each side, so it is 30dp wide.
     */
    private static Drawable createJoinButtonSelectedDrawable(Context context) {
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.OVAL);
        bgDrawable.setSize(SizeUtils.dp2px(32), SizeUtils.dp2px(32));
        float radius = SizeUtils.dp2px(16);
        bgDrawable.setCornerRadius(radius);
        bgDrawable.setColor(TyTheme.INSTANCE.getM1());
        Drawable icDrawable = ContextCompat.getDrawable(context, R.drawable.ic_family_invite_code_confirm_d);
        DrawableUtils.tintDrawable(icDrawable, TyTheme.INSTANCE.M1().getN1());
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, icDrawable});
        int inset = SizeUtils.dp2px(1);
        layerDrawable.setLayerInset(1, inset, inset, inset, inset);
        return layerDrawable;
    }
}
