/*
 * Builds and shows toasts with custom views, mostly inflated from the uispecs layouts. Each public
 * show and showIcon overload passes a flag to a private worker. The plain variants pass true,
 * which gives an untheme background at 0.7 alpha with white text. The ByTheme variants pass false,
 * which tints the background, icon and text with theme colors. Text toasts come from
 * makeSimpleToast, and the makeToast factories return them unshown; icon toasts are built and
 * shown in one step. Every toast built here goes through ToastNougat.hook before its view is set.
 */
package com.tuya.smart.uispecs.component.toast;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.tuya.smart.base.toast.ToastNougat;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.toast.core.ToastIcon;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.utils.DensityUtil;

public class TYToast {

    /**
     * Returns the themed text toast from makeSimpleToast (flag false) without showing it; the
     * caller must call show.
     */
    public static Toast makeToast(Context context, String tips, int duration, int gravity, int xOffset, int yOffset) {
        return makeSimpleToast(context, tips, duration, false);
    }

    /**
     * Returns the same text toast with its style chosen by defaultBlackWhite, then positioned by
     * gravity and the pixel offsets; it is returned unshown.
     */
    public static Toast makeToast(Context context, String tips, int duration, int gravity, int xOffset, int yOffset, boolean defaultBlackWhite) {
        Toast toast = makeSimpleToast(context, tips, duration, defaultBlackWhite);
        toast.setGravity(gravity, xOffset, yOffset);
        return toast;
    }

    /**
     * Wraps a view the caller built. A null view gives null instead of a toast, so callers must
     * check before calling show. The toast is created on the application context.
     */
    public static Toast makeViewToast(Context context, View view, int duration, int gravity, int xOffset, int yOffset) {
        if (view == null) {
            return null;
        }
        Toast toast = new Toast(context.getApplicationContext());
        ToastNougat.hook(toast);
        toast.setDuration(duration);
        toast.setGravity(gravity, xOffset, yOffset);
        toast.setView(view);
        return toast;
    }

    public static void show(Context context, String tips) {
        show(context, tips, Toast.LENGTH_SHORT);
    }

    /**
     * The plain show overloads pass true and select the black-and-white style; showByTheme passes
     * false.
     */
    public static void show(Context context, String tips, int duration) {
        show(context, tips, duration, true);
    }

    public static void showByTheme(Context context, String tips) {
        showByTheme(context, tips, Toast.LENGTH_SHORT);
    }

    public static void showByTheme(Context context, String tips, int duration) {
        show(context, tips, duration, false);
    }

    /**
     * Shared by show and showByTheme. A null context shows nothing and returns quietly, because
     * makeSimpleToast uses the context at once.
     */
    private static void show(Context context, String tips, int duration, boolean defaultBlackWhite) {
        if (context == null) {
            return;
        }
        // use untheme by defaultBlackWhite
        Toast toast = makeSimpleToast(context, tips, duration, defaultBlackWhite);
        toast.show();
    }

    public static void showIcon(Context context, String tips, ToastIcon toastIcon) {
        showIcon(context, tips, toastIcon.getResId(), Toast.LENGTH_SHORT);
    }

    public static void showIcon(Context context, String tips, int toastIconResId) {
        showIcon(context, tips, toastIconResId, Toast.LENGTH_SHORT);
    }

    public static void showIcon(Context context, String tips, int toastIconResId, int duration) {
        showIcon(context, tips, toastIconResId, duration, true);
    }

    public static void showIconByTheme(Context context, String tips, ToastIcon toastIcon) {
        showIconByTheme(context, tips, toastIcon.getResId(), Toast.LENGTH_SHORT);
    }

    public static void showIconByTheme(Context context, String tips, int toastIconResId) {
        showIconByTheme(context, tips, toastIconResId, Toast.LENGTH_SHORT);
    }

    public static void showIconByTheme(Context context, String tips, int toastIconResId, int duration) {
        showIcon(context, tips, toastIconResId, duration, false);
    }

