/*
 * Drives the home page. It wires home logic blocks and data observers into the common logic
 * service and reacts to family, home-data, network and personal-info events. The resulting UI
 * changes go through a HomeViewManager to the registered home views. Knowledge of the current
 * family lives partly in the family service and partly in isCurrentFamilyInfoCompleted, which
 * several observers write and the energy entrance reads. The constructor registers on the SDK
 * event bus and onDestroy unregisters. Menu clicks need a HomePageMenuApi supplied through
 * setHomePageMenuApi.
 */
package com.tuya.smart.homepage.presenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;

import com.tuya.smart.android.base.event.NetWorkStatusEvent;
import com.tuya.smart.android.base.event.NetWorkStatusEventModel;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.bean.FamilyExtraInfoBean;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.homepage.api.HomeBlockLogKt;
import com.tuya.smart.homepage.api.VisibleContainer;
import com.tuya.smart.homepage.bean.HomeChangeBean;
import com.tuya.smart.homepage.bean.HomeDataWrapper;
import com.tuya.smart.homepage.common.block.FamilyUtilKt;
import com.tuya.smart.homepage.common.block.common.data.CommonIntBlock;
import com.tuya.smart.homepage.common.block.common.family.HomeFamilyListBlock;
import com.tuya.smart.homepage.common.block.inner.BeaconStatusUpdateBlock;
import com.tuya.smart.homepage.common.block.inner.BlueAndLocationPermissionResultBlock;
import com.tuya.smart.homepage.common.block.inner.DeviceGroupBlock;
import com.tuya.smart.homepage.common.block.inner.EnergyInfoRefreshBlock;
import com.tuya.smart.homepage.common.block.inner.HomeDeviceClickBlock;
import com.tuya.smart.homepage.common.block.inner.HomeRefreshBlock;
import com.tuya.smart.homepage.common.block.inner.IntelligenceBlock;
import com.tuya.smart.homepage.common.block.inner.SceneRecommendationHandler;
import com.tuya.smart.homepage.menu.api.AbsHomePageMenuService;
import com.tuya.smart.homepage.menu.api.HomePageMenuApi;
import com.tuya.smart.homepage.menu.api.HomePageMenuApiPresenter;
import com.tuya.smart.homepage.model.HomepageModel;
import com.tuya.smart.homepage.model.IHomepageModel;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.simple.SimpleFamilyIdLogic;
import com.tuya.smart.homepage.utils.FamilyHomeUtils;
import com.tuya.smart.homepage.utils.LangChangeDetector;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.homepage.view.api.IHomeView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.RoomUIBean;
import com.tuya.smart.intelligence.api.SmartServiceHelper;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.social.auth.manager.api.alexa.AmazonLinkService;
import com.tuya.smart.social.auth.manager.api.alexa.ITuyaAmazonLogin;
import com.syteno.stencil.app.Constant;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.utils.PadUtil;

import java.util.List;
import java.util.Map;

public class HomePagePresenter extends BasePresenter implements NetWorkStatusEvent, PersonalInfoEvent, HomePageMenuApiPresenter {
    private static final String TAG = "HomePagePresenter";

    /**
     * Request code matched in onActivityResult; a RESULT_CANCEL result for this request exits the
     * app.
     */
    private final static int REQUEST_CREATE_FIRST_FAMILY = 12340;
    private static final int RESULT_CANCEL = -2;

    private HomeViewManager mHomeViewManager;

    protected IHomepageModel mModel;
    private Activity mActivity;
    private Fragment mFragment;
    private IRouterPresenter mRouterPresenter;

    private AbsFamilyService mAbsFamilyService;
    private HomePageMenuApi homePageMenuApi;
    /**
     * Last completeness result for the current family. It gates the energy entrance, and when it
     * is true after home data arrives, the toolbar shows the home manager.
     */
    private boolean isCurrentFamilyInfoCompleted = false;

