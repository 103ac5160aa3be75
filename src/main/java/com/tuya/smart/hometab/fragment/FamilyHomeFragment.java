/*
 * Draws the home page and passes user actions and data between the page's services and presenters.
 * Rows come from the device list client's live data: showItems maps each bean list through
 * ItemUIUtil into mRows and, in the same order, into the row texts of mAdapter, so one position
 * indexes both, and getView binds each row's switch from mRows. Switch taps and long presses leave
 * as EventSender events; the DP control presenter answers through onSwitchContorlDpReslut and
 * onQuickContorlDpReslut, which update switch states, and through showBottomSheetDpDialog. The
 * dispatcher and menu live from onCreate to onDestroy, while the presenters, device listener and
 * guide mask live from onViewCreated to onDestroyView.
 */
package com.tuya.smart.hometab.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syteno.stencil.base.fragment.BaseFragment;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.commonbiz.api.AbsDeviceService;
import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.commonbiz.bean.IMultiBoolDpParseBean;
import com.tuya.smart.familylist.api.AbsFamilyListService;
import com.tuya.smart.home.service.R;
import com.tuya.smart.homepage.api.AbsHomeCommonLogicService;
import com.tuya.smart.homepage.api.HomePageEvents;
import com.tuya.smart.homepage.api.VisibleContainer;
import com.tuya.smart.homepage.bean.HomeUIEmpty;
import com.tuya.smart.homepage.bean.HomeUIShareTip;
import com.tuya.smart.commonbiz.bean.IDpParseBean;
import com.tuya.smart.homepage.event.EventSender;
import com.tuya.smart.homepage.mask.GuideMaskLayer;
import com.tuya.smart.homepage.mask.GuideView;
import com.tuya.smart.homepage.mask.Priority;
import com.tuya.smart.homepage.mask.api.AbsGuideService;
import com.tuya.smart.homepage.mask.api.GuideApi;
import com.tuya.smart.homepage.mask.api.MaskContract;
import com.tuya.smart.homepage.presenter.DpControlPresenter;
import com.tuya.smart.homepage.view.api.IDpControlView;
import com.tuya.smart.homepage.view.bean.ClientDpUiBean;
import com.tuya.smart.uispecs.component.dialog.bean.ContentViewPagerBean;
import com.tuya.smart.uispecs.component.shortcutview.ShortcutContentViewpagerManager;
import com.tuya.smart.uispecs.component.shortcutview.ShortcutDialogManager;
import com.tuya.smart.uispecs.component.shortcutview.api.ShortcutDialog;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.homepage.device.list.client.api.TuyaDeviceListBizClient;
import com.tuya.smart.homepage.menu.api.AbsHomeMenuLogic;
import com.tuya.smart.homepage.menu.api.AbsHomePageMenuService;
import com.tuya.smart.homepage.menu.api.HomePageMenuApi;
import com.tuya.smart.homepage.menu.api.HomePageMenuContract;
import com.tuya.smart.homepage.model.manager.FamilyHomeDataManager;
import com.tuya.smart.homepage.presenter.HomePagePresenter;
import com.tuya.smart.homepage.repo.provider.RepoFactory;
import com.tuya.smart.homepage.simple.SimpleBleScanLogic;
import com.tuya.smart.homepage.trigger.api.AbsHomepageTriggerService;
import com.tuya.smart.homepage.trigger.api.enums.FragmentLifecycleEnum;
import com.tuya.smart.homepage.trigger.chain.RealDispatcher;
import com.tuya.smart.homepage.utils.ItemUIUtil;
import com.tuya.smart.homepage.view.api.IHomeView;
import com.tuya.smart.homepage.view.bean.HomeItemUIBean;
import com.tuya.smart.homepage.view.bean.IHomeUIItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The home page's view: the user's picture (opens personal info), the current family's name (opens
 * the family list, where another home is made current), the
 * family-management entrance, the network tip, the menu entrances and the family's devices (the
 * user's own first, then those shared with the user; a pull runs the mesh refresh). Its presenter,
 * {@link HomePagePresenter}, registers the page's logic blocks and drives it. A tap on a device or
 * group runs the click block (its panel opens), a long press on a
 * device opens the shortcut dialog of its DPs ({@link DpControlPresenter}). A row with a switch
 * ({@link ItemUIUtil#isShowSwitch}) shows its state and turns the device or group over; the row
 * follows the device's DP reports. A menu entrance that
 * shows for the first time is pointed out by the guide mask ({@link AbsGuideService}).
 */
public class FamilyHomeFragment extends BaseFragment implements IHomeView, VisibleContainer,
        HomePageMenuContract.View<HomePageMenuContract.Presenter>, IDpControlView,
        MaskContract.View<MaskContract.Presenter> {

    /**
     * Created in onViewCreated and destroyed in onDestroyView; every use falls between the two.
     */
    private HomePagePresenter mPresenter;
    private DpControlPresenter mDpControlPresenter;
    /**
     * Kept in step with mAdapter's texts: same order and size, with the empty-home row in neither.
     */
    private final List<IHomeUIItem> mRows = new ArrayList<>();
    /**
     * Obtained from the guide service the first time an entrance is shown, then reused.
     */
    private GuideApi mGuide;
    /**
     * Handed over by the guide service once the mask shows; stopped in onDestroyView.
     */
    private GuideMaskLayer mGuideMaskLayer;
    /**
     * Null when no menu service was found in onCreate; every use checks it.
     */
    private HomePageMenuApi mMenuApi;
    private AbsHomeMenuLogic mMenuLogic;
    /**
     * Gets ON_CREATE, ON_RESUME and ON_DESTROY from this fragment's lifecycle methods.
     */
    private RealDispatcher mDispatcher;
    /**
     * Holds only each row's text; what the row stands for is read from mRows at the same position.
     */
    private ArrayAdapter<String> mAdapter;
    private TextView mEmpty;
    private TextView mFamilyName;
    private SimpleDraweeView mHead;
    private View mFamilyManage;
    private View mIpc;
    private View mNetError;
    private View mSecurity;
    private View mEnergy;
    private View mGateway;
    /** A device's DP report (from its panel, a scene, the row's switch) maps the home's rows again. */
    private final OnDeviceStatusListener mDeviceStatusListener = new OnDeviceStatusListener() {
        // Only DP reports act; online and info changes leave the rows as they are.
        @Override
        public void onStatusChanged(String devId, boolean online) {
        }

        @Override
        public void onDevInfoUpdate(String devId) {
        }

        @Override
        public void onDpUpdate(String devId, String dpStr) {
            AbsHomeCommonLogicService logicService =
                    MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
            if (logicService != null) {
                // Neither devId nor dpStr is passed on: the block re-maps the whole home, not just
                // the reporting device.
                Bundle bundle = new Bundle();
                bundle.putString("action", "update_cache");
                logicService.executeBlock(HomePageEvents.HOME_DATA, bundle);
            }
        }
    };

    @Override
    protected String getPageName() {
        return "FamilyHomeFragment";
    }

    /**
     * Binds the page's menu (its plug-ins check the family's entrances) and hands the page's
     * lifecycle to the listeners of the home page's trigger service.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDispatcher = new RealDispatcher(requireActivity(), this);
        AbsHomePageMenuService menuService =
                MicroContext.findServiceByInterface(AbsHomePageMenuService.class.getName());
        AbsHomepageTriggerService triggerService =
                MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
        if (menuService != null) {
            mMenuApi = menuService.obtain(this);
            // Lifecycle and tab listeners are registered only when both the menu logic and the
            // trigger service exist.
            mMenuLogic = mMenuApi.provideHomePageMenuLogic(this);
            if (mMenuLogic != null && triggerService != null) {
                triggerService.registerLifecycleListener(mMenuLogic);
                triggerService.registerTabChangedListener(mMenuLogic);
            }
        }
        // Sent after the menu logic is registered, so it is among the listeners that get
        // ON_CREATE.
        mDispatcher.dispatch(FragmentLifecycleEnum.ON_CREATE);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hometab_fragment_family_home, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFamilyName = view.findViewById(R.id.tv_home_family_name);
        mHead = view.findViewById(R.id.iv_home_head);
        mFamilyManage = view.findViewById(R.id.iv_home_family_manage);
        mIpc = view.findViewById(R.id.iv_menu_ipc);
        mNetError = view.findViewById(R.id.tv_home_net_error);
        mSecurity = view.findViewById(R.id.iv_menu_security);
        mEnergy = view.findViewById(R.id.iv_menu_energy);
        mGateway = view.findViewById(R.id.iv_menu_gateway);
        mEmpty = view.findViewById(R.id.tv_home_empty);
        ListView list = view.findViewById(R.id.lv_home_devices);
        // Each row is a text in hometab_item_device's text1 view; getView also binds the row's
        // switch.
        mAdapter = new ArrayAdapter<String>(requireContext(), R.layout.hometab_item_device, android.R.id.text1, new ArrayList<String>()) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                // Rows are recycled through convertView, so the switch is bound anew for every
                // position, including rows that have none.
                bindSwitch(row.findViewById(R.id.sw_home_item), mRows.get(position));
                return row;
            }
        };
        list.setAdapter(mAdapter);
        // The position indexes mRows because showItems fills it in step with the adapter.
        list.setOnItemClickListener((parent, row, position, id) -> onItemClick(mRows.get(position)));
        list.setOnItemLongClickListener((parent, row, position, id) -> onItemLongClick(mRows.get(position)));
        SwipeRefreshLayout refresh = view.findViewById(R.id.srl_home_devices);
        refresh.setOnRefreshListener(() -> {
            // The spinner is stopped at once; the refresh's result is not awaited.
            mPresenter.onNotifyPullRefresh();
            refresh.setRefreshing(false);
        });
        // Both presenters and the device listener are made here and released in onDestroyView, so
        // a recreated view gets fresh ones.
        mDpControlPresenter = new DpControlPresenter(requireContext(), this);
        AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            // Unregistered in onDestroyView with the same listener and null argument.
            deviceService.registerClientStatusListener(mDeviceStatusListener, null);
        }

        // The fragment is passed as each of the presenter's three view arguments.
        mPresenter = new HomePagePresenter(this, this, this);
        if (mMenuApi != null) {
            mPresenter.setHomePageMenuApi(mMenuApi);
        }
        // Toolbar taps go to the presenter, except the camera entrance, the family name and the
        // family-management entrance, which are handled below.
        mNetError.setOnClickListener(v -> mPresenter.onNetWorkErrorClick());
        mSecurity.setOnClickListener(v -> mPresenter.onSecurityClick());
        mEnergy.setOnClickListener(v -> mPresenter.onEnergyManagementClick());
        mGateway.setOnClickListener(v -> mPresenter.onElectionGatewayClick());
        mIpc.setOnClickListener(v -> {
            AbsFamilyService family = MicroContext.findServiceByInterface(AbsFamilyService.class.getName());
            if (mMenuApi != null && family != null) {
                // the menu opens the cameras of the home whose entrances it checked last
                mMenuApi.checkHomeMenuEntrance(family.getCurrentHomeId());
                mMenuApi.gotoHomeMutliIpcPage(requireContext());
            }
        });
        mHead.setOnClickListener(v -> mPresenter.onHeaderClicked());
        mFamilyName.setOnClickListener(v -> {
            AbsFamilyListService familyList = MicroContext.findServiceByInterface(AbsFamilyListService.class.getName());
            if (familyList != null) {
                // The family list is anchored to the tapped name view.
                familyList.show(requireActivity(), v);
            }
        });
        // Opens the family management page through the URL router with this activity.
        mFamilyManage.setOnClickListener(v -> UrlRouter.execute(UrlRouter.makeBuilder(requireActivity(), "family_manage")));
        // Draws the picture once here; later changes come through updateHeadPic calls.
        updateHeadPic();
        // Adds a Bluetooth scan listener for this fragment each time the view is created.
        new SimpleBleScanLogic(this).addListener();

        // Observed with the view's lifecycle, so updates stop when the view is destroyed; each
        // emission replaces every row through showItems.
        TuyaDeviceListBizClient.INSTANCE.getManager(requireActivity()).getDeviceListUseCase().getUiDataHub()
                .getUIBeanListLiveData().observe(getViewLifecycleOwner(), this::showItems);
    }

    @Override
    public void onResume() {
        super.onResume();
        // mPresenter resumes before the DP presenter, and both before ON_RESUME goes to the
        // trigger listeners.
        mPresenter.onResume();
        mDpControlPresenter.onResume();
        mDispatcher.dispatch(FragmentLifecycleEnum.ON_RESUME);
    }

    @Override
    public void onPause() {
        // Paused before the fragment's own onPause, the reverse of the resume order.
        mDpControlPresenter.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Releases what onViewCreated made, in matching pairs, before the views go.
        mPresenter.onDestroy();
        mDpControlPresenter.onDestroy();
        AbsDeviceService deviceService = MicroContext.findServiceByInterface(AbsDeviceService.class.getName());
        if (deviceService != null) {
            deviceService.unregisterClientStatusListener(mDeviceStatusListener, null);
        }
        if (mGuideMaskLayer != null) {
            mGuideMaskLayer.stop();
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Sent before the menu logic is unregistered, so it still gets ON_DESTROY.
        mDispatcher.dispatch(FragmentLifecycleEnum.ON_DESTROY);
        AbsHomepageTriggerService triggerService =
                MicroContext.findServiceByInterface(AbsHomepageTriggerService.class.getName());
        if (mMenuLogic != null && triggerService != null) {
            triggerService.unregisterLifecycleListener(mMenuLogic);
            triggerService.unregisterTabChangedListener(mMenuLogic);
        }
        if (mMenuApi != null) {
            // The menu API is released last, after its logic stops listening.
            mMenuApi.onDestory();
        }
        super.onDestroy();
    }

    @Override
    public Fragment fragment() {
        return this;
    }

    private void showItems(List<HomeItemUIBean> items) {
        // The presenter gets the raw beans, with null as the first argument, before the rows are
        // rebuilt.
        mPresenter.updateData(null, items);
        mAdapter.clear();
        mRows.clear();
        // Cleared first, so the empty-home text shows only when this list yields a HomeUIEmpty
        // row.
        mEmpty.setText("");
        for (IHomeUIItem row : ItemUIUtil.generateShownData(items)) {
            if (row instanceof HomeUIEmpty) {
                mEmpty.setText(R.string.hometab_no_devices);
            } else if (row instanceof HomeUIShareTip) {
                mRows.add(row);
                mAdapter.add(getString(R.string.hometab_shared_devices));
            } else if (row instanceof HomeItemUIBean) {
                mRows.add(row);
                HomeItemUIBean item = (HomeItemUIBean) row;
                String tip = item.getStatusTip();
                // A bean named Lamp with tip T shows as Lamp · T; with an empty tip, as Lamp
                // alone. Rows of any other type are dropped from both lists.
                mAdapter.add(TextUtils.isEmpty(tip) ? item.getName() : item.getName() + " · " + tip);
            }
        }
    }

    /** The row's switch, when the item has one: its state; a tap sends the switch event. */
    private void bindSwitch(CompoundButton toggle, IHomeUIItem row) {
        boolean shown = row instanceof HomeItemUIBean && ItemUIUtil.isShowSwitch((HomeItemUIBean) row);
        show(toggle, shown);
        // Cleared before anything else so a recycled toggle keeps no listener from another row's
        // item; setChecked below does not fire click listeners.
        toggle.setOnClickListener(null);
        if (shown) {
            HomeItemUIBean item = (HomeItemUIBean) row;
            // SWITCH_NONE and SWITCH_OFF both show unchecked.
            toggle.setChecked(item.getSwitchStatus() == HomeItemUIBean.SWITCH_ON);
            toggle.setOnClickListener(v -> {
                // the row shows the new state when the presenter tells it
                toggle.setChecked(item.getSwitchStatus() == HomeItemUIBean.SWITCH_ON);
                // Sends the item captured at bind time, with the presenter's admin flag for the
                // current family.
                EventSender.sendDpControlSwitch(item, mPresenter.isInCurrentFamilyAdmin());
            });
        }
    }

    /** The DPs sent to the item: its row shows the switch state they make, before the device answers. */
    private void showSentDps(String uiId, String dps) {
        // No parse bean, or one without a switch DP, leaves every row unchanged.
        IClientParseBean parseBean = FamilyHomeDataManager.getInstance().getDeviceParseBean(uiId);
        IMultiBoolDpParseBean switchDp = parseBean == null ? null : parseBean.getSwitchDpParseBean();
        if (switchDp == null) {
            return;
        }
        JSONObject sent = JSON.parseObject(dps);
        // The keys of the switch DP's JSON are the ids of the DPs that count as the switch.
        Set<String> switchDps = JSON.parseObject(switchDp.getDps()).keySet();
        boolean on = false;
        for (IDpParseBean dp : parseBean.getDpParseBeanList()) {
            if (switchDps.contains(dp.getDpId())) {
                // A sent value beats the current one, and any switch DP reading Boolean.TRUE turns
                // the item on. With switch DPs 1 and 2, sent {"1":false} and DP 2 currently true,
                // on ends true and the row gets SWITCH_ON; a value that is not a Boolean counts as
                // off.
                on |= Boolean.TRUE.equals(sent.containsKey(dp.getDpId()) ? sent.get(dp.getDpId()) : dp.getCurDpValue());
            }
        }
        // Every row with this id and a shown switch is set, so duplicate rows stay in step; rows
        // without a switch keep their status.
        for (IHomeUIItem row : mRows) {
            if (row instanceof HomeItemUIBean && TextUtils.equals(uiId, ((HomeItemUIBean) row).getId())
                    && ItemUIUtil.isShowSwitch((HomeItemUIBean) row)) {
                ((HomeItemUIBean) row).setSwitchStatus(on ? HomeItemUIBean.SWITCH_ON : HomeItemUIBean.SWITCH_OFF);
            }
        }
        // Redrawing runs getView, so bindSwitch shows the new status.
        mAdapter.notifyDataSetChanged();
    }

    /** Hands a device's or group's row to the home page's click block, which opens its panel. */
    private void onItemClick(IHomeUIItem row) {
        AbsHomeCommonLogicService logicService =
                MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        // Shared-tip rows and a missing logic service do nothing.
        if (row instanceof HomeItemUIBean && logicService != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id", ((HomeItemUIBean) row).getId());
            logicService.executeBlock(HomePageEvents.CLICK_DEVICE, bundle);
        }
    }

    /** Sends the item's DPs as its useful functions: the DP control presenter shows their dialog. */
    private boolean onItemLongClick(IHomeUIItem row) {
        if (!(row instanceof HomeItemUIBean) || ((HomeItemUIBean) row).getDpParseBeanList().isEmpty()) {
            // Returning false leaves the long press unconsumed for rows with nothing to show.
            return false;
        }
        HomeItemUIBean item = (HomeItemUIBean) row;
        List<ClientDpUiBean> dps = new ArrayList<>();
        for (IDpParseBean dp : item.getDpParseBeanList()) {
            // Only the DP id and parent id are set; the icon font stays null.
            ClientDpUiBean bean = new ClientDpUiBean();
            bean.setId(dp.getDpId());
            bean.setParentId(item.getId());
            dps.add(bean);
        }
        EventSender.sendDpControlUsefulFun(dps, mPresenter.isInCurrentFamilyAdmin());
        return true;
    }

    @Override
    public ShortcutDialog showBottomSheetDpDialog(List<ContentViewPagerBean> pagers, String deviceId) {
        // Returns null when detached or when there are no pages, so callers must allow for a null
        // dialog.
        if (getActivity() == null || pagers.isEmpty()) {
            return null;
        }
        ShortcutContentViewpagerManager content = new ShortcutContentViewpagerManager(getActivity(), pagers, false,
                new FamilyDialogUtils.ConfirmReturnListener() {
                    @Override
                    public void onChange(int position, Object data) {
                        // The page the user moves to is handed to the presenter as its current DP.
                        mDpControlPresenter.setCurrentDp(position, data);
                    }
                });
        ShortcutDialog dialog = ShortcutDialogManager.Builder.create().ContentBuild(content).isFromBottom(true)
                .build().show(getActivity());
        if (dialog != null) {
            // The device listener is dropped however the dialog closes.
            dialog.setOnDismissListener(d -> mDpControlPresenter.removeDeviceStatusListener(deviceId));
        }
        return dialog;
    }

    /**
     * Both results update the rows the same way; isAdmin plays no part here.
     */
    @Override
    public void onSwitchContorlDpReslut(String uiId, String dps, boolean isAdmin) {
        showSentDps(uiId, dps);
    }

    @Override
    public void onQuickContorlDpReslut(String uiId, String dps, boolean isAdmin) {
        showSentDps(uiId, dps);
    }

    private static void show(View view, boolean visible) {
        // Null-safe, and GONE rather than INVISIBLE, so a hidden entrance takes no space.
        if (view != null) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public boolean isContainerVisible() {
        // A resumed fragment that is hidden still counts as not visible, unlike in isForeground.
        return isResumed() && !isHidden();
    }

    @Override
    public void loadStart() {
    }

    @Override
    public void loadFinish() {
    }

    @Override
    public void onNetworkStatusChange(boolean available) {
        // The network tip shows only while the network is unavailable.
        show(mNetError, !available);
    }

    @Override
    public void updateFamilyName(String name) {
        // Calls made before the view exists are ignored.
        if (mFamilyName != null) {
            mFamilyName.setText(name);
        }
    }

    @Override
    public void showUpdateBt(boolean isShown) {
    }

    @Override
    public void updateToolbar(boolean showHomeFuncManager) {
        // The family-management entrance follows the presenter's toolbar flag.
        show(mFamilyManage, showHomeFuncManager);
    }

    @Override
    public void updateDashboard(boolean showDashboard) {
    }

    /** The signed-in user's picture, or the default one. */
    @Override
    public void updateHeadPic() {
        if (mHead == null) {
            return;
        }
        // The default picture is used when there is no user or the user has no picture URL.
        User user = RepoFactory.factoryDeviceCore().getUser();
        if (user == null || TextUtils.isEmpty(user.getHeadPic())) {
            mHead.setActualImageResource(R.drawable.personal_user_icon_default);
        } else {
            mHead.setImageURI(user.getHeadPic());
        }
    }

    /** The family's info is complete: its families are read again, for the toolbar. */
    @Override
    public void onFamilyUpdated() {
        mPresenter.requestAvailableFamilies();
    }

    @Override
    public boolean isForeground() {
        // Being resumed is enough here; the hidden state is not checked.
        return isResumed();
    }

    @Override
    public void setIpcPreviewVisible(boolean visible) {
        show(mIpc, visible);
    }

    @Override
    public void setSecurityEntranceVisible(boolean visible) {
        show(mSecurity, visible);
        // Only a shown entrance requests the mask; hiding one requests nothing.
        requestGuideMask(visible);
    }

    @Override
    public void setEnergyEntranceVisible(boolean visible) {
        show(mEnergy, visible);
        requestGuideMask(visible);
    }

    private void requestGuideMask(boolean entranceShown) {
        AbsGuideService guideService = MicroContext.findServiceByInterface(AbsGuideService.class.getName());
        if (!entranceShown || guideService == null) {
            return;
        }
        // The guide service is looked up on each call, but the guide is obtained once and reused.
        if (mGuide == null) {
            mGuide = guideService.obtain(this);
        }
        if (mGuide != null) {
            mGuide.requestShowGuideMaskLayer();
        }
    }

    @Override
    public Map<GuideView.Builder, Priority> anchorViewMap() {
        // Built fresh on each call, and both anchors are always included, even an entrance that is
        // currently hidden.
        Map<GuideView.Builder, Priority> map = new HashMap<>();
        map.put(guide(mSecurity, R.string.hometab_guide_security), Priority.SECURITY);
        map.put(guide(mEnergy, R.string.hometab_guide_energy), Priority.ENERGY);
        return map;
    }

    private GuideView.Builder guide(View anchor, int tipRes) {
        TextView tip = new TextView(requireContext());
        tip.setText(tipRes);
        tip.setTextColor(Color.WHITE);
        // setPadding takes pixels, so the tip's 48 and 24 px padding does not scale with screen
        // density.
        tip.setPadding(48, 24, 48, 24);
        return new GuideView.Builder(requireActivity(), anchor).setCustomInteractionView(tip);
    }

    @Override
    public void onShowGuideMaskLayer(GuideMaskLayer guideMaskLayer) {
        // Kept so onDestroyView can stop the mask.
        mGuideMaskLayer = guideMaskLayer;
    }

    @Override
    public void onGuideClicked(View view) {
    }

    @Override
    public void setPresenter(MaskContract.Presenter presenter) {
    }

    @Override
    public Activity activity() {
        // getActivity, and getContext below, return null while the fragment is detached.
        return getActivity();
    }

    @Override
    public Context context() {
        return getContext();
    }

    @Override
    public void setGatewayEntranceVisible(boolean visible) {
        // Unlike the security and energy entrances, the gateway entrance requests no guide mask.
        show(mGateway, visible);
    }

    /** Runs the home's scan block; a device it finds is shown by the scan listener. */
    @Override
    public void startDeviceDiscovery() {
        AbsHomeCommonLogicService logicService =
                MicroContext.findServiceByInterface(AbsHomeCommonLogicService.class.getName());
        if (logicService != null) {
            // The scan block gets no arguments.
            logicService.executeBlock(HomePageEvents.SCAN, null);
        }
    }

    @Override
    public void onRequestFailure(String errorCode, String error) {
        // Only the message is shown; errorCode is not used, and an empty message shows no toast.
        showToast(error);
    }

    @Override
    public void finishActivity() {
        // Finishes the hosting activity if the fragment is still attached.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    public void showToast(String text) {
        // An empty text or a detached fragment shows nothing.
        if (getContext() != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showToast(int resId) {
        // A detached fragment shows nothing.
        if (getContext() != null) {
            Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void showLoading(int resId) {
    }

    @Override
    public void hideLoading() {
    }
}
