/*
 * Builds the slider content of a shortcut dialog: a SeekBar flanked by decrease and increase
 * icons, plus a text showing the formatted value. initView reads range, step, scale, units and
 * type from the bean. Percent types remap the range to 0–100 or 1–100, convert the current value
 * to a percent and use step 1. The SeekBar runs over step-sized slots; getRealProgress maps a slot
 * back to an offset from mMin, and getData turns that offset back into the bean's units. Each
 * progress change writes the value into the bean and restyles the fill, icons and text; drag stops
 * and icon taps report the value to a ConfirmReturnListener.
 */
package com.tuya.smart.uispecs.component.shortcutview;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.dialog.IDialogListener;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.progress.ColorSeekBar;
import com.tuya.smart.uispecs.component.util.DisplayUtil;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.PercentUtils;
import com.tuya.smart.uispecs.component.util.TempUnitTransferUtils;

import java.util.Formatter;
import java.util.Locale;

public class ContentProgressManager extends IShortcutContentManager {

    private TextView tvDisplay;
    private ImageView ivAdd, ivDelete;
    private ColorSeekBar seekbar;
    private static final String DEFAULT_FORMATTER = "%d";
    /**
     * Bean position passed back with each onStop report; it stays -1 until the constructor reads
     * it.
     */
    private int position = -1;
    public static final int PROGRESS_TYPE_NUM = 0;
    public static final int PROGRESS_TYPE_PERCENT = 1;
    /**
     * Types 2 and 3 exist only as bean types; internally they become PROGRESS_TYPE_PERCENT with a
     * 0–100 or 1–100 range.
     */
    public static final int PROGRESS_TYPE_PERCENT_ZERO = 2;
    public static final int PROGRESS_TYPE_PERCENT_ONE = 3;
    /**
     * progress type
     */
    private int progressType = PROGRESS_TYPE_NUM;
    /**
     * progress max
     */
    private int mMax = 0;

    /**
     * min
     */
    private int mMin = 0;

    /**
     * interval
     */
    private int mStepSize = 1;

    /**
     * current value
     */
    private int mCurrent;

    /**
     * params to formate  text
     */
    private int mScale = 0;
    private String mUnit = "";
    private String mTargetUnit = "";

    private StringBuilder mFormatBuilder;

    private Formatter mFormatter;
    /**
     * 滑动条实际的滑动范围，真实最大值 max-min
     */
    private int realProgressMax = 0;
    private ContentTypeSeekBarBean mBean;

    private IDialogListener listener;
    private final int mIconNormalColor;
    private final int mIconDisableColor;
    /**
     * Sets the direction of the slot-to-value mapping in getRealProgress: true counts steps up
     * from mMin, false counts them down from the top. It flips to false on reaching the top and
     * back to true on reaching 0.
     */
    private boolean stepUp = true;