    /**
     * The view manager is created before initLogic because the observers registered there call
     * into it. The main view takes id 0. The skill tip check runs only when the family service is
     * found.
     */
    public HomePagePresenter(Fragment fragment, IHomeView homeView, VisibleContainer visibleContainer) {
        super(fragment.getContext());
        TuyaSdk.getEventBus().register(this);
        mActivity = fragment.getActivity();
        mFragment = fragment;
        mHomeViewManager = new HomeViewManager();
        // 注册首页View
        mHomeViewManager.registerListener(0L, homeView, null);

        mRouterPresenter = new RouterPresenter(mActivity);

        mModel = new HomepageModel(fragment.getContext(), fragment, mHandler);
        mAbsFamilyService = MicroServiceManager.getInstance()
                .findServiceByInterface(AbsFamilyService.class.getName());
        if (mAbsFamilyService != null) {
            checkSkillTips(mAbsFamilyService.getCurrentHomeId());
        }


        // A detected language change is only recorded as a stat event; nothing else reacts to it
        // here.
        boolean isLanguageChanged = LangChangeDetector.isLanguageChanged(mActivity);
        L.d(TAG, "app language changed : " + isLanguageChanged);
        if (isLanguageChanged) {
            StatUtil.setStatEvent("4f472f9159e7fb624bc1dc388fe0951f");
        }
        initLogic(visibleContainer);
        addMenuStateListener(fragment.getViewLifecycleOwner());
    }

