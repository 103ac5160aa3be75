/*
 * Drives a device-category picker screen. The model gets this presenter's handler, and its results
 * come back as messages that handleMessage turns into level-one tabs and level-two grids. Tapping
 * a level-three item resolves its details from memory cache or the network, then gotoTipActivity
 * routes by its first link mode: Zigbee and 433 sub-devices need a gateway (an explicit id, a
 * chooser of paired gateways, or a prompt to add one), and every other mode opens the
 * configuration guide directly. The level-one lists and current index are per-instance state,
 * while the dialog timer fields and the ActivatorContext target category are shared statically
 * between calls.
 */
package com.tuya.smart.activator.device.list.contract.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.tuya.smart.activator.device.list.R;
import com.tuya.smart.activator.device.list.constant.ConfigModeEnum;
import com.tuya.smart.activator.device.list.constant.TyGuideDeviceServiceManager;
import com.tuya.smart.activator.device.list.contract.model.NDeviceTypeModel;
import com.tuya.smart.activator.device.list.contract.model.interfaces.INDeviceTypeModel;
import com.tuya.smart.activator.device.list.contract.view.IDeviceTypeView;
import com.tuya.smart.activator.extra.bean.CategoryLevelOneBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.extra.bean.CategoryLevelTwoBean;
import com.tuya.smart.activator.guide.api.bean.TyGuideInfoBean;
import com.tuya.smart.activator.guide.api.callback.IResultResponse;
import com.tuya.smart.activator.relation.api.TyActivatorRelationKit;
import com.tuya.smart.activator.ui.body.api.TyActivatorUiBodyManager;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.bean.GrideData;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.data.model.AutoScanViewModel;
import com.tuya.smart.activator.ui.kit.dialog.BottomChooseGatewayDialog;
import com.tuya.smart.activator.ui.kit.utils.GatewayDataUtils;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypePresenter extends BasePresenter {

    private IDeviceTypeView mView;
    private Context mContext;
    /**
     * Built in the constructor around mHandler, which this class does not declare and so comes
     * from BasePresenter; the model's results reach handleMessage through it.
     */
    private INDeviceTypeModel inDeviceTypeModel;

    //上传一级分类的时候需要用到的参数信息
    private List<String> level1Names = new ArrayList<>();
    /**
     * Index-aligned with level1Names and level1Types: position i in all three describes the same
     * level-one category, so they are always cleared and refilled together.
     */
    private List<String> level1Codes = new ArrayList<>();
    private List<Integer> level1Types = new ArrayList<>();
    /**
     * Index of the level-one category whose level-two grid is showing; it starts at 0 because the
     * level-one success path displays the first category's data.
     */
    private int currentLevel1Index;

    public DeviceTypePresenter(Context context, IDeviceTypeView deviceTypeView) {
        super(context);
        this.mContext = context;
        this.mView = deviceTypeView;
        this.inDeviceTypeModel = new NDeviceTypeModel(context, mHandler);
        // Warms the shared gateway list cache early so newRemindToConfigGateway is more likely to
        // find it filled.
        initGatewayConfigInfoData();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every case below reads this Result, so the cast is done once before the switch.
        Result result = (Result) msg.obj;
        switch (msg.what) {
            case NDeviceTypeModel.MSG_QUERY_CATEGORY_FAIL:
                // A failure for any level reports the error and clears the loading indicator shown
                // by the matching query.
                mView.getErrMsg(result.getErrorCode(), result.getError());
                if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                break;

            case NDeviceTypeModel.MSG_QUERY_LEVEL_1_CATEGORY_SUCC:
                List<CategoryLevelOneBean> levelOneBeanList = (List<CategoryLevelOneBean>) result.obj;
                // Level-one tabs are shown first, then the first tab's level-two grid from the
                // model's cache, which keeps the view in step with currentLevel1Index being 0.
                getDefaultShowData(levelOneBeanList);
                //先从缓存取出第一个一级分类对应的二级分类数据并展示
                if (levelOneBeanList.size() > 0) {
                    CategoryLevelOneBean levelOneBean = levelOneBeanList.get(0);
                    // A null or empty cache result is fine here; parseLevel2Data turns it into an
                    // empty grid and the loading indicator is still hidden.
                    List<CategoryLevelTwoBean> level2Data = inDeviceTypeModel.getCacheCategoryLevel2Data(levelOneBean.getLevel1Code(), levelOneBean.getType());
                    getCategoryLevel2ShowData(level2Data);
                } else if (ProgressUtil.isShowLoading()) {
                    ProgressUtil.hideLoading();
                }
                break;

            case NDeviceTypeModel.MSG_QUERY_LEVEL_2_CATEGORY_SUCC:
                List<CategoryLevelTwoBean> level2BeanList = (List<CategoryLevelTwoBean>) result.obj;
                getCategoryLevel2ShowData(level2BeanList);
                break;

            case NDeviceTypeModel.MSG_QUERY_LEVEL_3_DETAIL_SUCC:
                CategoryLevelThirdBean thirdBean = (CategoryLevelThirdBean) result.obj;
                // The gateway beans travel with the device so the no-gateway prompt can offer them
                // later.
                CategoryLevelThirdBean cableGateway = inDeviceTypeModel.getCacheCableGatewayBean(); //获取有线网关详情
                CategoryLevelThirdBean wifiGateway = inDeviceTypeModel.getCacheWifiGatewayBean(); //获取wifi网关详情
                // No gateway id and no finishing, so a sub-device here always goes through the
                // chooser or the add-gateway prompt.
                gotoTipActivity(mContext, thirdBean, cableGateway, wifiGateway, null, false);
                break;

            case NDeviceTypeModel.MSG_JUDEGE_SHOW_GUIDE_SUCC:
                TyGuideInfoBean tyGuideInfoBean = (TyGuideInfoBean) result.obj;
                mView.showGuideSecond(tyGuideInfoBean);
                break;

            default:
                // Unhandled message codes fall through to BasePresenter, and its return value is
                // passed on unchanged.
                return super.handleMessage(msg);
        }
        return true;
    }

    /**
     * 接口回调回来的数据处理
     *
     * @param twoList
     */
    private void getCategoryLevel2ShowData(List<CategoryLevelTwoBean> twoList) {
        List<GrideData> grideDataList = parseLevel2Data(twoList);
        mView.showCategoryLevel2(grideDataList);
        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
    }

    /**
     * Flattens groups into grid rows: a title row with span 3 and view type 0, then one span-1,
     * view-type-1 row per item. Example: group A (tag "x", 2 items) and group B (tag "undefined",
     * 1 item) give [A title, item, item, item].
     */
    private List<GrideData> parseLevel2Data(List<CategoryLevelTwoBean> twoList) {
        List<GrideData> grideDataList = new ArrayList<>();
        if (twoList == null || twoList.isEmpty()) {
            return grideDataList;
        }
        for (CategoryLevelTwoBean data : twoList) {
            // A group with null items is dropped whole, title included; a non-null empty list
            // still produces a title row.
            if (data.getLevel3Items() == null) {
                continue;
            }
            // The "undefined" tag only suppresses the title; the group's items are still added.
            if (!TextUtils.equals(data.getTagCode(), "undefined")) {
                GrideData grideData = new GrideData();
                grideData.setTitle(data.getName());
                grideData.setSpanCount(3);
                grideData.setViewType(0);
                grideDataList.add(grideData);
            }

            for (CategoryLevelThirdBean thirdBean : data.getLevel3Items()) {
                GrideData grideData = new GrideData();
                grideData.setSpanCount(1);
                grideData.setViewType(1);
                grideData.setCategoryLevelThirdBean(thirdBean);
                grideDataList.add(grideData);
            }
        }

        return grideDataList;
    }

    /**
     * On null or empty input the old lists are kept and the view is not notified.
     */
    private void getDefaultShowData(List<CategoryLevelOneBean> levelOneBeanList) {
        if (levelOneBeanList == null || levelOneBeanList.isEmpty()) {
            return;
        }
        level1Names.clear();
        level1Codes.clear();
        level1Types.clear();
        for (CategoryLevelOneBean levelOneBean : levelOneBeanList) {
            level1Names.add(levelOneBean.getName());
            level1Codes.add(levelOneBean.getLevel1Code());
            level1Types.add(levelOneBean.getType());
        }
        mView.showCategoryLevel1(level1Names, level1Codes, level1Types);
    }

    /**
     * 请求一级菜单列表的数据，类似设备厂商的数据
     */
    public void queryDefaultShowData() {
        // Hidden again by handleMessage on success or failure.
        ProgressUtil.showLoading(mContext, R.string.loading);
        //后台请求一级分类数据，成功后在回调中展示
        inDeviceTypeModel.requestCategoryLevel1Data();
        // Reset so that tapping tab 0 after a reload does not trigger a second request.
        currentLevel1Index = 0;
    }

    /**
     * 请求二级列表的数据，通用智能设备汇总下面的数据
     *
     * @param index
     */
    public void queryCategoryLevel2Data(int index) {
        // Re-selecting the showing tab makes no request; index must be a valid position in the
        // lists filled by getDefaultShowData.
        if (index == currentLevel1Index) {
            return;
        }
        currentLevel1Index = index;
        ProgressUtil.showLoading(mContext, R.string.loading);
        inDeviceTypeModel.requestCategoryLevel2Data(level1Codes.get(index), level1Types.get(index));
    }

    /**
     * Stops any auto scan in the hosting activity, then opens the Wi-Fi accessory page for WA mode
     * or the generic configuration launch otherwise. Gateway paths pass -1, so they always take
     * the launch branch.
     */
    private static void goConfigGuideView(Context context, CategoryLevelThirdBean thirdBean, String gwId, boolean fromJump, int appointModel) {

        if (context == null) {
            return;
        }

        if (context instanceof FragmentActivity) {

            // The provider is scoped to the activity, so it returns the AutoScanViewModel instance
            // shared with the scanning component, and posting true there signals it to stop.
            AutoScanViewModel mViewModel = new ViewModelProvider(((FragmentActivity) context)).get(AutoScanViewModel.class);
            if (mViewModel != null && mViewModel.getIsNeedStopScan() != null) {
                mViewModel.getIsNeedStopScan().postValue(true);
            }
        }

        // The WA branch casts context to Activity, so it must not be called with a plain Context.
        if (appointModel == ConfigModeEnum.WA.getType()) {
            TyActivatorUiBodyManager.INSTANCE.openWifiAccessoryPage((Activity) context, appointModel, thirdBean.getName());
        } else {
            TyActivatorUiBodyManager.INSTANCE.launch(context, thirdBean, gwId, false, -1);
        }
    }

    /**
     * If the device detail or either gateway bean is missing from memory, one network request is
     * made and the route continues from MSG_QUERY_LEVEL_3_DETAIL_SUCC using the model's cache
     * getters. When all three are present, the tapped bean first receives display, lead flag and
     * link modes from the cached detail.
     */
    public void gotoConfigTipsView(CategoryLevelThirdBean thirdBean, int infoType, String bizId) {
        if (thirdBean == null) {
            return;
        }
        //优先使用内存缓存，缺失时从网络异步拉取，在回调中存储进入缓存中
        CategoryLevelThirdBean thirdDetailBean = inDeviceTypeModel.getMemoryCacheThirdDetailData(infoType, bizId); //获取设备三级详情
        CategoryLevelThirdBean cableGateway = inDeviceTypeModel.getMemoryCacheCableGatewayBean(); //获取有线网关详情
        CategoryLevelThirdBean wifiGateway = inDeviceTypeModel.getMemoryCacheWifiGatewayBean(); //获取wifi网关详情
        if (thirdDetailBean == null || cableGateway == null || wifiGateway == null) {
            ProgressUtil.showLoading(mContext, R.string.loading);
            inDeviceTypeModel.requestCategoryLevel3DataDetail(thirdBean, infoType, bizId);
        } else {
            //三种内存存在，可以直接跳转
            thirdBean.setDisplay(thirdDetailBean.getDisplay());
            thirdBean.setEnableLead(thirdDetailBean.isEnableLead());
            thirdBean.setLinkModes(thirdDetailBean.getLinkModes());
            gotoTipActivity(mContext, thirdBean, cableGateway, wifiGateway, null, false);
        }

    }

    /**
     * Hides loading first because gotoConfigTipsView may have shown it. A non-empty sale notice
     * shows a 1000 ms notice and stops; missing link modes stop silently. Only the first link mode
     * decides the route. Example: modes [ZIGSUB], no gwId, a Zigbee gateway paired → gateway
     * chooser dialog.
     */
    public static void gotoTipActivity(Context context, CategoryLevelThirdBean thirdBean,
                                       CategoryLevelThirdBean cableGateway, CategoryLevelThirdBean wifiGateway, String gwId, boolean isfinish) {

        if (ProgressUtil.isShowLoading()) {
            ProgressUtil.hideLoading();
        }
        if (thirdBean == null) {
            return;
        }
        if (!TextUtils.isEmpty(thirdBean.getSale())) {
            //显示用户提示Dialog
            showUserNoticeDialog(context, thirdBean.getSale(), 1000);
            return;
        }
        List<Integer> linkList = thirdBean.getLinkModeTypes();
        if (linkList == null || linkList.isEmpty()) {
            return;
        }
        // Stored before branching because the gateway chooser callback reads the target from
        // ActivatorContext later, not from this parameter.
        ActivatorContext.INSTANCE.setTargetActivatorCategory(thirdBean);
        final int linkModel = linkList.get(0);
        if (linkModel == ConfigModeEnum.ZIGSUB.getType()) {
            // An explicit gateway id skips both the chooser and the add-gateway prompt.
            if (!TextUtils.isEmpty(gwId)) {
                goConfigGuideView(context, thirdBean, gwId, false, -1);
            } else if (isHasActivedGateview()) {
                showChooseGatewayDialog(context, true, false);
            } else {
                newRemindToConfigGateway(context, cableGateway, wifiGateway, isfinish);
            }
        } else if (linkModel == ConfigModeEnum.SUB433.getType()) {
            if (!TextUtils.isEmpty(gwId)) {
                goConfigGuideView(context, thirdBean, gwId, false, -1);
            } else if (isHasActived433Gateview()) {
                showChooseGatewayDialog(context, false, false);
            } else {
                remindToConfigGateway(context, wifiGateway, isfinish);
            }
        } else {
            // The link mode is passed as appointModel so goConfigGuideView can pick the WA page;
            // the event records this as a manual entry. isfinish true requires context to be an
            // Activity.
            goConfigGuideView(context, thirdBean, null, false, linkModel);
            TyActivatorEventPointsUploadKit.getInstance().eventEntryTypeUpload("manual");
            if (isfinish) {
                //需要时把当前界面finish掉
                ((Activity) context).finish();
            }
        }
    }

    /**
     * Used after a failed configuration: it does nothing unless a Zigbee gateway is paired, and it
     * passes finishActivity true so the failed screen closes once a gateway is chosen.
     */
    public static void goToZigbeeSubFromConfigFailure(Context context, CategoryLevelThirdBean thirdBean) {
        ActivatorContext.INSTANCE.setTargetActivatorCategory(thirdBean);
        if (isHasActivedGateview()) {
            showChooseGatewayDialog(context, true, true);
        }
    }

    /**
     * Shows the notice in an undimmed dialog that cannot be closed by tapping outside, and
     * dismisses it after showTime milliseconds unless it is already gone.
     */
    private static void showUserNoticeDialog(Context context, String notice, long showTime) {
        Dialog dialog = new Dialog(context, R.style.loadingDialog_Loading_NoDimAmount);
        View contentView = LayoutInflater.from(context).inflate(R.layout.config_user_notice_layout, null);
        TextView tvNotice = contentView.findViewById(R.id.tv_user_notice_content);
        if (!TextUtils.isEmpty(notice)) {
            tvNotice.setText(notice);
        }
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        // Created once on the main looper so the delayed dismiss always runs on the UI thread.
        if (dialogHandler == null) {
            dialogHandler = new Handler(Looper.getMainLooper());
        }

        // Each call replaces the stored runnable, so onDestroy removes only the most recently
        // scheduled dismissal.
        dialogRunnable = new Runnable() {
            @Override
            public void run() {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        };

        dialogHandler.postDelayed(dialogRunnable, showTime);

    }

    /**
     * Static, so they are shared by every presenter instance and outlive any single screen.
     */
    private static Handler dialogHandler;
    private static Runnable dialogRunnable;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the shared target so a later gateway chooser cannot launch with this screen's
        // device.
        ActivatorContext.INSTANCE.setTargetActivatorCategory(null);
        inDeviceTypeModel.cleanMemoryCache();
        if (dialogHandler != null) {
            dialogHandler.removeCallbacks(dialogRunnable);
        }
    }

    /**
     * 判断是否有配对的网关
     *
     * @return true或false
     */
    public static boolean isHasActivedGateview() {
        // Returns true at the first device in the relation list that reports Zigbee gateway
        // configuration; an empty list gives false.
        boolean isZigbeeGateway = false;
        List<DeviceBean> deviceBeanList = TyActivatorRelationKit.INSTANCE.getRelation().getDeviceList();
        for (DeviceBean device : deviceBeanList) {
            if (device.hasConfigZigbee()) {
                isZigbeeGateway = true;
                break;
            }
        }
        return isZigbeeGateway;
    }

    /**
     * init Gateway Config Info Data
     */
    private void initGatewayConfigInfoData() {
        List<CategoryLevelThirdBean> gatewayConfigureInfoData = TyGuideDeviceServiceManager.INSTANCE.getCacheGatewayConfigureInfoData();//获取缓存的网关列表
        // Only null triggers a refresh; an empty but non-null list is left as is.
        if (gatewayConfigureInfoData == null) {
            TyGuideDeviceServiceManager.INSTANCE.refreshCacheGatewayConfigureInfoData();
        }
    }

    /**
     * Prefers the cached gateway list. When it is null or empty it fetches one: a non-empty result
     * opens the list dialog, while an empty result or an error falls back to offering the two
     * gateway beans passed in.
     */
    private static void newRemindToConfigGateway(final Context context, final CategoryLevelThirdBean internalGwThirdBean,
                                                 final CategoryLevelThirdBean externalGwThirdBean, final boolean isFinish) {
        List<CategoryLevelThirdBean> gatewayConfigureInfoData = TyGuideDeviceServiceManager.INSTANCE.getCacheGatewayConfigureInfoData();//获取缓存的网关列表
        if (gatewayConfigureInfoData == null || gatewayConfigureInfoData.isEmpty()) {
            TyGuideDeviceServiceManager.INSTANCE.requestGatewayConfigureInfoData(new IResultResponse<ArrayList<CategoryLevelThirdBean>>() {
                @Override
                public void onSuccess(ArrayList<CategoryLevelThirdBean> bean) {
                    if (bean == null || bean.isEmpty()) {
                        remindToConfigGateway(context, internalGwThirdBean, externalGwThirdBean, isFinish);
                    } else {
                        gotoGatewayConfigDialog(context, bean, isFinish);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    remindToConfigGateway(context, internalGwThirdBean, externalGwThirdBean, isFinish);
                }
            });
        } else {
            gotoGatewayConfigDialog(context, gatewayConfigureInfoData, isFinish);
        }
    }

    /**
     * Builds one label per gateway from a formatted title prefix; labels stay index-aligned with
     * bean, so the chosen index maps straight back to its gateway.
     */
    private static void gotoGatewayConfigDialog(final Context context, List<CategoryLevelThirdBean> bean, final boolean isFinish) {
        String[] gatewayArray = new String[bean.size()];
        for (int i = 0; i < bean.size(); i++) {
            gatewayArray[i] = String.format(context.getString(R.string.gateway_guide_title_prefix), bean.get(i).getName());
        }
        showGatewayConfigDialog(context, gatewayArray, bean, isFinish);
    }

    /**
     * 提醒添加网关弹窗
     */
    public static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean thirdBean, final boolean isFinish) {
        // Confirm opens the gateway's configuration only if a bean was given; cancel closes the
        // screen only when isFinish is set.
        FamilyDialogUtils.showConfirmAndCancelDialog((Activity) context, context.getString(R.string.no_activated_gateway), context.getString(R.string.no_activated_gateway_content),
                context.getString(R.string.ty_config), context.getString(R.string.ty_cancel), new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        if (thirdBean != null) {
                            gotoConnectGatewayActivity(context, thirdBean, isFinish);
                        }

                    }

                    @Override
                    public void onCancelClick() {
                        if (isFinish) {
                            //取消添加网关时按需关闭当前界面
                            ((Activity) context).finish();
                        }
                    }
                });
    }

    /**
     * Wi-Fi gateway is added before cable, and that order fixes which chooseId maps to which bean.
     * If both are null, no dialog is shown at all.
     */
    public static void remindToConfigGateway(final Context context, final CategoryLevelThirdBean internalGwThirdBean,
                                             final CategoryLevelThirdBean externalGwThirdBean, final boolean isFinish) {

        List<CategoryLevelThirdBean> gatewayList = new ArrayList<>();
        List<String> stringList = new ArrayList<>();

        //构建列表
        if (externalGwThirdBean != null) {
            stringList.add(context.getString(R.string.ty_activator_config_wifi_gateway));
            gatewayList.add(externalGwThirdBean);
        }

        if (internalGwThirdBean != null) {
            stringList.add(context.getString(R.string.ty_activator_config_cable_gateway));
            gatewayList.add(internalGwThirdBean);
        }

        if (!gatewayList.isEmpty()) {
            List<CategoryLevelThirdBean> gatewayConfigureInfoData = TyGuideDeviceServiceManager.INSTANCE.getCacheGatewayConfigureInfoData();//获取缓存的网关列表
            // Seeds the shared cache with this two-item list only when nothing was cached yet.
            if (gatewayConfigureInfoData == null) {
                TyGuideDeviceServiceManager.INSTANCE.setCacheGatewayConfigureInfoData(gatewayList);
            }
            showGatewayConfigDialog(context, stringList.toArray(new String[0]), gatewayList, isFinish);
        }
    }

    private static void showGatewayConfigDialog(final Context context, String[] stringList, final List<CategoryLevelThirdBean> thirdBeans, final boolean isFinish) {
        FamilyDialogUtils.showChooseDialog(context, context.getString(R.string.no_activated_gateway), context.getString(R.string.no_activated_gateway_content),
                stringList, false, new FamilyDialogUtils.SingleChooseListener() {
                    @Override
                    public void onChoose(int chooseId) {
                        // Guards against a chosen index past the end of thirdBeans.
                        if (chooseId < thirdBeans.size()) {
                            gotoConnectGatewayActivity(context, thirdBeans.get(chooseId), isFinish);
                        }
                    }

                    @Override
                    public void onCancelClick() {
                        if (isFinish) {
                            //取消添加网关时按需关闭当前界面
                            ((Activity) context).finish();
                        }
                    }
                });
        // Refreshes the shared gateway cache every time the dialog is shown, whatever the user
        // picks.
        TyGuideDeviceServiceManager.INSTANCE.refreshCacheGatewayConfigureInfoData();
    }

    public static void gotoConnectGatewayActivity(Context context, CategoryLevelThirdBean thirdBean, boolean isFinish) {
        if (thirdBean == null) {
            return;
        }
        // The gateway's own bean is launched with no gateway id and mode -1, so this always takes
        // the generic launch path.
        goConfigGuideView(context, thirdBean, null, false, -1);
        if (isFinish) {
            //如果添加网关则设备列表也需要finish
            ((Activity) context).finish();
        }
    }

    /**
     * Lists Zigbee or 433 gateways and, on a choice, configures the target category stored in
     * ActivatorContext with the chosen gateway id. Cancel and skip do nothing, so the dialog's own
     * handling decides what happens then.
     */
    public static void showChooseGatewayDialog(final Context context, boolean zigbee, boolean finishActivity) {
        BottomChooseGatewayDialog chooseGatewayDialog = new BottomChooseGatewayDialog(context,
                zigbee ? GatewayDataUtils.INSTANCE.getZigbeeGatewayList() : GatewayDataUtils.INSTANCE.get433GatewayList()
                , true);
        chooseGatewayDialog.setGatewayChooseListener(new BottomChooseGatewayDialog.GatewayChooseListener() {
            @Override
            public void onGatewayChoose(String gwId, String name) {
                // If onDestroy has cleared the target, choosing a gateway launches nothing but can
                // still finish the activity.
                if (ActivatorContext.INSTANCE.getTargetActivatorCategory() != null) {
                    goConfigGuideView(context, ActivatorContext.INSTANCE.getTargetActivatorCategory(), gwId, false, -1);
                }
                if (finishActivity) {
                    //如果是从配网失败进入，选择网关后也需要finish
                    ((Activity) context).finish();
                }
                chooseGatewayDialog.dismiss();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onSkip() {

            }
        });
        chooseGatewayDialog.show();
    }

    /**
     * 判断当前用户是否已配对433网关
     *
     * @return
     */
    public static boolean isHasActived433Gateview() {
        // Same scan as isHasActivedGateview, but true for the first device reporting sub-device
        // (433) configuration.
        boolean isSubGateway = false;
        List<DeviceBean> devices = TyActivatorRelationKit.INSTANCE.getRelation().getDeviceList();
        for (DeviceBean device : devices) {
            if (device.hasConfigSubpieces()) {
                isSubGateway = true;
                break;
            }
        }
        return isSubGateway;
    }

    /**
     * 判断是否需要展示第二步配网引导
     */
    public void judgeConfigGuideSecond() {
        // A once-only flag: after the first call, later calls return here without asking the
        // model.
        boolean configGuideStep = TYSecurityPreferenceGlobalUtil.getBoolean("config_guide_step");
        if (configGuideStep)
            return; //已引导过，直接返回
        // Set before the request, so the guide is not asked for again even if the request fails;
        // any result arrives as MSG_JUDEGE_SHOW_GUIDE_SUCC.
        TYSecurityPreferenceGlobalUtil.set("config_guide_step", true);
        inDeviceTypeModel.judgeConfigGuideSecond();
        TYSecurityPreferenceGlobalUtil.set("config_guide_step", true);
    }
}
