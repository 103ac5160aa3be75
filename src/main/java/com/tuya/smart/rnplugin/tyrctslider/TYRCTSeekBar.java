/*
 * Wraps an inflated SeekBar and an ImageView, mapping a real-valued range (min, max, current
 * value, step) onto the SeekBar's integer progress and mirroring that progress into the image's
 * drawable level. Each of the four value setters stores its field and calls updateAll, which
 * derives a step if none was given, sets the SeekBar maximum to the number of steps and
 * repositions the thumb. Because every setter recomputes from all current fields, they can be
 * called in any order. toRealProgress converts a SeekBar position back into the real range.
 */
package com.tuya.smart.rnplugin.tyrctslider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class TYRCTSeekBar extends LinearLayout {

    private ImageView ivProgress;
    private SeekBar seekBar;
    /**
     * Number of steps the range is split into when no step length has been set.
     */
    private static final int DEFAULT_TOTAL_STEPS = 128;
    private double mMinValue = 0; //min
    private double mMaxValue = 1; //max
    private double mValue = 0; // current value
    /**
     * Zero means no step was given, and updateAll derives one from the range.
     */
    private double mStep = 0; //step length

    public TYRCTSeekBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public TYRCTSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TYRCTSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TYRCTSeekBar(Context context) {
        super(context);
        init();
    }

    private void init()  {
        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.panel_seekbar_image, null, false);
        ivProgress = (ImageView) view.findViewById(R.id.progress);
        seekBar = (SeekBar) view.findViewById(R.id.seekbar);
        addView(view);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Only moves the image's drawable level, not the SeekBar itself; for example, with a max of
     * 128, a progress of 64 gives level 5000.
     */
    public void setProgress(int progress) {
        if (seekBar.getMax() != 0) {
            // drawable levels run from 0 to 10000
            int level = progress * 10000 / seekBar.getMax();
            ivProgress.setImageLevel(level);
            ivProgress.invalidate();
        }
    }

    public int getProgress(){
        return seekBar.getProgress();
    }

    @Override
    public void setEnabled(boolean enabled) {
        seekBar.setEnabled(enabled);
    }

    public void setMaxValue(final double max) {
        mMaxValue = max;
        updateAll();
    }

    public void setMinValue(final double min) {
        mMinValue = min;
        updateAll();
    }

    public void setValue(final double value) {
        mValue = value;
        updateAll();
    }

    public void setStep(final double step) {
        mStep = step;
        updateAll();
    }

    public double toRealProgress(final int seekBarProgress) {
        // The top position returns max exactly, because the rounded-up step count can overshoot:
        // for min 0, max 10 and step 3 there are 4 steps, and 4 * 3 would give 12.
        return seekBarProgress == seekBar.getMax() ? mMaxValue : seekBarProgress * mStep + mMinValue;
    }

    private void updateAll() {
        // For example, a range of 0 to 1 with no step gives a step of 1/128.
        if (mStep == 0 && mMaxValue > mMinValue) {
            mStep = (mMaxValue - mMinValue) / DEFAULT_TOTAL_STEPS;
        }
        seekBar.setMax(getTotalSteps());
        updateValue();
    }

    private void updateValue() {
        // Rounds the value to the nearest step; for a value of 0.5 in a range of 0 to 1 with 128
        // steps, progress is 64.
        seekBar.setProgress((int) Math.round((mValue - mMinValue) / (mMaxValue - mMinValue) * getTotalSteps()));
        setProgress(seekBar.getProgress());
    }

    private int getTotalSteps() {
        // Rounds up so that a partial last step still gets its own position.
        return (int) Math.ceil((mMaxValue - mMinValue) / mStep);
    }


}
