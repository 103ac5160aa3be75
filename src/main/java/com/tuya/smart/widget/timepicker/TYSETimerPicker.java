/*
 * Builds a start/end time-range picker: the constructors inflate the layout, but nothing is bound
 * until setStartEndTime runs initView with two "HH:mm" strings. In 12-hour mode the inputs are
 * converted for display with TimeTransferUtils.twentyfourTo12OnlyTime, and each picker change
 * converts back with twelevTo24 using the chosen AM/PM index. Each change rewrites the hour and
 * minute labels, refreshes the day label from TimeTransferUtils.judgeDay and reports both times to
 * OnTimePickerChangeListener. The listeners share startTimeing/endTimeing (time as the pickers
 * show it), mStartMode/mEndMode (chosen AM/PM text) and sStartTime/sEndTime (reported values). The
 * theme ID must be set before setStartEndTime to reach the pickers.
 */
package com.tuya.smart.widget.timepicker;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.TYThemeUtil;
import com.tuya.smart.baseuicomponents.R;
import com.tuya.smart.widget.TYPicker;
import com.tuya.smart.widget.utils.TimeTransferUtils;

import java.util.Locale;

/**
 * 时间选择器
 * <p>
 * 支持12 小时，24小时 格式
 * <p>
 * 可设置起始时间，结束时间
 * <p>
 *
 */
public class TYSETimerPicker extends LinearLayout {

    //开始时间
    private String startTime;
    //结束时间，例：12:00
    private String endTime;
    //12 小时
    private boolean isTimeMode12Hour = false;
    /**
     * Text of the current start AM/PM choice, empty until the 12-hour branch sets it; listeners
     * compare it with timeMode[0] to pass index 0 (AM) or 1 (PM) to twelevTo24.
     */
    private String mStartMode = "";
    private String mEndMode = "";
    /**
     * Start time as the pickers show it, zero-padded "HH:mm": on the 12-hour clock in 12-hour
     * mode, otherwise the same as the reported value; it feeds judgeDay and twelevTo24.
     */
    private String startTimeing = "";
    private String endTimeing = "";
    private OnTimePickerChangeListener listener;
    /**
     * Values handed to the listener; they start as the raw arguments and are recomputed in 24-hour
     * form on each picker change, so moving one side reports the other side's last value
     * unchanged.
     */
    private String sStartTime;
    private String sEndTime;

    /**
     * Copied into every picker only inside initView, so a later setTyThemeID reaches the pickers
     * only on the next setStartEndTime.
     */
    private String tyThemeID;

    /**
     * Kept for initView, which loads the AM/PM strings through it.
     */
    private Context mContext;


    /**
     * This constructor leaves tyThemeID null, so the pickers receive null unless setTyThemeID is
     * called before setStartEndTime.
     */
    public TYSETimerPicker(Context context) {
        super(context);
        this.mContext = context;
        init(context, this);
    }