    /**
     * Responding to seekbar progress bar accelerates or decelerates
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnSeekBarGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Runs on every layout pass because the fill correction needs the bar and thumb
            // widths, which are 0 before layout.
            handleProgressDrawableStyle();
            int max = mContentView.getWidth() - DisplayUtil.dp2px(mContentView.getContext(), 126);
            tvDisplay.setMaxWidth(max);
        }
    };

    public ContentProgressManager(Context context, ContentTypeSeekBarBean bean, IDialogListener listener) {
        super(context, R.layout.uipsecs_layout_family_dialog_content_percent_progress, null);
        this.mBean = bean;
        this.listener = listener;
        position = bean.getPosition();
        mIconNormalColor = TyTheme.INSTANCE.B4().getN3();
        mIconDisableColor = TyTheme.INSTANCE.disableColor(mIconNormalColor);
        initView();
    }

    private void initView() {
        ivAdd = (ImageView) mContentView.findViewById(R.id.iv_right);
        ivDelete = (ImageView) mContentView.findViewById(R.id.iv_left);
        tvDisplay = (TextView) mContentView.findViewById(R.id.tv_display);
        seekbar = (ColorSeekBar) mContentView.findViewById(R.id.seek_value);

        mStepSize = mBean.getStep();
        // A step below 1 would make the slot math divide by zero, so it is raised to 1.
        if (mStepSize < 1) {
            mStepSize = 1;
        }
        mScale = mBean.getScale();
        mTargetUnit = mBean.getTargetUnit();
        mMax = mBean.getMax();
        mMin = mBean.getMin();
        mCurrent = mBean.getCurrent();
        mUnit = mBean.getUnit();
        if (mBean.getType() == PROGRESS_TYPE_NUM) {
            progressType = mBean.getType();
        } else {
            // Percent modes always move in 1% steps. An unknown non-zero type also lands here but
            // keeps the bean's min and max.
            mStepSize = 1;
            progressType = PROGRESS_TYPE_PERCENT;
            if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                mMax = 100;
                mMin = 0;
                mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                mMax = 100;
                mMin = 1;
                mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
            }
        }

        // Width of the value range; for example, min 10 and max 40 give 30.
        realProgressMax = mMax - mMin;
        seekbar.setMax(calculateSeekBarMaxByStep());
        tvDisplay.setText(convertValueToMessage(mCurrent));
        //Responding to seekbar progress bar accelerates or decelerates
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
        mContentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Drops the layout listener once the view leaves the window, so it does not keep
                // firing for a view that is gone.
                mContentView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnSeekBarGlobalLayoutListener);
            }
        });

        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                //real progress in seekbar
                int realProgress = getRealProgress(progress);
                // Reaching either end switches the mapping direction, so later slots align to that
                // end.
                if (realProgress == realProgressMax) {
                    stepUp = false;
                } else if (realProgress == 0) {
                    stepUp = true;
                }
                handleProgressDrawableStyle();
                handleAddAndDeleteIconStyle(realProgress);
                // getData re-reads the SeekBar, so the bean receives the value in its own units,
                // not the percent.
                mBean.setCurrent((Integer) getData());
                // currentObject is set only while the value differs from the bean's first value,
                // and is cleared when the value returns to it.
                if (mBean.getFirst() != (Integer) getData()) {
                    mBean.setCurrentObject(getData());
                } else {
                    mBean.setCurrentObject(null);
                }
                // The text shows the internal value, which in percent modes is the percent rather
                // than the bean value.
                tvDisplay.setText(convertValueToMessage(mMin + realProgress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only a ConfirmReturnListener is told about the change; other listener types get
                // nothing here.
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });
        // The listener is attached first, so this call runs onProgressChanged whenever the
        // computed slot differs from the bar's current progress. Rounding goes up to the next
        // slot: current 5, min 0 and step 3 give slot 2.
        seekbar.setProgress(calculateSeekBarProgressByStep(mCurrent -mMin));
        // set add delete image
        ivAdd.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        // Index 0 is the decrease icon and index 1 the increase icon; arrays shorter than two keep
        // the layout's images.
        if (mBean.getIconResourceId() != null && mBean.getIconResourceId().length > 1) {
            ivAdd.setImageResource(mBean.getIconResourceId()[1]);
            ivDelete.setImageResource(mBean.getIconResourceId()[0]);
        }

        // set add delete listener
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves one slot, which is one step; the SeekBar clamps at 0 and its max, and the
                // new value is reported at once, as on a drag stop.
                seekbar.setProgress(seekbar.getProgress() + 1);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seekbar.setProgress(seekbar.getProgress() - 1);
                if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                    ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(position, getData());
                }
            }
        });
    }

    private int getRealProgress(int realProgress) {
        // Example with min 0, max 10 and step 3 (bar max 4): going up, slot 2 gives 6 and slot 4
        // gives 12, capped to 10. Once the top is reached, slot 3 gives 10 - (4 - 3) * 3 = 7 and
        // slot 0 gives -2, floored to 0. Rising values align to the step from the bottom; falling
        // values align from the top.
        if (stepUp) {
            realProgress = mStepSize * realProgress > realProgressMax ? realProgressMax : mStepSize * realProgress;
        } else {
            realProgress = realProgressMax - (seekbar.getMax() - realProgress) * mStepSize < 0 ? 0 : realProgressMax - (seekbar.getMax() - realProgress) * mStepSize;
        }
        return realProgress;
    }

    /**
     * 通过步长等比例缩放 SeekBar 的最大值
     * @return 缩放后的  SeekBar 的最大值
     */
    private int calculateSeekBarMaxByStep() {
        if (mStepSize < 1) {
            mStepSize = 1;
        }

        // Ceiling of range over step, so a last partial step still gets a slot: range 10 and step
        // 3 give 3 + 1 = 4.
        return mStepSize == 1 ? realProgressMax : (realProgressMax / mStepSize) + (realProgressMax % mStepSize == 0 ? 0 : 1);
    }

    /**
     * 通过步长等比例缩放 SeekBar 的进度条长度
     * @param realProgress 按步长设置后的实际进度条长度
     * @return 缩放后的 SeekBar
     */
    private int calculateSeekBarProgressByStep(int realProgress) {
        //attention precision loss
        return  (realProgress / mStepSize) + (realProgress % mStepSize == 0 ? 0 : 1);

    }

