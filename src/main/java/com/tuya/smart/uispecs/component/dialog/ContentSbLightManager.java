/*
 * Builds light-control sliders for a dialog from a ContentTypeLightBean and keeps the chosen light
 * in the shared fields mHue, mSat, mVal and mTemp. The light type picks the panels shown:
 * brightness only, brightness with color temperature, or hue, saturation and brightness. Each
 * slider's change callback updates those fields and restyles dependent bars: hue rebuilds the
 * saturation gradient and tints the brightness bar. When a touch is released, the current getData
 * snapshot goes to the listener if it is a ConfirmReturnListener. Saturation and brightness are
 * kept as PercentUtils points and turned back into the bean's ranges in getData.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;
import com.tuya.smart.uispecs.component.util.ColorTemperatureUtils;
import com.tuya.smart.uispecs.component.util.DisplayUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;

/**
 * 灯板
 */
public class ContentSbLightManager extends IContentManager {

    private ContentTypeLightBean bean;
    // 监听确认的接口
    private IDialogListener listener;
    private ContentTypeEnum lightType;

    private FrameLayout flColor;
    private FrameLayout flSaturation;
    private FrameLayout flTemp;
    private FrameLayout flBrightness;
    private ColorSeekBar seekColor;
    private ColorSeekBar seekSaturation;
    private ColorSeekBar seekTemp;
    private ColorSeekBar seekBrightness;

    /**
     * These defaults (hue 0, full saturation and value) hold only until one of the show methods
     * overwrites them from the bean.
     */
    private float mHue = 0;
    private float mSat = 1;
    private float mVal = 1;

    /**
     * Bounds of the hue bar's progress drawable, captured in initColorBar and reapplied to every
     * rebuilt saturation drawable; showColor calls initColorBar before initSaturation so this is
     * set first.
     */
    private Rect bound;
    private int mBrightMax = 0;
    private int mBrightMin = 0;
    private int mSaturationMax = 0;
    private int mSaturationMin = 0;
    private int mTemp = 0;
    /**
     * Corner radius in pixels for the hue and saturation gradients, 8dp converted in the
     * constructor.
     */
    private int mRadius = 0;


