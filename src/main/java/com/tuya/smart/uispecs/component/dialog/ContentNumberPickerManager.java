/*
 * Builds the content area of a dialog as either a single-value picker or an hours/minutes/seconds
 * count-down picker, depending on the content type. The constructor inflates a fixed layout, then
 * initView binds the views and initData sets up one of three modes from the bean. In count-down
 * mode the start button switches between choosing a duration and a running Android CountDownTimer.
 * Each tick rewrites the digit labels and pickers, and when the timer ends or is cancelled,
 * hideCountDown rebuilds the pickers. getData reads the current choice back: seconds for
 * count-down types, and min plus step times the picker index for picker types.
 */
package com.tuya.smart.uispecs.component.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.NumberPicker;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeNumberPickerBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.uispecs.component.util.TimeTransferUtils;

import java.util.Locale;

/**
 * The content type given to the constructor fixes the mode for the life of the object. getData,
 * the listeners and the count-down methods all branch on it, or cast the shared bean according to
 * it.
 */
public class ContentNumberPickerManager extends IContentManager {


    /**
     * Default upper bounds for the three count-down columns. They apply when the bean's
     * getMaxTime() is -1 or less. Minutes and seconds also use them whenever the higher column is
     * not at the maximum.
     */
    private static final int MAX_HOUR_24 = 24;
    private static final int MAX_MINUTE = 59;
    private static final int MAX_SECOND = 59;
    /**
     * Default lower bounds for the count-down columns. They apply when getMinTime() is -1 or less,
     * and whenever the higher column is not at the minimum.
     */
    private static final int MIN_HOUR_24 = 0;
    private static final int MIN_MINUTE = 0;
    private static final int MIN_SECOND = 0;
    private RelativeLayout rlHour;
    private RelativeLayout rlMinute;
    private RelativeLayout rlSecond;
    private NumberPicker npHour;
    private NumberPicker npMinute;
    private NumberPicker npSecond;
    private TextView tvHour;
    private TextView tvMinute;
    private TextView tvSecond;
    private LinearLayout llNumberpicker;
    private LinearLayout llCountDown;
    private TextView tvStart;
    private IDialogListener listener;
    private TextView mh1;
    private TextView mh2;
    /**
     * Shared bean: a ContentTypeNumberPickerBean in the two picker modes and a
     * ContentTypeCountDownBean otherwise. Every cast in this class relies on that pairing with
     * type.
     */
    private AbsContentTypeViewBean mbean;
    /**
     * Non-null only while a timer created by initCountDown exists. hideCountDown cancels it and
     * sets it back to null.
     */
    private ContentCountDownTimer countDownTimer;
    private ContentTypeEnum type;
    /**
     * Optional formatter, applied only in the formatter picker mode. When it is null, the picker
     * keeps its own formatting.
     */
    private NumberPicker.Formatter mFormatter;
    private NumberPicker mNp_formatter;
    private Typeface typeFace;


    public ContentNumberPickerManager(final Context mContext, AbsContentTypeViewBean bean, ContentTypeEnum type, IDialogListener listener) {
        this(mContext, bean, type, null, listener);
    }

    /**
     * The fields are assigned before initView and initData because initData reads type, mbean and
     * mFormatter, and initView applies the typeface.
     */
    public ContentNumberPickerManager(final Context mContext, AbsContentTypeViewBean bean, ContentTypeEnum type, NumberPicker.Formatter formatter, IDialogListener listener) {
        super(mContext, R.layout.uipsecs_layout_family_dialog_content_numberpicker, null);
        this.mbean = bean;
        this.listener = listener;
        this.type = type;
        this.mFormatter = formatter;
        // The bold condensed font is applied only to the count-down digit and colon labels.
        typeFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/UispecsSansCondensed-Bold.ttf");
        initView();
        initData();
    }

