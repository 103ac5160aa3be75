/*
 * Wraps a numeric data point, passing range, step, scale and unit through from the bean and
 * building dps strings for a chosen integer value.
 */
package com.tuya.smart.homepage.shortcut;

import com.tuya.smart.commonbiz.bean.INumDpParseBean;

public class NumParser extends BaseShortcutDataParser<INumDpParseBean> {
    /**
     * A snapshot taken in the constructor; later changes to the bean's current value are not
     * reflected here.
     */
    private int mCurrentValue = 0;

    public NumParser(String uiId, INumDpParseBean bean) {
        super(uiId, bean);
        // Reads the bean at once, so unlike getTitle and getDps this constructor needs a non-null
        // bean.
        mCurrentValue = (int) bean.getCurDpValue();
    }

    public int getMax() {
        return mData.getMax();
    }

    public int getMin() {
        return mData.getMin();
    }

    public int getStep() {
        return mData.getStep();
    }

    public int getScale() {
        return mData.getScale();
    }

    public int getCurValue() {
        return mCurrentValue;
    }

    public String getUnit() {
        return mData.getUnit();
    }

    @Override
    public String getTitle() {
        return mData != null ? mData.getName() : "";
    }

    public String getDps(int curValue) {
        return mData != null ? mData.getDps(curValue) : "";
    }

}