    /**
     * Responding to seekbar progress bar accelerates or decelerates
     */
    private void handleProgressDrawableStyle() {
        int max = seekbar.getMax();
        int progress = seekbar.getProgress();
        // Layer 1 of the progress drawable is the fill, and its level runs from 0 (empty) to 10000
        // (full). The cast requires a LayerDrawable with at least two layers.
        Drawable drawable = ((LayerDrawable) seekbar.getProgressDrawable()).getDrawable(1);
        float deltaLevel = (progress * 1f / max) * 10000;
        int seekBarW = seekbar.getWidth() - seekbar.getPaddingLeft() - seekbar.getPaddingRight();
        int thumbW = seekbar.getThumb().getIntrinsicWidth() - seekbar.getThumbOffset() * 2;
        // Adds the thumb's share of the track, scaled by the remaining fraction, so the fill
        // reaches under the thumb near the start and the correction fades to 0 at max. Example:
        // max 4, progress 2, a 200 px track and a 20 px thumb give 5000 + 0.1 * 10000 * 0.5 =
        // 5500.
        float correctionL = (thumbW * 1f / seekBarW) * 10000 * (1 - progress * 1f / max);
        int l = Math.round(deltaLevel + correctionL);
        drawable.setLevel(l);
    }

    private void handleAddAndDeleteIconStyle(int progress) {
        // Receives the offset from mMin, so 0 and mMax - mMin are the two ends; each end branch
        // greys only the icon for that end.
        if (progress == 0) {
            ivDelete.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
        } else if (progress == mMax - mMin) {
            ivAdd.setColorFilter(mIconDisableColor, PorterDuff.Mode.SRC_IN);
        } else {
            ivDelete.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
            ivAdd.setColorFilter(mIconNormalColor, PorterDuff.Mode.SRC_IN);
        }
    }

    /**
     * convert value to message
     *
     * @param value now seekbar value
     * @return convert based on unit
     */
    private String convertValueToMessage(int value) {
        if (progressType == PROGRESS_TYPE_PERCENT) {
            // Percent text never shows decimals, and this also clears mScale for all later calls.
            mScale = 0;
        }
        String formatChar;
        if (mScale == 0) {
            formatChar = DEFAULT_FORMATTER;
        } else {
            formatChar = "%." + mScale + "f";
        }
        // Reuses one Formatter over one builder, clearing it first, while the default locale is
        // unchanged; a locale change builds a new Formatter so the digits follow the new locale.
        if (mFormatter != null && mFormatter.locale().equals(Locale.getDefault())) {
            mFormatBuilder.setLength(0);
        } else {
            int size = formatChar.length() + String.valueOf(mMax).length();
            if (mFormatBuilder == null) {
                mFormatBuilder = new StringBuilder(size);
            } else {
                mFormatBuilder.ensureCapacity(size);
            }
            mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
        }
        String result;
        if (mScale == 0) {
            result = mFormatter.format(formatChar, value).toString();
        } else {
            result = mFormatter.format(formatChar, PercentUtils.subZeroAndDot(value, mScale)).toString();
        }

        if (progressType == PROGRESS_TYPE_PERCENT) {
            result = result + "%";
        } else {
            if (mUnit != null && !TextUtils.isEmpty(mUnit)) {
                result = result + mUnit;
            }
        }
        // A target unit replaces the whole formatted text with the value converted from mUnit to
        // mTargetUnit, so the % or unit suffix added above is dropped.
        if (!TextUtils.isEmpty(mTargetUnit)) {
            result = TempUnitTransferUtils.showOriginToTransfer(mUnit, mTargetUnit, value + "", mScale) + mTargetUnit;
        }
        return result;

    }

    @Override
    public Object getData() {
        // Converts slot to offset to value; percent types then map the percent back into the
        // bean's min–max range.
        int progress = getRealProgress(seekbar.getProgress()) + mMin;
        if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
            progress = PercentUtils.percentToValue(progress, mBean.getMin(), mBean.getMax());
        } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
            progress = PercentUtils.percentToValueFromOne(progress, mBean.getMin(), mBean.getMax());
        }
        return progress;
    }

    @Override
    public void setData(Object data, IDpParseBean dpParseBean) {
        // Non-Integer data is ignored. The range is not recomputed, so the new value must fit the
        // range set up in initView.
        if (data instanceof Integer) {
            mCurrent = (int) data;
            mBean.setCurrent((Integer) data);
            if (mBean.getType() == PROGRESS_TYPE_NUM) {
                progressType = mBean.getType();
            } else {
                progressType = PROGRESS_TYPE_PERCENT;
                if (mBean.getType() == PROGRESS_TYPE_PERCENT_ZERO) {
                    mCurrent = PercentUtils.valueToPercent(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                } else if (mBean.getType() == PROGRESS_TYPE_PERCENT_ONE) {
                    mCurrent = PercentUtils.valueToPercentFromOne(mBean.getCurrent(), mBean.getMin(), mBean.getMax());
                }
            }
            // Uses the same rounding up to the next slot as initView, and fires onProgressChanged
            // when the slot changes.
            seekbar.setProgress(calculateSeekBarProgressByStep(mCurrent - mMin));
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