    /**
     * Does nothing when the common logic service is missing, which leaves the page without blocks
     * or observers. Blocks are added first, then observers. Only then is the family list block
     * marked auto-start and run once, so the observers are in place before the first family list
     * request.
     */
    private void initLogic(VisibleContainer visibleContainer) {
        AbsHomeCommonLogicService logicService = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            logicService.addLogic(new DeviceGroupBlock(mActivity, mFragment)); // 设备/分组
            logicService.addLogic(new HomeDeviceClickBlock(mActivity, mFragment)); // 设备点击
            logicService.addLogic(new BlueAndLocationPermissionResultBlock(mActivity, mFragment)); // 蓝牙及定位权限结果
            logicService.addLogic(new SceneRecommendationHandler(mActivity, mFragment, visibleContainer)); // 场景推荐
            logicService.addLogic(new HomeRefreshBlock(mFragment)); // 刷新
            logicService.addLogic(new HomeFamilyListBlock(mActivity, mFragment)); // 可用家庭列表
            logicService.addLogic(new BeaconStatusUpdateBlock(mFragment)); // beacon
            logicService.addLogic(new CommonIntBlock(mFragment, "home_go_to_add_device", null)); // 添加设备
            logicService.addLogic(new CommonIntBlock(mFragment, "home_go_to_add_scene", null)); // 跳转添加场景
            logicService.addLogic(new IntelligenceBlock(mFragment)); // 智能
            logicService.addLogic(new EnergyInfoRefreshBlock(mFragment)); // 能源相关

            // Each family id reported by this logic re-runs the Alexa skill tip check for that
            // family.
            SimpleFamilyIdLogic familyIdLogic = new SimpleFamilyIdLogic(mFragment, familyId -> {
                checkSkillTips(familyId);
            });
            familyIdLogic.addListener();

            logicService.addDataObserver("home_family_name_changed", (String familyName) -> {
                mHomeViewManager.updateFamilyName(familyName);  // 家庭名
            }, mFragment);

            // Only removals not made by the current user open a dialog, which is routed to the
            // home page with its title, text, button and dialog id in the bundle. The title is the
            // localized prefix followed by the family name in quotes, e.g. prefix plus "My Home"
            // in quotes.
            logicService.addDataObserver("home_current_family_removed", (Bundle bundle) -> {
                boolean isCurrentUser = bundle.getBoolean("byCurrentUser");
                if (!isCurrentUser) {
                    String title = String.format(mActivity.getResources().getString(R.string.ty_remove_out_family_title) + "\"%s\"", bundle.getString("familyName"));
                    UrlBuilder urlBuilder = new UrlBuilder(mActivity, "home");
                    Bundle pageBundle = new Bundle();
                    pageBundle.putString("event_type", "show_dialog");
                    pageBundle.putString("dialog_txt", mActivity.getResources().getString(R.string.ty_remove_out_family_subtitle));
                    pageBundle.putString("confirm_button", mActivity.getResources().getString(R.string.got_it));
                    pageBundle.putString("dialog_title", title);
                    pageBundle.putString("dialog_id", "current_family_removed");
                    urlBuilder.putExtras(pageBundle);
                    UrlRouter.execute(urlBuilder);
                }
            }, mFragment);

            // Extra info is looked up only when the family service exists and the current home id
            // is non-zero. An empty or missing cache leaves it null and logs a warning, and the
            // toolbar and completeness checks then run with null extra info.
            logicService.addDataObserver("home_available_family_changed", (HomeChangeBean homeChangeBean) -> {

                HomeBean currentHome = homeChangeBean.getHome();
                List<HomeBean> homeBeanList = homeChangeBean.getFamilies();
                FamilyExtraInfoBean familyExtraInfoBean = null;
                if (mAbsFamilyService != null && currentHome != null && currentHome.getHomeId() != 0) {
                    Map<Long, FamilyExtraInfoBean> extraCache = mAbsFamilyService.getHomeExtraCache();
                    if (extraCache != null && !extraCache.isEmpty()) {
                        familyExtraInfoBean = extraCache.get(currentHome.getHomeId());
                    } else {
                        L.w(TAG, "HomeExtraCache is not ready!!!");
                    }
                }
                L.d(TAG, "extraInfoBean: " + (familyExtraInfoBean != null ? familyExtraInfoBean.getDefaultHome() : "null"));
                boolean showHomeFuncManager = FamilyHomeUtils.showHomeFuncManager(mActivity, homeBeanList, currentHome, familyExtraInfoBean);
                updateToolbar(showHomeFuncManager);

                isCurrentFamilyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(mActivity, currentHome, familyExtraInfoBean);
                mHomeViewManager.updateDashboard(isCurrentFamilyInfoCompleted);
            }, mFragment);

            // Marks the family complete without re-checking, then asks the menu service to
            // re-check menu entrances for the current home before the view refreshes.
            logicService.addDataObserver("home_family_info_complete", (Integer result) -> {
                isCurrentFamilyInfoCompleted = true;
                AbsHomePageMenuService absHomepageMenuService = MicroContext.findServiceByInterface(AbsHomePageMenuService.class.getName());
                if (absHomepageMenuService != null && mAbsFamilyService != null) {
                    absHomepageMenuService.checkHomeMenuEntrance(mAbsFamilyService.getCurrentHomeId());
                }
                mHomeViewManager.onFamilyUpdated();
            }, mFragment);

            logicService.addDataObserver("home_leave_family", (Integer result) -> {
                requestAvailableFamilies();
            }, mFragment);

            // This observer and the next are registered without the fragment, unlike the other
            // observers.
            logicService.addDataObserver("home_dashboard_changed", (Boolean show) -> {
                mHomeViewManager.updateDashboard(show);
            });

            logicService.addDataObserver("home_family_state_changed", (Boolean show) -> {
                updateToolbar(show);
            });

            // A null home bean stops here. Otherwise, completeness is recomputed with the model's
            // extra info, the dashboard and device discovery update, energy visibility is
            // re-evaluated with the new flag, and scene recommendations are requested. The toolbar
            // is only switched on here, never off.
            logicService.addDataObserver("home_data", (HomeDataWrapper result) -> {
                HomeBean homeBean = result.getHomeBean();
                HomeBlockLogKt.log(TAG, "receive home data status change, update success:" + (homeBean != null));
                if (homeBean == null) return;

                isCurrentFamilyInfoCompleted = FamilyHomeUtils.isFamilyInfoCompleted(result.getActivity(), homeBean, mModel.getCurrentFamilyExtraInfo(homeBean));
                mHomeViewManager.updateDashboard(isCurrentFamilyInfoCompleted);
                mHomeViewManager.startDeviceDiscovery();
                reCheckEnergyEntrance();
                if (isCurrentFamilyInfoCompleted) {
                    updateToolbar(true);
                }
                requestDeviceSceneRecommendData(homeBean);
            }, mFragment);

            logicService.addAutoStart("home_family_list");

            // 启动可用家庭列表
            logicService.executeBlock("home_family_list", null);
        }

    }

    /**
     * The energy entrance shows only when the menu reports it enabled and either the family info
     * is complete or intelligence is unsupported. E.g. enabled, incomplete and supported gives
     * hidden; enabled, incomplete and unsupported gives shown. Nothing changes when the menu
     * service is missing.
     */
    private void reCheckEnergyEntrance() {
        AbsHomePageMenuService absHomepageMenuService = MicroContext.findServiceByInterface(AbsHomePageMenuService.class.getName());
        if (absHomepageMenuService != null) {
            boolean isHit = absHomepageMenuService.getMenuVisibility("energy");
            mHomeViewManager.setEnergyEntranceVisible(isHit && (isCurrentFamilyInfoCompleted || !SmartServiceHelper.isSupportIntelligence()));
        }
    }

    /**
     * Subscribes to the menu service's visibility for four entrances and passes the view lifecycle
     * owner along. Energy applies the same rule as reCheckEnergyEntrance, using the flag's value
     * at the time of each update.
     */
    private void addMenuStateListener(LifecycleOwner lifecycleOwner) {
        AbsHomePageMenuService absHomepageMenuService = MicroContext.findServiceByInterface(AbsHomePageMenuService.class.getName());
        if (absHomepageMenuService != null) {
            absHomepageMenuService.observerOn("security", lifecycleOwner, (Boolean visible) -> {
                mHomeViewManager.setSecurityEntranceVisible(visible);
            });
            absHomepageMenuService.observerOn("energy", lifecycleOwner, (Boolean visible) -> {
                mHomeViewManager.setEnergyEntranceVisible(visible && (isCurrentFamilyInfoCompleted || !SmartServiceHelper.isSupportIntelligence()));
            });
            absHomepageMenuService.observerOn("ipc", lifecycleOwner, (Boolean visible) -> {
                mHomeViewManager.setIpcPreviewVisible(visible);
            });
            absHomepageMenuService.observerOn("gateway", lifecycleOwner, (Boolean visible) -> {
                mHomeViewManager.setGatewayEntranceVisible(visible);
            });
        }
    }

    private void requestDeviceSceneRecommendData(HomeBean homeBean) {
        FamilyHomeDataManager.getInstance().requestDeviceSceneRecommendData(homeBean);
    }

    /**
     * Any throwable from the Alexa lookup or check is logged and swallowed, so it cannot break
     * presenter setup or a family switch. The check is skipped on pads and when the service or the
     * login instance is absent.
     */
    private void checkSkillTips(long homeId) {
        try {
            AmazonLinkService amazonLinkService = MicroContext.findServiceByInterface(AmazonLinkService.class.getName());
            if (amazonLinkService != null && !PadUtil.isPad()) {
                ITuyaAmazonLogin amazonLogin = amazonLinkService.getAmazonLoginInstance();
                if (amazonLogin != null) {
                    amazonLogin.checkSkillTips(mActivity, homeId);
                }
            }
        } catch (Throwable throwable) {
            L.e(TAG, throwable.getMessage(), throwable);
        }
    }

    private void updateToolbar(boolean showHomeMgr) {
        mHomeViewManager.updateToolbar(showHomeMgr);
    }

    /**
     * Extra views are keyed by id, and unregisterExHomeView removes a view by the same id.
     */
    void registerExHomeView(long id, IHomeView homeView, IRoomFilter filter) {
        mHomeViewManager.registerListener(id, homeView, filter);
    }

    void unregisterExHomeView(long id) {
        mHomeViewManager.unregisterListener(id);
    }

    @Override
    public void onEvent(NetWorkStatusEventModel event) {
        netStatusCheck(event.isAvailable());
    }

    /**
     * Only REQUEST_CREATE_FIRST_FAMILY is handled. Cancelling it with RESULT_CANCEL exits the
     * whole application; other request codes and results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {


        switch (requestCode) {
            case REQUEST_CREATE_FIRST_FAMILY:
                if (resultCode == RESULT_CANCEL) {
                    Constant.exitApplication();
                }
                break;
        }
    }


    public void onResume() {
        // Reads the current connectivity on resume and feeds it through the same path as network
        // bus events.
        netStatusCheck(NetworkUtil.isNetworkAvailable(mActivity));
    }


    private void netStatusCheck(boolean isAvailable) {
        mHomeViewManager.onNetworkStatusChange(isAvailable);
    }


    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * Refreshes only the family name from the family service's current home; nothing happens when
     * that service was not found.
     */
    public void updateData(List<RoomUIBean> list, List<HomeItemUIBean> tempDevInRoomList) {
        if (mAbsFamilyService != null) {
            mHomeViewManager.updateFamilyName(mAbsFamilyService.getCurrentHomeName());
        }
    }

    /**
     * Re-runs the family list block started in initLogic. The home_leave_family observer also
     * calls this.
     */
    public void requestAvailableFamilies() {
        AbsHomeCommonLogicService logicService = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            logicService.executeBlock("home_family_list", null);
        }
    }

    public void onHeaderClicked() {
        mRouterPresenter.gotoPersonalInfo();
    }

    @Override
    public void onEvent(PersonalInfoEventModel event) {
        mHomeViewManager.updateHeadPic();
    }

    @Override
    public void onDestroy() {
        // Tears down the model and leaves the SDK event bus, balancing the registration done in
        // the constructor.
        super.onDestroy();
        if (mModel != null) {
            ((BaseModel) mModel).onDestroy();
        }
        TuyaSdk.getEventBus().unregister(this);
    }


    public void onSpeechClick() {
        StatUtil.setStatEvent("d077b17f40473eecb363881a6404faec");
        mRouterPresenter.gotoSpeech();
    }

    public void onNotifyPullRefresh() {
        AbsHomeCommonLogicService logicService = MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            // Pull-to-refresh runs the refresh_mesh block rather than re-requesting the family
            // list.
            logicService.executeBlock("refresh_mesh", null);
        }
    }

    public void onNetWorkErrorClick() {
        mRouterPresenter.gotoNetCheck();
    }

    @Override
    public void onSecurityClick() {
        // Menu clicks do nothing until setHomePageMenuApi has supplied an API. They also do
        // nothing while the family service is missing or the current home id is 0, which this
        // check treats as having no home.
        if (null != homePageMenuApi && null != mAbsFamilyService &&
                0 != mAbsFamilyService.getCurrentHomeId()) {
            homePageMenuApi.gotoHomeSecurity(mFragment.getContext());
        }
    }

    public boolean isInCurrentFamilyAdmin() {
        // Admin status comes from the family utility, not from any state held by this presenter.
        return FamilyUtilKt.isFamilyAdmin();
    }

    public void destroyFamilyService() {
        // Destroys the family service separately from onDestroy, so the caller decides when that
        // service ends.
        if (mAbsFamilyService != null) {
            mAbsFamilyService.onDestroy();
        }
    }

    @Override
    public void onEnergyManagementClick() {
        if (null != homePageMenuApi && null != mAbsFamilyService &&
                0 != mAbsFamilyService.getCurrentHomeId()) {
            homePageMenuApi.gotoHomeEnergyManagement(mFragment.getActivity());
        }
    }

    @Override
    public void onElectionGatewayClick() {
        if (null != homePageMenuApi && null != mAbsFamilyService &&
                0 != mAbsFamilyService.getCurrentHomeId()) {
            homePageMenuApi.gotoHomeElectionGateway(mFragment.getActivity());
        }
    }

    @Override
    public void setHomePageMenuApi(HomePageMenuApi hMenuApi) {
        homePageMenuApi = hMenuApi;
    }

}
