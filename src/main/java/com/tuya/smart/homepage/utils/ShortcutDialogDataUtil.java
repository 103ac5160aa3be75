/*
 * Turns data-point control events into a list of dialog pages and a matching list of parsers, one
 * page and one parser for each event whose data point is found. The batch method walks the event
 * models and hands each one to the single-event method. That method finds the device's parse bean
 * through DpStatusModel and picks the data point by id. It then switches on the point's type to
 * build a parser, which it appends to the caller's parser list, and a content bean, which the
 * private generate methods attach to the page. Wherever a parser is appended, a page is appended
 * too.
 */
package com.tuya.smart.homepage.utils;

import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.commonbiz.bean.IBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IEnumDpParseBean;
import com.tuya.smart.commonbiz.bean.INumDpParseBean;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.homepage.shortcut.StringLightParser;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;

import java.util.ArrayList;
import java.util.List;

public final class ShortcutDialogDataUtil {

    private static final String TAG = "ShortcutDialogDataUtil";

    private ShortcutDialogDataUtil() {
    }

    /**
     * 通过事件数据转换为弹窗参数
     */
    public static List<ContentViewPagerBean> convertDialogData(DpStatusModel mDpStatusModel, DpsControlEventModel models, List<BaseShortcutDataParser> dpParsers) {
        // A new page list is made per call, but dpParsers is only appended to, so anything already
        // in it stays ahead of the new parsers.
        List<ContentViewPagerBean> result = new ArrayList<>();
        // The list size is read once, and getModels() must not return null.
        for (int i = 0, size = models.getModels().size(); i < size; i++) {
            DpControlEventModel m = models.getModels().get(i);
            convertDialogData(mDpStatusModel, dpParsers, result, m);
        }
        return result;
    }

    /**
     * 生成后续弹窗数据
     */
    public static List<ContentViewPagerBean> convertDialogData(DpStatusModel mDpStatusModel, List<BaseShortcutDataParser> dpParsers, List<ContentViewPagerBean> result, DpControlEventModel m) {
        // The device parse bean must be non-null, since getDpParseBean reads its list without a
        // check.
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(m.getUiId());
        IDpParseBean b = getDpParseBean(deviceOperateBean, m.getDpId());
        ContentViewPagerBean pager = new ContentViewPagerBean();
        // The icon font code is copied only when the model's icon font is non-empty; otherwise the
        // page keeps its default icon.
        if (!TextUtils.isEmpty(m.getIconFont())) {
            pager.setIconFont(m.getIconFontCode());
        }
        // b is null when no parse bean in the device bean matches m's dpId; such a model adds no
        // page and no parser.
        if (b == null) {
            return result;
        }
        L.d(TAG, "convertDialogData :id:" + b.getDpId() + ",type:" + b.getType());
        // Only "bool", "enum", "value" and "string" produce a page; any other type returns the
        // list unchanged. Each cast relies on a bean of that type implementing the matching
        // interface, and a mismatch throws ClassCastException.
        switch (b.getType()) {
            case "bool":
                IBoolDpParseBean boolDpParseBean = (IBoolDpParseBean) b;
                BoolParser boolParser = new BoolParser(m.getUiId(), boolDpParseBean);
                dpParsers.add(boolParser);
                pager.setTitle(boolParser.getTitle());
                generateSwitch(pager, boolParser);
                result.add(pager);
                break;
            case "enum":
                IEnumDpParseBean enumDpParseBean = (IEnumDpParseBean) b;
                EnumParser enumParser = new EnumParser(m.getUiId(), enumDpParseBean);
                dpParsers.add(enumParser);
                pager.setTitle(enumParser.getTitle());
                generateEnumSingleChoose(pager, enumParser);
                result.add(pager);
                break;
            case "value":
                INumDpParseBean numDpParseBean = (INumDpParseBean) b;
                NumParser numParser = new NumParser(m.getUiId(), numDpParseBean);
                dpParsers.add(numParser);
                pager.setTitle(numParser.getTitle());
                // The show type picks the widget: "countdown" gives a full countdown, "countdown1"
                // an hours-and-minutes countdown, "percent" seek bar type 2, "percent1" type 3,
                // and anything else type 0. A null show type throws NullPointerException here,
                // because Java cannot switch on a null String.
                switch (numDpParseBean.getShowType()) {
                    case "countdown":
                        generateCountdownBean(pager, numParser, false);
                        break;
                    case "countdown1":
                        generateCountdownBean(pager, numParser, true);
                        break;
                    case "percent":
                        generateSeekBarBean(pager, numParser, 2);
                        break;
                    case "percent1":
                        generateSeekBarBean(pager, numParser, 3);
                        break;
                    default:
                        generateSeekBarBean(pager, numParser, 0);
                }

                result.add(pager);
                break;
            case "string":
                // A string point is shown only when its bean is a light bean; any other string
                // bean is logged and gets neither a page nor a parser.
                if (b instanceof IStringLightParseBean) {
                    IStringLightParseBean stringLightParseBean = (IStringLightParseBean) b;
                    StringLightParser lightParser = new StringLightParser(m.getUiId(), stringLightParseBean);
                    dpParsers.add(lightParser);
                    pager.setTitle(lightParser.getTitle());
                    generateColorListSeekBarBean(pager, lightParser);
                    result.add(pager);
                } else
                    L.d(TAG, " convertDialogData StringSchemaBean :" + b);
                break;

            default:
                break;
        }
        return result;
    }