    public ContentSbLightManager(Context context, ContentTypeEnum lightType, ContentTypeLightBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_seekbar, null);
        this.bean = bean;
        this.listener = listener;
        this.lightType = lightType;
        mRadius = DisplayUtil.dp2px(context, 8);
        initView();
    }

    /**
     * The drawable level depends on the bar's measured width, which is zero before layout, so it
     * is recomputed from mVal on every global layout pass until onDestroy removes this listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnBrightSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            handleProgressDrawableStyle(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        }
    };

    /**
     * Sets the level of layer 1 on the 0 to 10000 drawable scale to the progress fraction plus
     * thumb compensation that shrinks as progress grows. For example, with max 100, progress 50, a
     * 600px track and 60px of thumb travel: p = 5000, o = 1000, km = 0.5, level = 5500. At zero
     * progress the level is o, and at full progress it is 10000.
     */
    private void handleProgressDrawableStyle(int progress) {
        int progressMax = mBrightMax - mBrightMin;
        // The brightness bar's progress drawable must be a LayerDrawable with at least two layers,
        // or this cast and lookup fail.
        Drawable progressDrawable = ((LayerDrawable) seekBrightness.getProgressDrawable()).getDrawable(1);
        float p = progress * 1.0f / progressMax * 10000;
        int seekBarProgressWidth = seekBrightness.getWidth() - seekBrightness.getPaddingLeft() - seekBrightness.getPaddingRight(); // seek进度条部分的长度
        int thumbOffsetProgressWidth = seekBrightness.getThumb().getIntrinsicWidth() - seekBrightness.getThumbOffset() * 2; // thumb从左边走到右边实际走的路程
        float o = thumbOffsetProgressWidth * 1.0f / seekBarProgressWidth * 10000; // 进度条比实际少走的
        float km = progress * 1.0f / progressMax;
        p = p + o * (1 - km); // 根据比例计算最终应该设定 progressDrawable 的比例
        progressDrawable.setLevel((int) p);
    }

    private void updateBrightnessProgressColor() {
        // Only color lights tint the brightness bar; white lights keep the layout's own colors.
        if (lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_OLD || lightType == ContentTypeEnum.TYPE_LIGHT_COLOR_NEW) {
            // Full saturation and value make the tint the pure current hue, so the brightness bar
            // follows the hue slider; SRC_IN keeps each layer's shape and replaces its color.
            int color = Color.HSVToColor(new float[]{mHue, 1, 1});
            LayerDrawable layerDrawable = (LayerDrawable) seekBrightness.getProgressDrawable();
            Drawable progressBgDrawable = layerDrawable.getDrawable(0);
            progressBgDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            Drawable progressDrawable = layerDrawable.getDrawable(1);
            progressDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    private void initView() {
        flColor = (FrameLayout) mContentView.findViewById(R.id.fl_color);
        seekColor = (ColorSeekBar) mContentView.findViewById(R.id.seek_color);
        flSaturation = (FrameLayout) mContentView.findViewById(R.id.fl_saturation);
        seekSaturation = (ColorSeekBar) mContentView.findViewById(R.id.seek_saturation);
        flTemp = (FrameLayout) mContentView.findViewById(R.id.fl_temp);
        seekTemp = (ColorSeekBar) mContentView.findViewById(R.id.seek_temp);
        flBrightness = (FrameLayout) mContentView.findViewById(R.id.fl_brightness);
        seekBrightness = (ColorSeekBar) mContentView.findViewById(R.id.seek_brightness);

        // Index use differs by type: white-B reads brightness at index 0; white-BAT reads
        // brightness at index 0 and temperature at index 1; every other type reads current as hue,
        // saturation and value, with ranges at max/min indices 0 and 1.
        switch (lightType) {
            case TYPE_LIGHT_WHITE_B:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0]);
                break;
            case TYPE_LIGHT_WHITE_BAT:
                showBrightness((int) bean.getColorCurrent()[0], bean.getColorMax()[0], bean.getColorMin()[0]);
                showTemp((int) bean.getColorCurrent()[1], bean.getColorMax()[1], bean.getColorMin()[1]);
                break;
            default:
                showColor(bean.getColorCurrent(), bean.getColorMax(), bean.getColorMin());
                break;
        }
    }

    private void initSaturation() {
        // The gradient is rebuilt before the panel becomes visible so it ends at the current hue.
        setSeekBarBack();
        flSaturation.setVisibility(View.VISIBLE);
        seekSaturation.setMax(mSaturationMax - mSaturationMin);
        seekSaturation.setProgress(PercentUtils.pointToValue(mSat, 0, mSaturationMax - mSaturationMin));
        seekSaturation.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // The bar runs from 0, so the range minimum is added back before conversion; with
                // min 10, max 1000 and progress 490, the point is taken for 500 within 10 to 1000.
                mSat = PercentUtils.valueToPoint(progress + mSaturationMin, mSaturationMin, mSaturationMax);
                updateBrightnessProgressColor();
            }

            @Override
            public void onSeekStopTouch() {
                // The instanceof check already excludes null; other listener types get no stop
                // callback, and the bean's position tells the receiver which item changed.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void initColorBar() {
        flColor.setVisibility(View.VISIBLE);
        // The hue bar uses one gradient for all three layers, so the track shows the full spectrum
        // whatever the progress.
        int[] ccolors = generateStretchColorArray();
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, ccolors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(mRadius);
        Drawable d[] = new Drawable[3];
        d[0] = gradientDrawable;
        d[1] = gradientDrawable;
        d[2] = gradientDrawable;
        Drawable drawable = new LayerDrawable(d);
        seekColor.setProgressDrawable(drawable);
        bound = seekColor.getProgressDrawable().getBounds();
        // Hue is truncated to whole degrees for the bar's progress.
        seekColor.setProgress((int) mHue);
        seekColor.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // Progress is used directly as the hue in degrees; then the saturation bar's end
                // color and the brightness tint are redrawn to match.
                mHue = progress;
                setSeekBarBack();
                updateBrightnessProgressColor();
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    private void initBrightness() {
        flBrightness.setVisibility(View.VISIBLE);
        seekBrightness.setMax(mBrightMax - mBrightMin);
        seekBrightness.setProgress(PercentUtils.pointToValue(mVal, 0, mBrightMax - mBrightMin));
        // The layer level needs measured width, so the layout listener applies it once the bar is
        // laid out.
        seekBrightness.getViewTreeObserver().addOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);
        seekBrightness.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                mVal = PercentUtils.valueToPoint(progress + mBrightMin, mBrightMin, mBrightMax);
                handleProgressDrawableStyle(progress);
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
        // Applies the initial hue tint so a color light's brightness bar matches before any hue
        // change.
        updateBrightnessProgressColor();
    }

    private void initTemperature(final int max, final int min) {
        flTemp.setVisibility(View.VISIBLE);
        seekTemp.setMax(max - min);
        // Progress is stored relative to min, so the bar's 0 means the minimum temperature.
        seekTemp.setProgress(mTemp - min);
        seekTemp.setColorSeekBarListener(new ColorSeekBar.ColorSeekBarListener() {
            @Override
            public void onSeekChange(int progress) {
                // Progress is shifted back into the real temperature range, and hue and saturation
                // follow it through tempToHSV; mVal and the other bars are left as they are.
                mTemp = min + progress;
                float[] hsv = ColorTemperatureUtils.tempToHSV(mTemp);
                mHue = hsv[0];
                mSat = hsv[1];
            }

            @Override
            public void onSeekStopTouch() {
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(bean.getPosition(), getData());
                }
            }
        });
    }

    /**
     * Hue and saturation come from a fixed 4500K at the given brightness; only mVal is mapped into
     * the brightness range.
     */
    private void showBrightness(int current, int max, int min) {
        // 按固定 4500K 色温计算当前亮度对应的 HSV
        float[] hsv =  ColorTemperatureUtils.kelvinToHsv(4500, current);
        mHue = hsv[0];
        mVal = PercentUtils.valueToPoint(current, min, max);
        mSat = hsv[1];
        mBrightMax = max;
        mBrightMin = min;
        initBrightness();
    }

    private void showColor(float[] current, int[] max, int[] min) {
        mHue = current[0];
        // Saturation uses range index 0 and value uses index 1, while current uses indices 1 and 2
        // because index 0 holds hue.
        mSat = PercentUtils.valueToPoint((int) current[1], min[0], max[0]);
        mVal = PercentUtils.valueToPoint((int) current[2], min[1], max[1]);
        mSaturationMax = max[0];
        mSaturationMin = min[0];
        mBrightMax = max[1];
        mBrightMin = min[1];
        // initColorBar must run before initSaturation, because setSeekBarBack applies the bounds
        // that initColorBar captures.
        initColorBar();
        initSaturation();
        initBrightness();
    }

    public void showTemp(int current, int max, int min) {
        mTemp = current;
        float[] hsb = ColorTemperatureUtils.tempToHSV(current);
        mHue = hsb[0];
        mSat = hsb[1];
        initTemperature(max, min);
    }

    /**
     * Replaces the saturation bar's drawable with a light-gray-to-pure-hue gradient, then sets it
     * to the hue bar's bounds so both tracks share a size.
     */
    private void setSeekBarBack() {
        int[] mainColors = new int[2];
        mainColors[0] = Color.rgb(240, 240, 240);
        mainColors[1] = Color.HSVToColor(new float[]{mHue, 1, 1});
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mainColors);
        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        gradientDrawable.setCornerRadius(mRadius);
        Drawable d[] = new Drawable[3];
        d[0] = gradientDrawable;
        d[1] = gradientDrawable;
        d[2] = gradientDrawable;
        Drawable drawable = new LayerDrawable(d);
        seekSaturation.setProgressDrawable(drawable);
        seekSaturation.invalidate();
        seekSaturation.getProgressDrawable().setBounds(bound);
    }

    private int[] generateStretchColorArray() {
        // 361 entries cover 0 to 360 degrees inclusive, so both ends of the gradient are the same
        // red; h and i always advance together.
        int[] hue = new int[361];
        for (int h = 0, i = 0; h < hue.length; ++h, ++i) {
            int degrees = h;
            hue[i] = Color.HSVToColor(new float[]{degrees, 1, 1});
        }
        return hue;
    }

    private int getBrightness() {
        // Converts the brightness point back into the bean's brightness range.
        return PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
    }

    private int getTemp() {
        return mTemp;
    }

    private float[] getPointHSV() {
        float[] hsv = new float[3];
        hsv[0] = mHue;
        hsv[1] = mSat;
        hsv[2] = mVal;
        return hsv;
    }

    private int[] getValueHSV() {
        int[] hsv = new int[3];
        hsv[0] = (int) mHue;
        // For white light types the saturation range stays 0 to 0, so the saturation value is
        // taken over an empty range.
        hsv[1] = PercentUtils.pointToValue(mSat, mSaturationMin, mSaturationMax);
        hsv[2] = PercentUtils.pointToValue(mVal, mBrightMin, mBrightMax);
        return hsv;
    }

    @Override
    public Object getData() {
        // A new bean is built on each call, carrying both point and ranged HSV plus temperature
        // and brightness; brightness repeats valueHSV[2].
        ContentTypeLightBackBean backBean = new ContentTypeLightBackBean();
        backBean.setPointHSV(getPointHSV());
        backBean.setValueHSV(getValueHSV());
        backBean.setTemp(getTemp());
        backBean.setBrightness(getBrightness());
        return backBean;
    }

    @Override
    public void onDestroy() {
        // The layout listener is removed before the superclass tears down, so it no longer runs on
        // this view after destroy.
        seekBrightness.getViewTreeObserver().removeOnGlobalLayoutListener(mOnBrightSeekBarGlobalLayoutListener);
        super.onDestroy();
    }
}
