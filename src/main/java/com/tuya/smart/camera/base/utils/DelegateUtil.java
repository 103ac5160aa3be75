/*
 * Creates the row objects a camera settings list shows. Every factory runs the shared base helper
 * to set id, title and position, then sets its own type's fields. Shorter overloads delegate to
 * longer ones with fixed defaults, so behaviour lives in the longest form. Each call returns a new
 * row.
 */
package com.tuya.smart.camera.base.utils;

import com.tuya.smart.camera.uiview.adapter.item.ButtonItem;
import com.tuya.smart.camera.uiview.adapter.item.ButtonMessageItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckClickItem;
import com.tuya.smart.camera.uiview.adapter.item.CheckItem;
import com.tuya.smart.camera.uiview.adapter.item.ClickAndIconWithRedDotItem;
import com.tuya.smart.camera.uiview.adapter.item.ClickItem;
import com.tuya.smart.camera.uiview.adapter.item.GridListItem;
import com.tuya.smart.camera.uiview.adapter.item.NormaItem;
import com.tuya.smart.camera.uiview.adapter.item.ProgressItem;
import com.tuya.smart.camera.uiview.adapter.item.SeekBarWithTitleItem;
import com.tuya.smart.camera.uiview.adapter.item.SwitchItem;
import com.tuya.smart.camera.uiview.adapter.item.TitleItem;
import com.tuya.smart.panel.base.bean.ThirdControlBean;

import java.util.List;

/**
 * Builds the rows of the camera settings lists.
 */
public class DelegateUtil {

    private DelegateUtil() {
    }

    /**
     * Generic so each factory keeps its concrete row type while sharing the three common setters;
     * the same item is returned for chaining.
     */
    private static <T extends NormaItem> T base(T item, String id, String title, NormaItem.LOCATE locate) {
        item.setId(id);
        item.setTitle(title);
        item.setLocate(locate);
        return item;
    }

    public static SwitchItem generateSwitchItem(String id, String title, NormaItem.LOCATE locate, boolean checked) {
        SwitchItem item = base(new SwitchItem(), id, title, locate);
        item.setChecked(checked);
        return item;
    }

    public static CheckItem generateCheckItem(String id, String title, NormaItem.LOCATE locate, boolean checked) {
        // The short form passes a null subtitle to the full form.
        return generateCheckItem(id, title, null, locate, checked);
    }

    public static CheckItem generateCheckItem(String id, String title, String subTitle, NormaItem.LOCATE locate, boolean checked) {
        CheckItem item = base(new CheckItem(), id, title, locate);
        item.setSubTitle(subTitle);
        item.setChecked(checked);
        return item;
    }

    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable) {
        CheckClickItem item = base(new CheckClickItem(), id, title, locate);
        item.setSubTitle(subTitle);
        item.setStatus(status);
        item.setClickable(clickable);
        return item;
    }

    public static CheckClickItem generateCheckClickItem(String id, String title, String subTitle, NormaItem.LOCATE locate,
                                                        CheckClickItem.CHECK_STATUS status, boolean clickable, boolean showArrow) {
        // Reuses the six-argument form and adds only the arrow flag, so both overloads stay in
        // step.
        CheckClickItem item = generateCheckClickItem(id, title, subTitle, locate, status, clickable);
        item.setShowArrow(showArrow);
        return item;
    }

    public static ClickItem generateClickItem(String id, String title, String subTitle, String iconUrl, NormaItem.LOCATE locate, boolean clickable) {
        ClickItem item = base(new ClickItem(), id, title, locate);
        item.setSubTitle(subTitle);
        item.setIconUrl(iconUrl);
        item.setClickable(clickable);
        return item;
    }

    public static ClickAndIconWithRedDotItem generateClickAndIconWithRedDotItem(String id, String title, int iconResId, NormaItem.LOCATE locate,
                                                                                boolean showRedDot, boolean clickable, boolean showArrow) {
        ClickAndIconWithRedDotItem item = base(new ClickAndIconWithRedDotItem(), id, title, locate);
        item.setIconResId(iconResId);
        item.setShowRedDot(showRedDot);
        item.setClickable(clickable);
        item.setShowArrow(showArrow);
        return item;
    }

    /**
     * The list must not be null; an empty list gives an empty title. The title joins each bean's
     * remark: remarks A, B and C give "A, B, C".
     */
    public static GridListItem generateGridListItem(String id, List<ThirdControlBean> list) {
        StringBuilder names = new StringBuilder();
        for (ThirdControlBean bean : list) {
            // The separator is added only once the builder already holds text, so there is no
            // leading comma. An empty remark still moves it along: A, empty, C gives "A, , C",
            // while an empty first remark adds nothing. A null remark appends "null".
            names.append(names.length() > 0 ? ", " : "").append(bean.getRemark());
        }
        // Grid rows are always placed as SINGLE, whatever rows surround them.
        GridListItem item = base(new GridListItem(), id, names.toString(), NormaItem.LOCATE.SINGLE);
        item.setList(list);
        return item;
    }

    public static TitleItem generateTitleItem(String id, String title) {
        return base(new TitleItem(), id, title, NormaItem.LOCATE.SINGLE);
    }

    public static TitleItem generateMainTitleItem(String id, String title) {
        // Builds the same row type with the same values as an ordinary title, so the two cannot be
        // told apart here.
        return generateTitleItem(id, title);
    }

    public static ButtonItem generateButtonItem(String id, String title) {
        return base(new ButtonItem(), id, title, NormaItem.LOCATE.SINGLE);
    }

    public static ButtonMessageItem generateButtonMessageItem(String id, String title, String message, NormaItem.LOCATE locate,
                                                              ButtonMessageItem.CHECK_STATUS status, boolean clickable) {
        ButtonMessageItem item = base(new ButtonMessageItem(), id, title, locate);
        item.setMessage(message);
        item.setStatus(status);
        item.setClickable(clickable);
        return item;
    }

    public static SeekBarWithTitleItem generateSeekBarWithTitleItem(String id, String title, int progress) {
        SeekBarWithTitleItem item = base(new SeekBarWithTitleItem(), id, title, NormaItem.LOCATE.SINGLE);
        item.setProgress(progress);
        return item;
    }

    /** A slider from range[0] to range[1] in steps of step, its value shown with unit. */
    public static SeekBarWithTitleItem generateSeekBarWithTitleItem(String id, String title, int progress, int[] range, int step, String unit) {
        SeekBarWithTitleItem item = generateSeekBarWithTitleItem(id, title, progress);
        // range must hold the minimum then the maximum; a null or one-element array throws before
        // the row is returned.
        item.setMin(range[0]);
        item.setMax(range[1]);
        item.setStep(step);
        item.setUnit(unit);
        return item;
    }

    public static SeekBarWithTitleItem generateSeekBarItem(String id, int progress) {
        // A bare slider: an empty title, with min, max, step and unit left as the row sets them.
        return generateSeekBarWithTitleItem(id, "", progress);
    }

    public static ProgressItem generateProgressItem(String id, int percent, String text) {
        // Progress rows get an empty title; the caller's text is their only label.
        ProgressItem item = base(new ProgressItem(), id, "", NormaItem.LOCATE.SINGLE);
        item.setPercent(percent);
        item.setText(text);
        return item;
    }
}