    /**
     * Inflates the icon layout and styles its background, icon and text according to
     * defaultBlackWhite. It then shows the toast at once and returns nothing, so the caller cannot
     * cancel it.
     */
    private static void showIcon(Context context, String tips, int toastIconResId, int duration, boolean defaultBlackWhite) {
        if (context == null) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
        View toastView = layoutInflater.inflate(R.layout.uispecs_view_toast, null);
        View toastBg = toastView.findViewById(R.id.toast);
        Drawable drawable;
        if (defaultBlackWhite) {
            drawable = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_untheme_bg);
            // The alpha applies to the whole inflated view, so the icon and text are also drawn at
            // 70% opacity, not only the background.
            toastView.setAlpha(0.7f);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_theme_bg);
        }
        // If the background drawable cannot be loaded, the background defined in the layout stays.
        if (drawable != null) {
            if (!defaultBlackWhite) {
                DrawableUtils.tintDrawable(
                        drawable,
                        TyTheme.INSTANCE.B1().getN5());
            }

            toastBg.setBackground(drawable);
        }
        ImageView ivIcon = toastView.findViewById(R.id.iv_icon);
        // A resource id of 0 leaves the image view as the layout defines it. The theme color
        // filter is applied only when an icon was set.
        if (toastIconResId != 0) {
            ivIcon.setImageResource(toastIconResId);
            if (!defaultBlackWhite) {
                ivIcon.setColorFilter(TyTheme.INSTANCE.B1().N5().getN1(), PorterDuff.Mode.SRC_IN);
            }
        }
        TextView tvTip = toastView.findViewById(R.id.tv_tip);
        if (defaultBlackWhite) {
            tvTip.setTextColor(0xffffffff);
        } else {
            tvTip.setTextColor(TyTheme.INSTANCE.B1().N5().getN1());
        }
        tvTip.setText(tips);
        Toast toast = new Toast(context);
        ToastNougat.hook(toast);
        // Without a WindowManager the toast is built but never shown.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            // TOP gravity with an offset of half the display height minus 120dp places the toast
            // above the vertical center. For example, on a 1920 px tall display where 120dp
            // converts to 360 px, the toast sits 960 - 360 = 600 px from the top.
            toast.setGravity(Gravity.TOP, 0, wm.getDefaultDisplay().getHeight() / 2 - DensityUtil.dip2px(context, 120));
            toast.setDuration(duration);
            toast.setView(toastView);
            toast.show();
        }
    }


    /**
     * Inflates the simple layout, picks and optionally tints the background, and colors the text.
     * It then attaches the view to a toast from Toast.makeText, so this layout replaces the
     * default one, and returns the toast unshown.
     */
    private static Toast makeSimpleToast(Context context, String tips, int duration, boolean defaultBlackWhite) {
        LayoutInflater layoutInflater = LayoutInflater.from(context.getApplicationContext());
        View toastView = layoutInflater.inflate(R.layout.uispecs_view_simple_toast, null);

        Drawable drawable;
        if (defaultBlackWhite) {
            drawable = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_untheme_bg);
            // As in showIcon, the 0.7 alpha fades the whole view, text included.
            toastView.setAlpha(0.7f);
        } else {
            drawable = ContextCompat.getDrawable(context, R.drawable.uispecs_toast_theme_bg);
        }

        if (drawable != null) {
            if(!defaultBlackWhite){
                DrawableUtils.tintDrawable(
                        drawable,
                        ContextCompat.getColor(context,R.color.ty_theme_color_b1_n5));
            }

            toastView.setBackground(drawable);
        }

        TextView tvTip = toastView.findViewById(R.id.tv_tip);
        if (defaultBlackWhite) {
            tvTip.setTextColor(0xffffffff);
        } else {
            // Here the themed colors come from color resources, while showIcon reads them from
            // TyTheme at runtime.
            tvTip.setTextColor(ContextCompat.getColor(context, R.color.ty_theme_color_m1_n1));
        }

        tvTip.setText(tips);
        Toast toast = Toast.makeText(context.getApplicationContext(), tips, duration);
        ToastNougat.hook(toast);
        toast.setView(toastView);
        toast.setDuration(duration);
        return toast;
    }

}
