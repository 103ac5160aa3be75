/*
 * Collects picker settings through chained setters into a TYPickerDataBean and hands that bean to
 * a TYPicker, either an existing one via build or a new one via buildView. getInstance is the only
 * way to get a controller, and each controller gets its own bean. Setters only store values; no
 * range or length check happens here.
 */
package com.tuya.smart.widget;

import android.content.Context;

import com.tuya.smart.widget.bean.TYPickerDataBean;
import com.tuya.smart.widget.picker.api.ITYPickerController;

public class TYPickerController implements ITYPickerController {

    private TYPickerDataBean bean;

    /**
     * 私有化，请使用{@link TYPickerController#getInstance}创建实例
     */
    private TYPickerController() {
        bean = new TYPickerDataBean();
    }

    public static TYPickerController getInstance() {
        TYPickerDataBean dataBean = new TYPickerDataBean();
        TYPickerController controller = new TYPickerController();
        controller.init(dataBean);
        return controller;
    }

    private void init(TYPickerDataBean dataBean) {
        bean = dataBean;
    }

    @Override
    public ITYPickerController setThemeId(String themeId) {
        bean.tyThemeId = themeId;
        return this;
    }

    @Override
    public ITYPickerController setListener(TYPicker.OnValueChangeListener listener) {
        bean.onValueChangedListener = listener;
        return this;
    }

    @Override
    public ITYPickerController setWrapSelectorWheel(boolean isWrap) {
        bean.wrapSelectorWheel = isWrap;
        return this;
    }

    @Override
    public ITYPickerController setValue(int min, int max, int value) {
        bean.minValue = min;
        bean.maxValue = max;
        bean.value = value;
        return this;
    }

    @Override
    public ITYPickerController setFormatter(TYPicker.Formatter formatter) {
        bean.formatter = formatter;
        return this;
    }

    /**
     * 每一页显示的条目数量
     *
     * @param count count
     * @return TYPickerController
     */
    @Override
    public ITYPickerController setShowItemCount(int count) {
        bean.itemCount = count;
        return this;
    }

    @Override
    public ITYPickerController setDisplayedData(String[] displayedValues) {
        bean.displayedValues = displayedValues;
        return this;
    }

    @Override
    public ITYPickerController setDisplayedData(String[] displayedValues, String[] dictionaryArray) {
        bean.displayedValues = displayedValues;
        bean.displayedIcons = dictionaryArray;
        return this;
    }

    @Override
    public ITYPickerController setDisplayedData(String[] displayedValues, int[] dictionaryArray) {
        bean.displayedValues = displayedValues;
        bean.displayedResIds = dictionaryArray;
        return this;
    }

    @Override
    public ITYPickerController setSelectLine(boolean isShowLine) {
        bean.isShowLine = isShowLine;
        return this;
    }

    @Override
    public void build(TYPicker picker) {
        // A null picker is ignored and nothing is applied.
        if (picker == null)
            return;
        picker.setData(bean);
    }

    @Override
    public TYPicker buildView(Context context) {
        // Each call creates a new picker, and all pickers built from one controller receive the
        // same bean object.
        TYPicker tyPicker = new TYPicker(context);
        tyPicker.setData(bean);
        return tyPicker;
    }


}
