/*
 * Turns home-page control events into data-point (dp) commands for devices and groups, and shows a
 * bottom-sheet shortcut dialog for dps that need a value chosen. Events come through the SDK event
 * bus only between onResume and onPause. onEvent either sends a switch or bool toggle at once, or
 * builds dialog pages together with parsers that share the same index order and keeps them in
 * mDpParsers. When the user picks a value, setCurrentDp selects the parser at that page position,
 * encodes the dps string and passes it to clientDpOperate, which updates the view first and then
 * sends the command on the device or group path. While a single device's dialog is open, a status
 * listener kept per device id feeds incoming dp reports back into that dialog.
 */
package com.tuya.smart.homepage.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.commonbiz.bean.IMultiBoolDpParseBean;
import com.tuya.smart.commonbiz.bean.IStringLightParseBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.event.DpControlEvent;
import com.tuya.smart.homepage.event.type.DpControlEventModel;
import com.tuya.smart.homepage.event.type.DpsControlEventModel;
import com.tuya.smart.homepage.model.DpStatusModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.shortcut.BaseShortcutDataParser;
import com.tuya.smart.homepage.shortcut.BoolParser;
import com.tuya.smart.homepage.shortcut.EnumParser;
import com.tuya.smart.homepage.shortcut.NumParser;
import com.tuya.smart.homepage.shortcut.StringLightParser;
import com.tuya.smart.homepage.shortcut.StringParser;
import com.tuya.smart.homepage.utils.ShortcutDialogDataUtil;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IDpControlView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.uispecs.component.dialog.bean.AbsContentTypeViewBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeCountDownBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeEnum;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBackBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeLightBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSingleChooseBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentTypeSwitchBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.utils.FamilyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements DpControlEvent, so the two onEvent overloads are the entry points; they are reached
 * only after onResume has registered this instance.
 */
public class DpControlPresenter extends BasePresenter implements DpControlEvent {

    private static final String TAG = "DpControlPresenter";

    private IDpControlView mView;
    private Context mContext;
    private DpStatusModel mDpStatusModel;

    /**
     * Parsers for the dialog last shown, in the same order as its pages; setCurrentDp and the
     * status listener index into it by page position, so it is replaced together with
     * mShortcutDialog.
     */
    private List<BaseShortcutDataParser> mDpParsers;

    /**
     * Parser picked by the last setCurrentDp call; the onEnum/onNum/onBoolean/onString handlers
     * act only when it has their parser class.
     */
    private BaseShortcutDataParser mCurrentOperateDp = null;

    /**
     * Admin flag from the last DpControlEventModel, reused for values picked in the dialog, since
     * those picks carry no flag of their own.
     */
    private boolean mIsAdmin = false;

    public DpControlPresenter(Context context, IDpControlView view) {
        super(context);
        mContext = context;
        mView = view;
        mDpStatusModel = new DpStatusModel(context);
        // Holds at most one status listener per device id, and an entry also marks that device as
        // having an open dialog.
        mDeviceStatusListenerMap = new HashMap<>();
    }

    public void onResume() {
        // onPause undoes this registration, so events are handled only while the presenter is
        // between the two calls.
        TuyaSdk.getEventBus().register(this);
    }