    /**
     * Only binds views from the inflated layout and sets fonts. No listeners or values are
     * attached here.
     */
    private void initView() {
        mUnit = mContentView.findViewById(R.id.tv_unit_hour);
        mNp_formatter = mContentView.findViewById(R.id.np_formatter);
        mRlHour = mContentView.findViewById(R.id.rl_formatter);
        npHour = mContentView.findViewById(R.id.np_hour);
        rlHour = mContentView.findViewById(R.id.rl_hour);
        npMinute = mContentView.findViewById(R.id.tv_np_minute);
        rlMinute = mContentView.findViewById(R.id.rl_minute);
        npSecond = mContentView.findViewById(R.id.np_second);
        rlSecond = mContentView.findViewById(R.id.rl_second);
        tvHour = mContentView.findViewById(R.id.tvHour);
        tvMinute = mContentView.findViewById(R.id.tvMinute);
        tvSecond = mContentView.findViewById(R.id.tvSecond);
        llNumberpicker = mContentView.findViewById(R.id.ll_numberpicker);
        llCountDown = mContentView.findViewById(R.id.ll_countdown);
        tvStart = mContentView.findViewById(R.id.tvStart);
        mh1 = mContentView.findViewById(R.id.tv_mh_1);
        mh2 = mContentView.findViewById(R.id.tv_mh_2);
        tvHour.setTypeface(typeFace);
        mh1.setTypeface(typeFace);
        tvMinute.setTypeface(typeFace);
        mh2.setTypeface(typeFace);
        tvSecond.setTypeface(typeFace);
    }


    private TextView mUnit;
    /**
     * Container of the separate formatter picker, made visible only in the formatter mode.
     */
    private View mRlHour;
    /**
     * Divisor equal to 10 to the power of the bean's scale. It is used only to format labels in
     * the plain picker mode; stored values and getData stay unscaled.
     */
    private double scale;

