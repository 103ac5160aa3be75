/*
 * Builds an editable map-area sticker from MapAreaData: it attaches action icons to the view, then
 * passes the corner points, box colours and label settings to the view's Sticker. Box and label
 * values fall back to class defaults when the data leaves them null or empty. Points are set
 * before colours and text, so the sticker has a path by the time it is drawn.
 */
package com.tuya.reactnativesweeper.view.sweepercommon.sticker;

import android.text.TextUtils;

import com.tuya.react_sweeper_common.R;
import com.tuya.reactnativesweeper.bean.MapAreaBoxBean;
import com.tuya.reactnativesweeper.bean.MapAreaContentBean;
import com.tuya.reactnativesweeper.bean.MapAreaData;
import com.tuya.reactnativesweeper.util.BitmapUtil;

public class StickerUtils {

    /**
     * Default fill for areas of type 3; the other default is used for every other type.
     */
    private static final String DEFAULT_VIRTUAL_COLOR = "#80F53D23";
    private static final String DEFAULT_SWEEP_COLOR = "#3DFFFFFF";

    /**
     * Only the edit layout is used here: a remove icon at the right-top corner and a resize icon
     * at the right-bottom corner.
     */
    public static void buildAreaView(MapAreaData data, StickerView mainView) {
        buildEditView(data, mainView);
    }

    private static void buildEditView(MapAreaData data, StickerView mainView) {
        ActionIcon topIcon = new ActionIcon(mainView.getContext());
        topIcon.setSrcIcon(R.drawable.panel_sticker_remove);
        mainView.setRightTopIcon(topIcon);


        ActionIcon bottomIcon = new ActionIcon(mainView.getContext());
        bottomIcon.setSrcIcon(R.drawable.panel_sticker_resize);

        mainView.setRightBottomIcon(bottomIcon);

        mainView.getSticker().setPointList(data.getPoints());
        buildBox(data.getType(), data.getBox(), mainView.getSticker());
        buildContent(data.getContent(), mainView.getSticker());

    }

    /**
     * Active layout: a centre icon plus a right-top icon built from a bitmap, not from a resource
     * id.
     */
    private static void buildActiveView(MapAreaData data, StickerView mainView) {
        ActionIcon centerIcon = new ActionIcon(mainView.getContext());
        centerIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        mainView.setCenterIcon(centerIcon);

        ActionIcon topIcon = new ActionIcon(mainView.getContext());
        topIcon.setSrcIcon(BitmapUtil.getBitmap(mainView.getContext().getResources(),R.drawable.panel_action_icon_bg));
        mainView.setRightTopIcon(topIcon);

        mainView.getSticker().setPointList(data.getPoints());
        buildBox(data.getType(), data.getBox(), mainView.getSticker());
        buildContent(data.getContent(), mainView.getSticker());
    }

    /**
     * Combines the edit icons with the active centre icon; points, box and text are set the same
     * way as in the other builders.
     */
    private static void buildEditAndActiveIcon(MapAreaData data, StickerView mainView) {
        ActionIcon topIcon = new ActionIcon(mainView.getContext());
        topIcon.setSrcIcon(R.drawable.panel_sticker_remove);
        mainView.setRightTopIcon(topIcon);

        ActionIcon bottomIcon = new ActionIcon(mainView.getContext());
        bottomIcon.setSrcIcon(R.drawable.panel_sticker_resize);
        mainView.setRightBottomIcon(bottomIcon);

        ActionIcon centerIcon = new ActionIcon(mainView.getContext());
        centerIcon.setSrcIcon(R.drawable.panel_sticker_acitve);
        mainView.setCenterIcon(centerIcon);

        mainView.getSticker().setPointList(data.getPoints());
        buildBox(data.getType(), data.getBox(), mainView.getSticker());
        buildContent(data.getContent(), mainView.getSticker());
    }

    /**
     * The fill is chosen by type first, and a non-empty background colour in the box overrides it.
     * The border defaults to white unless the box gives one.
     */
    private static void buildBox(int type, MapAreaBoxBean box, Sticker sticker) {
        String color = DEFAULT_SWEEP_COLOR;
        if (type == 3) {
            color = DEFAULT_VIRTUAL_COLOR;
        }

        String borderColor = "#FFFFFF";
        if (box != null && !TextUtils.isEmpty(box.getBorderColor())) {
            borderColor = box.getBorderColor();
        }

        if (box != null && !TextUtils.isEmpty(box.getBgColor())) {
            color = box.getBgColor();
        }
        sticker.setBoxColor(color, borderColor);
    }

    /**
     * An area with no text keeps an empty name, which makes Sticker.draw skip the label. Text size
     * is in sp, and only positive sizes replace the default of 12.
     */
    private static void buildContent(MapAreaContentBean content, Sticker sticker) {
        String areaName = "";
        String textColor = "#000000";
        int textSize = 12;

        if (content != null && !TextUtils.isEmpty(content.getTextColor())) {
            textColor = content.getTextColor();
        }
        if (content != null && !TextUtils.isEmpty(content.getText())) {
            areaName = content.getText();
        }
        if (content != null && content.getTextSize() > 0) {
            textSize = content.getTextSize();
        }

        sticker.setContent(areaName, textColor, textSize);
    }
}