    public void onPause() {
        TuyaSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEvent(DpControlEventModel model) {
        // Stored before dispatch so that later dialog picks use the admin flag of the event that
        // opened the dialog.
        mIsAdmin = model.isAdmin();
        // 0: switch click, 1: dp shortcut click
        if (model.getType() == 0) {
            onSwitchClick(model.getUiId(), model.isGroup(), model.isAdmin());
        } else if (model.getType() == 1) {
            // Any type other than 0 or 1 does nothing beyond updating mIsAdmin.
            onDeviceShortcutsClick(model);
        }
    }

    @Override
    public void onEvent(DpsControlEventModel models) {
        // A null event or a null model list shows no dialog.
        if (models == null || models.getModels() == null) {
            return;
        }

        // convertDialogData fills this list while it builds the pages; later code reads both lists
        // with the same index.
        List<BaseShortcutDataParser> dpParsers = new ArrayList<>();
        List<ContentViewPagerBean> pagers = ShortcutDialogDataUtil.convertDialogData(
                mDpStatusModel, models, dpParsers);
        showBottomSheetDpDialog(pagers, dpParsers);
    }

    /**
     * Collects the numeric dp ids and the device id from the pages that show a control, then
     * passes everything to showDialogAndAddDevStatusListener.
     */
    private void showBottomSheetDpDialog(List<ContentViewPagerBean> pagers, List<BaseShortcutDataParser> dpParsers) {
        List<Integer> dpIds=new ArrayList<>();
        String deviceId = null ;
        int size = pagers.size();
        for (int i = 0; i < size; i++) {
            AbsContentTypeViewBean contentTypeViewBean = pagers.get(i).getContentTypeViewBean();
            // A page without a content bean ends the whole method, so no dialog is shown at all.
            if (contentTypeViewBean == null) {
                return ;
            }

            if (contentTypeViewBean instanceof ContentTypeCountDownBean
                    || contentTypeViewBean instanceof ContentTypeSwitchBean
                    || contentTypeViewBean instanceof ContentTypeSingleChooseBean
                    || contentTypeViewBean instanceof ContentTypeSeekBarBean
                    || contentTypeViewBean instanceof ContentTypeLightBean) {

                // Reads the parser at the page's own index, which depends on both lists being in
                // the same order.
                String dpId = dpParsers.get(i).getData().getDpId();
                String uiId = dpParsers.get(i).getId();
                // -1 is passed as the fallback value for a dp id that cannot be converted.
                dpIds.add(ShortcutDialogDataUtil.string2Int(dpId,-1));
                Object bean = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
                // Only device pages set an id; if pages belong to different devices the last one
                // wins, and a group leaves deviceId null, so no dp query and no status listener
                // follow.
                if(bean instanceof DeviceBean){
                    deviceId=((DeviceBean) bean).getDevId();
                }else if(bean instanceof GroupBean){
                    L.e(TAG,"GroupBean none deal.");
                }
            }
        }


        showDialogAndAddDevStatusListener(pagers, dpParsers,dpIds,deviceId);
    }

    private Map<String,OnDeviceStatusListener> mDeviceStatusListenerMap;

    /**
     * Null or unknown ids are ignored. The map entry is removed only after the device service has
     * been found and asked to unregister the listener.
     */
    public void removeDeviceStatusListener(String deviceId) {
        L.v(TAG,"removeDeviceStatusListener, deviceId: "+deviceId);
        if(deviceId == null){
            return;
        }

        if(null == mDeviceStatusListenerMap || !mDeviceStatusListenerMap.containsKey(deviceId)){
            return;
        }

        AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        if(deviceService != null){
            deviceService.unregisterClientStatusListener(mDeviceStatusListenerMap.get(deviceId), null);
            mDeviceStatusListenerMap.remove(deviceId);
        }
    }

    /**
     * Called from onDestroy; unregisters every mapped listener and empties the map, but leaves the
     * map as it is when the device service cannot be found.
     */
    private void clearDeviceStatusListener(){
        if(null != mDeviceStatusListenerMap){
            AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
            if(deviceService != null){
                for(Map.Entry<String, OnDeviceStatusListener> entry : mDeviceStatusListenerMap.entrySet()){
                    deviceService.unregisterClientStatusListener(entry.getValue(), null);
                }
                mDeviceStatusListenerMap.clear();
            }
        }
    }

    /**
     * 这里处理Dp操作click时，对设备添加监听，根据设备Id
     */
    private void showDialogAndAddDevStatusListener(final List<ContentViewPagerBean> pagers,
                                                   List<BaseShortcutDataParser> dpParsers,
                                                   List<Integer> dpIds,
                                                   String deviceId){

        if(deviceId != null){
            // A device id means the dialog belongs to a single device, so the device is asked to
            // report the current values of the shown dps; the callback only logs the outcome.
            ITuyaDevicePlugin  devicePlugin = PluginManager.service(ITuyaDevicePlugin.class);

            /**更新Dp监听*/
            devicePlugin.newDeviceInstance(deviceId).getInitiativeQueryDpsInfoWithDpsArray(dpIds, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    L.e("DpControlPresenter onError", code + " * " + error);
                }

                @Override
                public void onSuccess() {
                    L.e(TAG, "onSuccess");
                }
            });

            if(mDeviceStatusListenerMap.containsKey(deviceId)){//避免快速点击产生多个过渡弹窗， 同一时间只能有一个dp操作弹窗弹出
                L.w(TAG,"The Dp operation click tremblingly on the same device.");
                // The query above has already been sent, but the open dialog and its parsers stay
                // as they are.
                return;
            }
        }