    /**
     * When the parser has no data, the pager gets no content bean or content type, yet the caller
     * still adds it to the result.
     */
    private static void generateColorListSeekBarBean(ContentViewPagerBean pager, StringLightParser stringParser) {
        if (stringParser.getData() != null) {
            ContentTypeLightBean lightBean = new ContentTypeLightBean();

            lightBean.setColorMax(stringParser.getData().getColorMax());
            lightBean.setColorMin(stringParser.getData().getColorMin());
            lightBean.setColorCurrent(stringParser.getData().getColorCurrent());
            pager.setContentTypeViewBean(lightBean);
            // The color data's own flag picks between the new and old light color layouts.
            pager.setContentType(stringParser.getData().isNewColorData() ? ContentTypeEnum.TYPE_LIGHT_COLOR_NEW : ContentTypeEnum.TYPE_LIGHT_COLOR_OLD);

        }
    }

    /**
     * The choice list shows the parser's names, with the parser's current index marked as chosen.
     */
    private static void generateEnumSingleChoose(ContentViewPagerBean pager, EnumParser enumParser) {
        ContentTypeSingleChooseBean chooseBean = new ContentTypeSingleChooseBean();
        chooseBean.setItems(enumParser.getNames());

        chooseBean.setChooseItem(enumParser.getIndex());
        pager.setContentTypeViewBean(chooseBean);
        pager.setContentType(ContentTypeEnum.TYPE_SINGLECHOOSE);
    }

    private static void generateSwitch(ContentViewPagerBean pager, BoolParser boolParser) {
        ContentTypeSwitchBean switchBean = new ContentTypeSwitchBean();

        // The current value sets the switch state, while the parser's boolean-and-names data feeds
        // the switch labels.
        switchBean.setChooseStatus(boolParser.getValue());
        switchBean.setSwitchStatus(boolParser.getBooleanAndNames());
        pager.setContentTypeViewBean(switchBean);
        pager.setContentType(ContentTypeEnum.TYPE_SWITCH);
    }

    /**
     * The countdown is counting only when the current value is above zero. For example, 30 sets
     * counting with time 30, while 0 or a negative value sets it stopped. needStartCounting is set
     * to true in both cases.
     */
    private static void generateCountdownBean(ContentViewPagerBean pager, NumParser numParser, boolean isOnlyHm) {
        ContentTypeCountDownBean countDownBean = new ContentTypeCountDownBean();
        countDownBean.setMaxTime(numParser.getMax());
        int curValue = numParser.getCurValue();
        if (curValue >0){
            countDownBean.setIsCounting(true);
        }else{
            countDownBean.setIsCounting(false);
        }
        countDownBean.setTime(curValue);
        countDownBean.setNeedStartCounting(true);
        pager.setContentTypeViewBean(countDownBean);
        pager.setContentType(isOnlyHm ? ContentTypeEnum.TYPE_COUNT_DOWN_HM : ContentTypeEnum.TYPE_COUNT_DOWN);
    }

    /**
     * type passes on the show-type code chosen by the caller: 2 for "percent", 3 for "percent1"
     * and 0 otherwise. The remaining settings come straight from the parser.
     */
    private static void generateSeekBarBean(ContentViewPagerBean pager, NumParser numParser, int type) {
        ContentTypeSeekBarBean seekBarBean = new ContentTypeSeekBarBean();

        seekBarBean.setCurrent(numParser.getCurValue());
        seekBarBean.setMax(numParser.getMax());
        seekBarBean.setMin(numParser.getMin());
        seekBarBean.setScale(numParser.getScale());
        seekBarBean.setStep(numParser.getStep());
        seekBarBean.setUnit(numParser.getUnit());
        seekBarBean.setType(type);
        pager.setContentTypeViewBean(seekBarBean);
        pager.setContentType(ContentTypeEnum.TYPE_SEEKBAR);
    }

    /**
     * A linear search that returns the first bean whose id equals dpId, or null when none matches.
     * With duplicate ids the earliest one wins. dpId must be non-null because equals is called on
     * it.
     */
    public static IDpParseBean getDpParseBean(IClientParseBean deviceOperateBean, String dpId) {
        IDpParseBean dpParseBean = null;
        for (IDpParseBean curBean : deviceOperateBean.getDpParseBeanList()) {
            if (dpId.equals(curBean.getDpId())) {
                dpParseBean = curBean;
                break;
            }
        }
        return dpParseBean;
    }

    /**
     * Returns the parsed value, or defaultInt when parsing fails for any reason, after printing
     * the stack trace. For example, "12" gives 12, while "abc" or null gives defaultInt.
     */
    public static int string2Int(String source, int defaultInt) {
        try {
            defaultInt = Integer.parseInt(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultInt;
    }

}