    /**
     * Inflates the layout and stores mContext, as the single-argument constructor also does,
     * so setStartEndTime can find the child views in initView.
     */
    public TYSETimerPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init(context, this);
        // The theme ID is read from the XML attributes after inflation and only applied to the
        // pickers when initView runs.
        setTyThemeID(TYThemeUtil.getTYThemeID(context, attrs));
    }

    public String getTyThemeID() {
        return tyThemeID;
    }

    public void setTyThemeID(String tyThemeID) {
        this.tyThemeID = tyThemeID;
    }

    /**
     * 设置开始时间，结束时间
     * <p>
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void setStartEndTime(String startTime, String endTime) {
        // Delegates with 12-hour mode off, so the pickers run 0..23 hours.
        setStartEndTime(false, startTime, endTime);
    }

    /**
     * 设置开始时间，结束时间
     * <p>
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    public void setStartEndTime(boolean isTimeMode12Hour, String startTime, String endTime) {
        // Both arguments are expected as 24-hour "HH:mm"; each is stored twice, as layout input
        // (startTime) and as the reported value (sStartTime) until a picker moves, then initView
        // rebuilds every binding.
        this.startTime = startTime;
        this.endTime = endTime;
        this.isTimeMode12Hour = isTimeMode12Hour;
        this.sStartTime = startTime;
        this.sEndTime = endTime;
        initView();
    }

    /**
     * 时间选择器改变回调
     */
    public void setOnTimePickerChangeListener(OnTimePickerChangeListener listener) {
        // May be null; every callback checks before calling it.
        this.listener = listener;
    }

    /**
     * Looks up children of the inflated layout by id, so it depends on init having run in the
     * constructor.
     */
    private void initView() {
        final TextView mStartHour = (TextView) findViewById(R.id.tv_start_hour);
        final TextView mStartMiniute = (TextView) findViewById(R.id.tv_start_minute);
        ((TextView) findViewById(R.id.tv_start_mh)).setText(":");
        final TextView mEndHour = (TextView) findViewById(R.id.tv_end_hour);
        final TextView mEndMinute = (TextView) findViewById(R.id.tv_end_minute);
        TextView mEndMH = (TextView) findViewById(R.id.tv_end_mh);
        mEndMH.setText(":");
        final TextView mDay = (TextView) findViewById(R.id.tv_day);

        final TYPicker mStartHourNP = (TYPicker) findViewById(R.id.start_hour);
        final TYPicker mStartMinuteNP = (TYPicker) findViewById(R.id.start_minute);

        final TYPicker mStartTimeMode = (TYPicker) findViewById(R.id.start_time_mode);
        final TextView mTvStartDayMode = (TextView) findViewById(R.id.tv_start_day_mode);

        final TYPicker mEndHourNP = (TYPicker) findViewById(R.id.end_hour);
        final TYPicker mEndMinuteNP = (TYPicker) findViewById(R.id.end_minute);
        final TYPicker mEndTimeMode = (TYPicker) findViewById(R.id.end_time_mode);
        final TextView mTvEndDayMode = (TextView) findViewById(R.id.tv_end_day_mode);

        // Index 0 is AM and 1 is PM; that index is what the mode pickers hold and what twelevTo24
        // receives.
        final String[] timeMode = {mContext.getString(R.string.ty_base_ui_timer_am), mContext.getString(R.string.ty_base_ui_timer_pm)};
        mStartHourNP.setTyThemeID(tyThemeID);
        mStartHourNP.setSelectLine(false);
        mStartMinuteNP.setTyThemeID(tyThemeID);
        mStartMinuteNP.setSelectLine(false);
        mStartTimeMode.setTyThemeID(tyThemeID);
        mStartTimeMode.setSelectLine(false);

        mEndHourNP.setTyThemeID(tyThemeID);
        mEndHourNP.setSelectLine(false);
        mEndMinuteNP.setTyThemeID(tyThemeID);
        mEndMinuteNP.setSelectLine(false);
        mEndTimeMode.setTyThemeID(tyThemeID);
        mEndTimeMode.setSelectLine(false);

        final String[] starttime;
        final String[] endtime;

        if (isTimeMode12Hour) {

            // Each input is converted to the 12-hour clock and split on ':' so index 0 is the hour
            // and index 1 the minute.
            starttime = TimeTransferUtils.twentyfourTo12OnlyTime(startTime).split(":");
            endtime = TimeTransferUtils.twentyfourTo12OnlyTime(endTime).split(":");

            mStartHour.setText(starttime[0]);
            mStartMiniute.setText(starttime[1]);
            // The 12-hour form is stored so later picker changes can convert it back to 24-hour
            // with the selected AM/PM index.
            startTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(startTime);

            mEndHour.setText(endtime[0]);
            mEndMinute.setText(endtime[1]);
            endTimeing = TimeTransferUtils.twentyfourTo12OnlyTime(endTime);
            mStartTimeMode.setVisibility(View.VISIBLE);
            //12小时模式，最大是1
            mStartTimeMode.setMaxValue(timeMode.length - 1);
            //12小时制，最小是0
            mStartTimeMode.setMinValue(0);
            // The compare is lexicographic, which matches clock order only for two-digit hours:
            // "09:30" gives 0 (AM), while "12:00" and "13:15" give 1 (PM).
            mStartTimeMode.setValue(startTime.compareTo("12:00") < 0 ? 0 : 1);
            mStartTimeMode.setDisplayedValues(timeMode);

            // The label uses the same test, and mStartMode copies its resolved text so listeners
            // can match it against timeMode[0].
            mTvStartDayMode.setText(startTime.compareTo("12:00") < 0 ? R.string.ty_base_ui_timer_am : R.string.ty_base_ui_timer_pm);
            mStartMode = mTvStartDayMode.getText().toString();
            mEndTimeMode.setVisibility(View.VISIBLE);
            //12小时模式，最大是1
            mEndTimeMode.setMaxValue(timeMode.length - 1);
            //12小时制，最小是0
            mEndTimeMode.setMinValue(0);
            //12小时模式，value的取值有0和1
            mEndTimeMode.setDisplayedValues(timeMode);
            mTvEndDayMode.setVisibility(View.VISIBLE);
            mEndTimeMode.setValue(endTime.compareTo("12:00") < 0 ? 0 : 1);
            mTvEndDayMode.setText(endTime.compareTo("12:00") < 0 ? R.string.ty_base_ui_timer_am : R.string.ty_base_ui_timer_pm);
            mEndMode = mTvEndDayMode.getText().toString();


            // In 12-hour mode the end hour picker loses its left margin and the end minute picker
            // gets a 25 dp right margin, converted to pixels with TYThemeUtil.dp2px.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mEndHourNP.getLayoutParams();
            layoutParams.leftMargin = 0;
            mEndHourNP.setLayoutParams(layoutParams);
            LinearLayout.LayoutParams endMinuteLayoutParams = (LinearLayout.LayoutParams) mEndMinuteNP.getLayoutParams();
            endMinuteLayoutParams.rightMargin = TYThemeUtil.dp2px(getContext(), 25);
            mEndMinuteNP.setLayoutParams(endMinuteLayoutParams);
            // If newVal falls outside timeMode the previous mode text stays; the start is
            // recomputed from the stored 12-hour time, and the listener fires before the day label
            // refreshes, the reverse of the hour and minute listeners.
            mStartTimeMode.setOnValueChangedListener(new TYPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(TYPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        mTvStartDayMode.setText(timeMode[newVal]);
                        mStartMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        // Example: with PM chosen and startTimeing "07:05", this passes index 1
                        // and "07:05" to twelevTo24.
                        sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                    }
                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, endTimeing));
                }
            });
            mEndTimeMode.setOnValueChangedListener(new TYPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(TYPicker picker, int oldVal, int newVal) {
                    if (newVal < timeMode.length) {
                        mTvEndDayMode.setText(timeMode[newVal]);
                        mEndMode = timeMode[newVal];
                    }
                    if (isTimeMode12Hour) {
                        sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                    }

                    if (listener != null) {
                        listener.onChange(sStartTime, sEndTime);
                    }
                    mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, endTimeing));
                }
            });

            // Hours run 1..12 in 12-hour mode; the ranges are set before the hour values are
            // applied below.
            mStartHourNP.setMaxValue(12);
            mStartHourNP.setMinValue(1);
            mEndHourNP.setMaxValue(12);
            mEndHourNP.setMinValue(1);
        } else {
            // In 24-hour mode the inputs are used unchanged for both display and reporting.
            starttime = startTime.split(":");
            endtime = endTime.split(":");
            mStartHourNP.setMaxValue(23);
            mStartHourNP.setMinValue(0);
            mEndHourNP.setMaxValue(23);
            mEndHourNP.setMinValue(0);


            startTimeing = startTime;
            endTimeing = endTime;
            mStartHour.setText(starttime[0]);
            // The length checks guard only the labels; the minute pickers further down read index
            // 1 unconditionally, so both inputs need a colon and minutes.
            if (starttime.length >= 2)
                mStartMiniute.setText(starttime[1]);
            mEndHour.setText(endtime[0]);
            if (endtime.length >= 2)
                mEndMinute.setText(endtime[1]);
        }
        // The first day label uses the raw inputs and the current mode-picker values; in 24-hour
        // mode those mode pickers are not configured here.
        mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTime, endTime));

        // The hour text is parsed as a number, e.g. "07" gives 7; in 12-hour mode it is the
        // converted hour.
        mStartHourNP.setValue(Integer.parseInt(starttime[0]));
        mEndHourNP.setValue(Integer.parseInt(endtime[0]));

        // In 12-hour mode hours show unpadded ("7"), otherwise two digits ("07"); Locale.US keeps
        // the digits ASCII.
        mStartHourNP.setFormatter(new TYPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                }
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Rebuilds a zero-padded time from the new hour and the current minute, e.g. hour 7 and
        // minute 5 give "07:05", stores it as startTimeing and updates both start labels.
        mStartHourNP.setOnValueChangedListener(new TYPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(TYPicker picker, int oldVal, int newVal) {
                String time = ((newVal < 10 ? "0" + newVal : newVal) + ":") + ((mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : mStartMinuteNP.getValue()));
                startTimeing = time;
                if (isTimeMode12Hour) {
                    mStartHour.setText("" + newVal);
                } else {
                    mStartHour.setText(newVal < 10 ? "0" + newVal : "" + newVal);
                }
                mStartMiniute.setText(mStartMinuteNP.getValue() < 10 ? "0" + mStartMinuteNP.getValue() : "" + mStartMinuteNP.getValue());
                // In 12-hour mode the picker time is converted with the current AM/PM index; in
                // 24-hour mode it is reported as built.
                if (isTimeMode12Hour) {
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                } else {
                    sStartTime = time;
                }

                // The day label pairs the new start with the last endTimeing, then the listener
                // receives both reported values.
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), time, endTimeing));

                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // The range is set before the parsed minute is applied, keeping minutes within 0..59.
        mStartMinuteNP.setMaxValue(59);
        mStartMinuteNP.setMinValue(0);
        mStartMinuteNP.setValue(Integer.parseInt(starttime[1]));
        mStartMinuteNP.setFormatter(new TYPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Same flow as the hour listener, except newVal is the minute and the hour comes from the
        // start hour picker.
        mStartMinuteNP.setOnValueChangedListener(new TYPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(TYPicker picker, int oldVal, int newVal) {

                String time = ((mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : mStartHourNP.getValue()) + ":") + ((newVal < 10 ? "0" + newVal : newVal));
                startTimeing = time;
                if (isTimeMode12Hour) {
                    mStartHour.setText("" + mStartHourNP.getValue());
                } else {
                    mStartHour.setText(mStartHourNP.getValue() < 10 ? "0" + mStartHourNP.getValue() : "" + mStartHourNP.getValue());
                }
                mStartMiniute.setText(newVal < 10 ? "0" + newVal : "" + newVal);
                if (isTimeMode12Hour) {
                    sStartTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mStartMode, timeMode[0]) ? 0 : 1, startTimeing);
                } else {

                    sStartTime = time;
                }
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), time, endTimeing));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // Same formatting rule as the start hour picker.
        mEndHourNP.setFormatter(new TYPicker.Formatter() {
            @Override
            public String format(int value) {
                if (isTimeMode12Hour) {
                    return String.valueOf(value);
                }
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Mirrors the start hour listener on the end fields; the day label pairs the last
        // startTimeing with the new end time.
        mEndHourNP.setOnValueChangedListener(new TYPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(TYPicker picker, int oldVal, int newVal) {
                String time = ((newVal < 10 ? "0" + newVal : newVal) + ":") + ((mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : mEndMinuteNP.getValue()));
                endTimeing = time;
                if (isTimeMode12Hour) {
                    mEndHour.setText("" + newVal);
                } else {
                    mEndHour.setText(newVal < 10 ? "0" + newVal : "" + newVal);
                }

                mEndMinute.setText(mEndMinuteNP.getValue() < 10 ? "0" + mEndMinuteNP.getValue() : "" + mEndMinuteNP.getValue());
                if (isTimeMode12Hour) {
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                } else {

                    sEndTime = time;
                }
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, time));

                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

        // Same 0..59 range, set before the parsed end minute is applied.
        mEndMinuteNP.setMaxValue(59);
        mEndMinuteNP.setMinValue(0);
        mEndMinuteNP.setValue(Integer.parseInt(endtime[1]));
        mEndMinuteNP.setFormatter(new TYPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.US, "%02d", value);
            }
        });
        // Mirrors the start minute listener on the end fields, updating endTimeing, both end
        // labels and sEndTime before notifying.
        mEndMinuteNP.setOnValueChangedListener(new TYPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(TYPicker picker, int oldVal, int newVal) {
                String time = ((mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : mEndHourNP.getValue()) + ":") + ((newVal < 10 ? "0" + newVal : newVal));
                endTimeing = time;
                if (isTimeMode12Hour) {
                    mEndHour.setText("" + mEndHourNP.getValue());
                } else {
                    mEndHour.setText(mEndHourNP.getValue() < 10 ? "0" + mEndHourNP.getValue() : "" + mEndHourNP.getValue());
                }
                mEndMinute.setText(newVal < 10 ? "0" + newVal : "" + newVal);
                if (isTimeMode12Hour) {
                    sEndTime = TimeTransferUtils.twelevTo24(TextUtils.equals(mEndMode, timeMode[0]) ? 0 : 1, endTimeing);
                } else {

                    sEndTime = time;
                }
                mDay.setText(TimeTransferUtils.judgeDay(getContext(), isTimeMode12Hour, mStartTimeMode.getValue(), mEndTimeMode.getValue(), startTimeing, time));
                if (listener != null) {
                    listener.onChange(sStartTime, sEndTime);
                }
            }
        });

    }

    /**
     * Inflates the layout with this view as parent, so its children become this view's children;
     * both constructors call it before any findViewById.
     */
    private void init(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ty_base_ui_effective_period, container);
    }


}