        // A previous dialog is cancelled before a new one is shown, so mShortcutDialog tracks one
        // dialog at a time.
        if(null != mShortcutDialog){
            if(mShortcutDialog.isShowing()){
                mShortcutDialog.cancel();
            }
            mShortcutDialog = null;
        }

        // The view may return null, in which case mDpParsers keeps its old value and no listener
        // is registered.
        ShortcutDialog dialog = mView.showBottomSheetDpDialog(pagers, deviceId);

        if(null != dialog){

            // Parsers are stored only once a dialog exists, so positions given to setCurrentDp
            // refer to the pages of the last dialog shown.
            mDpParsers = dpParsers;
            mShortcutDialog = dialog;

            /**更新设备在线状态监听*/
            if(deviceId != null){
                AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
                if(deviceService != null){
                    // The listener keeps this dialog and its page list, so dp reports update the
                    // dialog it was created with.
                    OnDeviceStatusListener l = new DeviceControlDialogStatusListener(dialog, deviceId, pagers);
                    // This entry is what makes the check above reject a second dialog for the same
                    // device until removeDeviceStatusListener removes it.
                    mDeviceStatusListenerMap.put(deviceId, l);
                    deviceService.registerClientStatusListener(l, null);
                }
            }
        }
    }

    private void onDeviceShortcutsClick(DpControlEventModel model) {
        if (model == null) {
            return;
        }

        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(model.getUiId());
        IDpParseBean dpOperateBean = ShortcutDialogDataUtil.getDpParseBean(deviceOperateBean, model.getDpId());

        // Bool dps are toggled at once without a dialog; the toast shows "off" when the current
        // value is true and "on" otherwise, and the string from getDps is sent as it is.
        if (dpOperateBean != null
                && dpOperateBean.getType().equals("bool")) {
            // 如果是 bool 类型
            mView.showToast(dpOperateBean.getCurDpValue().equals(true) ? R.string.device_off : R.string.device_on);
            clientDpOperate(model.getUiId(), dpOperateBean.getDps(), model.isAdmin());
        } else {
            List<BaseShortcutDataParser> dpParsers = new ArrayList<>();
            // All other dp types, and a missing parse bean, go through the dialog path with an
            // empty extra list and the clicked model.
            List<ContentViewPagerBean> pagers = ShortcutDialogDataUtil.convertDialogData(mDpStatusModel, dpParsers, new ArrayList<>(), model);
            showBottomSheetDpDialog(pagers, dpParsers);
        }
    }

    private void onSwitchClick(String uiId, boolean isGroup, boolean isAdmin) {
        IClientParseBean deviceOperateBean = mDpStatusModel.getDeviceParseBean(uiId);

        if (deviceOperateBean != null) {

            // The view gets the new status before the command is sent, so the item changes on
            // screen at once.
            IMultiBoolDpParseBean switchDpBean = deviceOperateBean.getSwitchDpParseBean();
            String newStatus = switchDpBean.getDps();

            if (mView != null) {
                mView.onSwitchContorlDpReslut(uiId, newStatus,isAdmin);
            }
            // Here the event's isGroup flag picks the path, while clientDpOperate decides from the
            // uiId itself.
            if (isGroup) {
                dpGroupOperate(uiId, newStatus, isAdmin);
            } else {
                dpDevOperate(uiId, newStatus);
            }
        } else {
            L.d(TAG, "onSwitchClick can not found data.");
        }

        // A statistics event is recorded on every switch click, even when no data was found.
        StatUtil.setStatEvent("4YxsLvpijz4jH03KzlWfg");
    }

    /**
     * Takes a page position and the value picked on that page. The parser's dp type decides the
     * cast: enum and value pages must pass an Integer and bool pages a Boolean. A null value or an
     * empty parser list does nothing.
     */
    public void setCurrentDp(int position, Object dpResult) {

        if (mDpParsers == null || mDpParsers.isEmpty() || dpResult == null) {
            return;
        }

        int size = mDpParsers.size();
        // If position is outside the list, mCurrentOperateDp keeps the parser from the previous
        // call.
        for (int i = 0; i < size; i++) {
            if (position == i) {
                mCurrentOperateDp = mDpParsers.get(i);
                break;
            }
        }

        L.d(TAG, "setCurrentDp:" + mCurrentOperateDp.getData().getType());

        switch (mCurrentOperateDp.getData().getType()) {
            case "enum":
                onEnumChoose((int) dpResult);
                break;
            case "value":
                onNumSeek((int) dpResult);
                break;
            case "bool":
                onBooleanSwitch((boolean) dpResult);
                break;
            case "string":
                /*改变色温，判断空间是几点几线*/
                if (dpResult instanceof ContentTypeLightBackBean) {
                    // Light pages return a ContentTypeLightBackBean, and the parser data turns its
                    // point and value HSV into the dp string.
                    ContentTypeLightBackBean contentTypeLightBean = (ContentTypeLightBackBean) dpResult;
                    IStringLightParseBean stringLightParseBean = (IStringLightParseBean) mCurrentOperateDp.getData();
                    String colorResult = stringLightParseBean.getStringColorHSV(contentTypeLightBean.getPointHSV(), contentTypeLightBean.getValueHSV());
                    onStringLightSetValue(colorResult);
                } else if (dpResult instanceof String) {
                    // Plain string pages pass the text itself.
                    onStringSetValue((String) dpResult);
                } else {
                    L.e(TAG, "setCurrentDp:dpResult is not String: " + dpResult);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each of these handlers checks the parser class again, because the type string and the parser
     * object are chosen separately; on a mismatch nothing is sent.
     */
    private void onStringLightSetValue(String dpResult) {
        L.d(TAG, "onStringLightSetValue:" + dpResult);
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof StringLightParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((StringLightParser) mCurrentOperateDp).getDps(dpResult), mIsAdmin);
        }
    }

    private void onStringSetValue(String dpResult) {
        L.d(TAG, "onStringSetValue:" + dpResult);
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof StringParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((StringParser) mCurrentOperateDp).getDps(dpResult), mIsAdmin);
        }
    }

    public void onEnumChoose(int index) {
        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof EnumParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((EnumParser) mCurrentOperateDp).getDps(index), mIsAdmin);
        }
    }

    public void onNumSeek(int num) {

        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof NumParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((NumParser) mCurrentOperateDp).getDps(num), mIsAdmin);
        }
    }

    public void onBooleanSwitch(boolean status) {

        if (mCurrentOperateDp != null && mCurrentOperateDp instanceof BoolParser) {
            clientDpOperate(mCurrentOperateDp.getId(), ((BoolParser) mCurrentOperateDp).getDps(status), mIsAdmin);
        }
    }

    /**
     * Returns false only for an id that is neither a device nor a group, and by then the view has
     * already received the optimistic update.
     */
    private boolean clientDpOperate(String uiId, String dps, boolean isAdmin) {
        L.e("DpControlPresenter clientDpOperate", dps);

        if (mView != null) {
            //乐观updateUI。
            mView.onQuickContorlDpReslut(uiId, dps,isAdmin);
        }

        // The uiId alone tells devices from groups, so the same dps string can go on either path.
        if (HomeItemUIBean.isDevice(uiId)) {
            dpDevOperate(uiId, dps);
        } else if (HomeItemUIBean.isGroup(uiId)) {
            dpGroupOperate(uiId, dps, isAdmin);
        } else {
            L.e(TAG, "unknown operate uiId, " + uiId);
            return false;
        }

        return true;
    }

    private void dpDevOperate(String uiBeanId, String dps) {

        // A result of -2 from requestDpOperate shows an environment warning toast; other results
        // are not reported here.
        if (-2 == mDpStatusModel.requestDpOperate(uiBeanId, dps)) {
            FamilyToastUtil.showFaimlyToast(mContext, com.syteno.stencil.R.string.env_wrong_tip);
        }
    }

    private void dpGroupOperate(String uiBeanId, String dps, boolean isAdmin) {
        // Each group command gets a new GroupDpsDeal, which is given the group's original data.
        GroupDpsDeal dpsDeal = new GroupDpsDeal(mContext, mDpStatusModel, dps, uiBeanId, isAdmin);
        dpsDeal.onDeal(mDpStatusModel.getOriginalData(uiBeanId));
    }

    @Override
    public void onDestroy() {
        // Releases the model and the device listeners; the event bus registration is undone in
        // onPause.
        if (mDpStatusModel != null) {
            mDpStatusModel.onDestroy();
        }

        clearDeviceStatusListener();
    }



    /**
     * This part to handle device status listener and UI update when dp operation.
     */
    private ShortcutDialog mShortcutDialog;

    /**
     * Bound to one dialog, one device and that dialog's pages. Only onDpUpdate acts; the other
     * callbacks just log.
     */
    private class DeviceControlDialogStatusListener implements OnDeviceStatusListener{
        private static final String TAG = "HlmHomeData-DeviceControlDialogStatusListener";
        private ShortcutDialog dpControlDialog;
        private String deviceId;
        private List<ContentViewPagerBean> pagers;
        DeviceControlDialogStatusListener(ShortcutDialog controlDialog,String deviceId,List<ContentViewPagerBean> pagers){
            this.dpControlDialog = controlDialog;
            this.deviceId = deviceId;
            this.pagers = pagers;
        }
        @Override
        public void onStatusChanged(String devId, boolean online) {
            L.e(TAG, String.format(Locale.ENGLISH," onStatusChanged, devId: %s, online: %b",devId, online));
        }

        @Override
        public void onDevInfoUpdate(String devId) {
            L.e(TAG, String.format(Locale.ENGLISH,"onDevInfoUpdate, devId: %s", devId));
        }

        @Override
        public void onDpUpdate(String devId, String dps) {
            L.e(TAG, String.format(Locale.ENGLISH, " onDpUpdate, devId: %s, dps: %s; curDeviceId: %s", devId, dps,deviceId));
            // A report is applied only while its dialog is still showing and the report is for
            // this listener's device.
            if(null != dpControlDialog && dpControlDialog.isShowing() && deviceId.equals(devId)){
                // The dps JSON object is parsed into an ordered map keyed by dp id; for example, a
                // report with keys "1" and "6" updates the pages whose parser dp id is "1" or "6".
                Map<String, Object> map = JSON.parseObject(dps,new TypeReference<LinkedHashMap<String,Object>>(){});
                for(Map.Entry<String, Object> e : map.entrySet()){

                    // Reads the presenter's current mDpParsers and matches each parser by index
                    // against this listener's own pages.
                    int size = mDpParsers.size();
                    for (int i = 0; i < size; i++) {
                        if (e.getKey().equals(mDpParsers.get(i).getData().getDpId())) {
                            ContentTypeEnum contentTyp = pagers.get(i).getContentType();
                            switch (contentTyp) {
                                case TYPE_COUNT_DOWN:
                                    case TYPE_COUNT_DOWN_HM:
                                    // The value is cast to Integer, so countdown dps must arrive
                                    // as JSON integers.
                                    int dp = (Integer)e.getValue();
                                    L.e(TAG + " onDpUpdate", i+" count down * "+dp);
                                    dpControlDialog.setCountDownTimer(i, dp);
                                    break;
                                case TYPE_SWITCH:
                                case TYPE_SINGLECHOOSE:
                                case TYPE_SEEKBAR:
                                    L.e(TAG + " onDpUpdate", i+" data * "+e.getValue());
                                    // The parser data is updated first, so both the dialog and
                                    // later picks see the reported value.
                                    mDpParsers.get(i).getData().updateCurDpValue(e.getValue());
                                    dpControlDialog.setData(i, e.getValue(),mDpParsers.get(i).getData());
                                    break;
                                case TYPE_LIGHT_COLOR_OLD:
                                case TYPE_LIGHT_COLOR_NEW:
                                    L.e(TAG + " onDpUpdate", i + " data * " + e.getValue());
                                    // Light colour pages only record the new value, and the
                                    // dialog's display is left unchanged.
                                    mDpParsers.get(i).getData().updateCurDpValue(e.getValue());
                                    L.e(TAG, "TYPE_LIGHT_COLOR  dpControlDialog not update ui ");
                                    break;
                            }

                            // After any matching dp, a DeviceDpControlPoint is run for the item
                            // behind the parser when that item is a device or a group.
                            String dpId = mDpParsers.get(i).getData().getDpId();
                            String uiId = mDpParsers.get(i).getId();
                            Object bean = FamilyHomeDataManager.getInstance().getOriginalDataByUIId(uiId);
                            if(bean instanceof DeviceBean || bean instanceof GroupBean){
                                new DeviceDpControlPoint(dpId,bean).run();
                            }
                        }
                    }
                }
            }
        }
    }
}