    /**
     * Formatter mode hides the three time columns and shows the separate formatter picker. Plain
     * picker mode reuses the hour picker as its single column and shows the bean's unit. Every
     * other type is handled as a count-down.
     */
    private void initData() {
        if (type == ContentTypeEnum.TYPE_FOMMATER_NUMBERPICKER) {
            ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlHour.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            tvHour.setVisibility(View.VISIBLE);
            mRlHour.setVisibility(View.VISIBLE);
            mNp_formatter.setInputTextVisible(View.VISIBLE);
            initFormatterNumberPicker(numberPickerBean);
        } else if (type == ContentTypeEnum.TYPE_NUMBERPICKER) {
            ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
            tvStart.setVisibility(View.GONE);
            rlMinute.setVisibility(View.GONE);
            rlSecond.setVisibility(View.GONE);
            initDpNumberPickData(numberPickerBean);
            mUnit.setText(numberPickerBean.getUnit());
        } else {
            final ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
            // Toggles the count. While counting, it cancels. Otherwise it saves the picked seconds
            // on the bean so hideCountDown can restore them later, starts the timer from the
            // picker values (argument 0), and reports the position and seconds to a
            // ConfirmReturnListener.
            tvStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (countDownBean.isCounting()) {
                        cancelCountDown(countDownBean);
                    } else {
                        countDownBean.setTime((Integer) getData());
                        showCountDown(0);
                        if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
                            ((FamilyDialogUtils.ConfirmReturnListener) listener).onStartCount(countDownBean.getPosition(), getData());
                        }
                    }

                }
            });
            initCountDowData(countDownBean);

            // The hours-minutes variant drops the seconds column, and getData also ignores seconds
            // for it.
            if (type == ContentTypeEnum.TYPE_COUNT_DOWN_HM) {
                rlSecond.setVisibility(View.GONE);
            }
            // Without a start button, the pickers only select a duration that getData reads. If
            // the bean is already counting when the content opens, the timer restarts from the
            // picker values, which initCountDowData has just set from the bean's time.
            if (countDownBean.isNeedStartCounting()) {
                tvStart.setVisibility(View.VISIBLE);
                if (countDownBean.isCounting()) {
                    showCountDown(0);
                }
            } else {
                tvStart.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Calls onStop only for a ConfirmReturnListener while the bean is counting, passing a time
     * built from a zero hours-minutes-seconds triple. The view is reset by hideCountDown in every
     * case.
     */
    private void cancelCountDown(ContentTypeCountDownBean countDownBean) {
        if (listener != null && listener instanceof FamilyDialogUtils.ConfirmReturnListener) {
            if (countDownBean.isCounting()) {
                int time = TimeTransferUtils.hmsToS(new int[]{0, 0, 0});
                ((FamilyDialogUtils.ConfirmReturnListener) listener).onStop(countDownBean.getPosition(), time);
            }
        }
        hideCountDown();
    }

    /**
     * The picker works on indexes 0..max rather than real values. For example, min 10, max 40 and
     * step 5 give indexes 0..6, and current 27 maps to (27-10)/5 = 3 by integer division, which
     * then shows and stores 25.
     */
    private void initFormatterNumberPicker(final ContentTypeNumberPickerBean numberPickerBean) {
        int min = 0;
        int max = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();

        int current = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        if (mFormatter != null) {
            mNp_formatter.setFormatter(mFormatter);
        }
        mNp_formatter.setMaxValue(max);
        mNp_formatter.setMinValue(min);
        mNp_formatter.setValue(current);
        mNp_formatter.disableInput();
        mNp_formatter.setWrapSelectorWheel(numberPickerBean.isWrapSelectorWheel());
        mNp_formatter.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The bean's current object is cleared when the value equals getFirst(), so it
                // only holds a value that differs from it. setCurrent then stores the real value,
                // not the index.
                if (numberPickerBean.getFirst() != (int) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, mNp_formatter.getValue(), 1));
            }
        });
    }

    /**
     * Uses the same index mapping as the formatter mode, but on the hour picker, and divides the
     * labels by scale.
     */
    private void initDpNumberPickData(final ContentTypeNumberPickerBean numberPickerBean) {
        int min = 0;
        int max = (numberPickerBean.getMax() - numberPickerBean.getMin()) / numberPickerBean.getStep();

        int current = (numberPickerBean.getCurrent() - numberPickerBean.getMin()) / numberPickerBean.getStep();
        scale = Math.pow(10, numberPickerBean.getScale());
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // For example, with min 10, step 5 and bean scale 1, index 3 gives (10+15)/10 =
                // 2.5, formatted with "%.1f". With bean scale 0 the divisor is 1, so the integer
                // 25 is shown.
                if (scale == 1) {
                    return String.valueOf((int) getShowValue(numberPickerBean, value, scale));
                }
                return String.format("%." + numberPickerBean.getScale() + "f", getShowValue(numberPickerBean, value, scale));
            }
        });
        npHour.setMaxValue(max);
        npHour.setMinValue(min);
        npHour.setValue(current);
        npHour.disableInput();
        npHour.setWrapSelectorWheel(numberPickerBean.isWrapSelectorWheel());
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (numberPickerBean.getFirst() != (int) getData()) {
                    mbean.setCurrentObject(getData());
                } else {
                    mbean.setCurrentObject(null);
                }
                numberPickerBean.setCurrent((int) getShowValue(numberPickerBean, npHour.getValue(), 1));
            }
        });
    }

    /**
     * Converts an index to a real value: min + step * index, divided by scale, then capped at
     * getMax(). Callers pass scale 1 for stored and returned values, and the power of ten only for
     * labels.
     */
    protected double getShowValue(ContentTypeNumberPickerBean numberPickerBean, double curValue, double scale) {
        double showValue = (numberPickerBean.getMin() + numberPickerBean.getStep() * curValue) / scale;
        if (showValue > numberPickerBean.getMax()) {
            showValue = numberPickerBean.getMax();
        }
        return showValue;
    }

    /**
     * Sets up the three pickers so the selectable duration lies between the min and max times.
     * Minute and second limits depend on the higher columns. For example, with a maximum of {1,
     * 30, 0}, hour 1 caps minutes at 30, and seconds are capped at 0 only when the minute is also
     * 30. Below the maximum hour, the full 0–59 range applies. hideCountDown calls this again, so
     * it also restores the pickers after a count.
     */
    private void initCountDowData(final ContentTypeCountDownBean countDownBean) {
        int[] max = new int[]{MAX_HOUR_24, MAX_MINUTE, MAX_SECOND};
        int[] min = new int[]{MIN_HOUR_24, MIN_MINUTE, MIN_SECOND};
        if (countDownBean.getMaxTime() > -1) {
            max = TimeTransferUtils.sToHms(countDownBean.getMaxTime());
        }
        if (countDownBean.getMinTime() > -1) {
            min = TimeTransferUtils.sToHms(countDownBean.getMinTime());
        }
        // Without a preset time the pickers start at the minimum
        int[] current;
        if (countDownBean.getTime() > -1) {
            current = TimeTransferUtils.sToHms(countDownBean.getTime());
        } else {
            current = min;
        }
        // Effectively final copies, needed by the anonymous listeners below.
        final int[] maxHms = max;
        final int[] minHms = min;
        npHour.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npMinute.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npSecond.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        npHour.setMaxValue(maxHms[0]);
        npHour.setMinValue(minHms[0]);
        npHour.setValue(current[0]);
        // Applies to the starting values the same limit rules that the listeners below apply on
        // change.
        if (current[0] == maxHms[0]) {
            npMinute.setMaxValue(max[1]);
        } else {
            npMinute.setMaxValue(MAX_MINUTE);
        }
        if (current[0] == minHms[0]) {
            npMinute.setMinValue(minHms[1]);
        } else {
            npMinute.setMinValue(MIN_MINUTE);
        }
        npMinute.setValue(current[1]);
        if (maxHms[0] == current[0] && maxHms[1] == current[1]) {
            npSecond.setMaxValue(maxHms[2]);
        } else {
            npSecond.setMaxValue(MAX_SECOND);
        }
        if (minHms[0] == current[0] && minHms[1] == current[1]) {
            npSecond.setMinValue(minHms[2]);
        } else {
            npSecond.setMinValue(MIN_SECOND);
        }
        npSecond.setValue(current[2]);
        resetStartColor();

        // Recomputes the limits of both lower columns when the hour changes. It reads the minute
        // picker's current value to decide the seconds limit.
        npHour.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (newVal == maxHms[0]) {
                    npMinute.setMaxValue(maxHms[1]);
                    npSecond.setMaxValue(npMinute.getValue() == maxHms[1] ? maxHms[2] : MAX_SECOND);
                } else {
                    npMinute.setMaxValue(MAX_MINUTE);
                    npSecond.setMaxValue(MAX_SECOND);
                }
                if (newVal == minHms[0]) {
                    npMinute.setMinValue(minHms[1]);
                    npSecond.setMinValue(npMinute.getValue() == minHms[1] ? minHms[2] : MIN_SECOND);
                } else {
                    npMinute.setMinValue(MIN_MINUTE);
                    npSecond.setMinValue(MIN_SECOND);
                }
                resetStartColor();
            }
        });

        // Only the seconds limit depends on the minute; the hour range is left untouched.
        npMinute.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (npHour.getValue() == maxHms[0] && newVal == maxHms[1]) {
                    npSecond.setMaxValue(maxHms[2]);
                } else {
                    npSecond.setMaxValue(MAX_SECOND);
                }
                if (npHour.getValue() == minHms[0] && newVal == minHms[1]) {
                    npSecond.setMinValue(minHms[2]);
                } else {
                    npSecond.setMinValue(MIN_SECOND);
                }
                resetStartColor();
            }
        });

        npSecond.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                resetStartColor();
            }
        });

        // Columns whose maximum is zero are hidden. Minutes are hidden only when hours are hidden
        // too.
        if (maxHms[0] == 0) {
            rlHour.setVisibility(View.GONE);
            if (maxHms[1] == 0) {
                rlMinute.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A zero duration greys out the start button and makes it unclickable, so a count cannot start
     * from 0. This runs after every picker change and after each reset.
     */
    private void resetStartColor() {
        if (npHour.getValue() == 0 && npMinute.getValue() == 0 && npSecond.getValue() == 0) {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_disabled));
            tvStart.setClickable(false);
        } else {
            tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
            tvStart.setClickable(true);
        }
    }

    /**
     * A positive time cancels any running timer, stores the time on the bean and starts a new
     * count from that many seconds. Zero or less stops the count and restores the pickers.
     */
    public void resetCountDown(int time) {
        ContentTypeCountDownBean countDownBean = (ContentTypeCountDownBean) mbean;
        if (time > 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            countDownBean.setTime(time);
            showCountDown(time);
        } else {
            hideCountDown();
        }
    }

    /**
     * Switches to the counting view and marks the bean as counting without starting a timer. The
     * digit labels keep whatever they last showed.
     */
    public void reShowCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
    }

    /**
     * A timeSecond of 0 or less means the count starts from the current picker values.
     */
    public void showCountDown(long timeSecond) {
        ((ContentTypeCountDownBean) mbean).setIsCounting(true);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_cancel));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_cancel));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.white));
        tvStart.setClickable(true);
        llNumberpicker.setVisibility(View.GONE);
        llCountDown.setVisibility(View.VISIBLE);
        initCountDown(timeSecond);
    }


    /**
     * In the picker-value case the labels are filled at once, so they show before the first tick.
     */
    private void initCountDown(long timeSecond) {
        if (timeSecond <= 0) {
            tvHour.setText(String.format(Locale.US, "%02d", npHour.getValue()));
            tvMinute.setText(String.format(Locale.US, "%02d", npMinute.getValue()));
            tvSecond.setText(String.format(Locale.US, "%02d", npSecond.getValue()));
            int[] hms = new int[]{npHour.getValue(), npMinute.getValue(), npSecond.getValue()};
            timeSecond = TimeTransferUtils.hmsToS(hms);
        }
        // Widens the minute and second upper limits to 59, so limits derived from the maximum time
        // do not cap the values each tick writes into these pickers.
        npMinute.setMaxValue(MAX_MINUTE);
        npSecond.setMaxValue(MAX_SECOND);
        // The extra 100 ms offsets the truncating division by 1000 in onTick. For example, 90 s
        // becomes 90100 ms, so the first tick still reads 90 s (00:01:30) rather than 89.
        countDownTimer = new ContentCountDownTimer(timeSecond * 1000 + 100, 1000);
        countDownTimer.start();
    }


    /**
     * Stops the count and rebuilds the pickers from the bean's stored time, not from the remaining
     * time. It then restores the start button styling, and resetStartColor disables the button if
     * that time is zero.
     */
    public void hideCountDown() {
        ((ContentTypeCountDownBean) mbean).setIsCounting(false);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        initCountDowData((ContentTypeCountDownBean) mbean);
        tvStart.setText(activityWeakReference.get().getResources().getString(R.string.ty_countdown_start));
        tvStart.setBackground(activityWeakReference.get().getResources().getDrawable(R.drawable.uispecs_selector_countdown_start));
        tvStart.setTextColor(activityWeakReference.get().getResources().getColor(R.color.uispecs_text_color_title_second));
        resetStartColor();
        llCountDown.setVisibility(View.GONE);
        llNumberpicker.setVisibility(View.VISIBLE);
    }

    /**
     * An inner, non-static class, so each tick can write directly to the manager's labels and
     * pickers.
     */
    public class ContentCountDownTimer extends CountDownTimer {
        public ContentCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time in whole seconds, truncated.
            int[] hms = TimeTransferUtils.sToHms((int) (millisUntilFinished / 1000));
            int hour = hms[0];
            int minute = hms[1];
            int second = hms[2];
            mh1.setText(":");
            mh2.setText(":");
            tvHour.setText(String.format(Locale.US, "%02d", hour));
            tvMinute.setText(String.format(Locale.US, "%02d", minute));
            tvSecond.setText(String.format(Locale.US, "%02d", second));
            // Keeps the pickers in step with the remaining time, so getData during a count returns
            // what is left.
            npHour.setValue(hour);
            npMinute.setValue(minute);
            npSecond.setValue(second);
        }

        /**
         * When the timer runs out on its own, it takes the same reset path as a cancel, but
         * without calling onStop.
         */
        @Override
        public void onFinish() {
            hideCountDown();
        }
    }

    /**
     * Count-down types return total seconds from the pickers, and the HM variant passes 0 seconds.
     * Picker types return the real value from getShowValue with scale 1, ignoring the bean's
     * decimal scale. Any other type returns null.
     */
    @Override
    public Object getData() {
        Object object = null;
        switch (type) {
            case TYPE_COUNT_DOWN:
                int hour = npHour.getValue();
                int minute = npMinute.getValue();
                int second = npSecond.getValue();
                int[] hms = new int[]{hour, minute, second};
                object = TimeTransferUtils.hmsToS(hms);
                break;
            case TYPE_COUNT_DOWN_HM:
                int mHour = npHour.getValue();
                int mMinute = npMinute.getValue();
                hms = new int[]{mHour, mMinute, 0};
                object = TimeTransferUtils.hmsToS(hms);
                break;
            case TYPE_NUMBERPICKER:
                ContentTypeNumberPickerBean numberPickerBean = (ContentTypeNumberPickerBean) mbean;
                object = (int) getShowValue(numberPickerBean, npHour.getValue(), 1);
                break;
            case TYPE_FOMMATER_NUMBERPICKER:
                ContentTypeNumberPickerBean formatterNumberPickerBean = (ContentTypeNumberPickerBean) mbean;
                object = (int) getShowValue(formatterNumberPickerBean, mNp_formatter.getValue(), 1);
                break;
        }
        return object;
    }
}
