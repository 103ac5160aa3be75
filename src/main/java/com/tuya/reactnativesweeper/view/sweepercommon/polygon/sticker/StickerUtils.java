/*
 * Static helpers that configure a StickerView's Sticker from MapAreaData: the polygon points, the
 * fill and border colors, and the label text. The public entry point, buildAreaView, applies the
 * points, then the box colors, then the content, and attaches no icon. When a field is missing or
 * empty, the code falls back to the built-in defaults. The Sticker receives colors as hex strings
 * and does its own parsing.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.polygon.sticker;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.MapAreaBoxBean;
import com.tuya.reactnativesweeper.bean.MapAreaContentBean;
import com.tuya.reactnativesweeper.bean.MapAreaData;
import com.tuya.reactnativesweeper.util.BitmapUtil;

public class StickerUtils {
    /**
     * ARGB hex fill colors: the first serves as the default for area types other than 3, the
     * second for type 3.
     */
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F53D23";

    public static void buildAreaView(MapAreaData mapAreaData, StickerView sampleSticker) {
            // Always delegates to the edit builder, so no center icon is attached.
            buildEditView(mapAreaData, sampleSticker);
    }

    private static void buildEditView(MapAreaData mapAreaData, StickerView sampleSticker) {
        // The points are handed to the sticker exactly as MapAreaData returns them.
        sampleSticker.getSticker().setPointList(mapAreaData.getPoints());
        buildBox(mapAreaData.getType(), mapAreaData.getBox(), sampleSticker.getSticker());
        buildContent(mapAreaData.getContent(), sampleSticker.getSticker());
    }

    private static void buildActiveView(MapAreaData mapAreaData, StickerView sampleSticker) {
        ActionIcon actionIcon = new ActionIcon(sampleSticker.getContext());
        actionIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        sampleSticker.setCenterIcon(actionIcon);

        ActionIcon leftIcon = new ActionIcon(sampleSticker.getContext());
        Bitmap icon1 = BitmapUtil.getBitmap(sampleSticker.getContext().getResources(), R.drawable.panel_action_icon_bg);
        leftIcon.setSrcIcon(icon1);

        sampleSticker.getSticker().setPointList(mapAreaData.getPoints());
        buildBox(mapAreaData.getType(), mapAreaData.getBox(), sampleSticker.getSticker());
        buildContent(mapAreaData.getContent(), sampleSticker.getSticker());
    }

    private static void buildEditAndActiveIcon(MapAreaData mapAreaData, StickerView sampleSticker) {
        ActionIcon actionIcon = new ActionIcon(sampleSticker.getContext());
        actionIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        sampleSticker.setCenterIcon(actionIcon);

        sampleSticker.getSticker().setPointList(mapAreaData.getPoints());
        buildBox(mapAreaData.getType(), mapAreaData.getBox(), sampleSticker.getSticker());
        buildContent(mapAreaData.getContent(), sampleSticker.getSticker());
    }

    private static void buildBox(int mapAreaType, MapAreaBoxBean boxBean, Sticker sampleSticker) {
        // Type 3 picks the virtual default fill and every other type the sweep default. A
        // non-empty background color in the box bean overrides either one.
        String boxColor = (mapAreaType == 3) ? DEFAULT_VIRTUAL_COLOR : DEFAULT_SWEEP_COLOR;
        // The border stays "#FFFFFF" unless the box bean has a non-empty border color.
        String boxBorderColor = "#FFFFFF";
        if (boxBean != null && !TextUtils.isEmpty(boxBean.getBorderColor())) {
            boxBorderColor = boxBean.getBorderColor();
        }
        if (boxBean != null && !TextUtils.isEmpty(boxBean.getBgColor())) {
            boxColor = boxBean.getBgColor();
        }
        sampleSticker.setBoxColor(boxColor, boxBorderColor);
    }

    private static void buildContent(MapAreaContentBean contentBean, Sticker sampleSticker) {
        // Each default (empty text, black, size 12) is overridden separately, and only when the
        // bean is non-null and that field is set.
        String contentTxt = "";
        String contentTxtColor = "#000000";
        int contentTxtSize = 12;
        if (contentBean != null && !TextUtils.isEmpty(contentBean.getTextColor())) {
            contentTxtColor = contentBean.getTextColor();
        }
        if (contentBean != null && !TextUtils.isEmpty(contentBean.getText())) {
            contentTxt = contentBean.getText();
        }
        // Sizes of 0 or below keep the default, so a bean whose text size is 0 still gives size
        // 12.
        if (contentBean != null && contentBean.getTextSize() > 0) {
            contentTxtSize = contentBean.getTextSize();
        }
        sampleSticker.setContent(contentTxt, contentTxtColor, contentTxtSize);
    }
}
