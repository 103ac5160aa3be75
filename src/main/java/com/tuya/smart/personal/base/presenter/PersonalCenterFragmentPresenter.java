/*
 * Builds the personal-center menu and routes taps on it. The presenter asks the model for menu
 * entries, filters them, and hands the list to the view. The model reports back through the
 * presenter's handler, and handleMessage dispatches each message: it refreshes the list, patches
 * the FAQ entry, or posts a tab red-dot event. Refresh events from the SDK event bus also rebuild
 * the list. mMenuBeanVLists is shared state: getMenuList replaces it, while click handling and FAQ
 * updates read or change that same list object.
 */
package com.tuya.smart.personal.base.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.homepage.health.center.api.AbsHealthCenterService;
import com.tuya.smart.homepage.health.center.api.HealthCenterEntranceVisibleChangedListener;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.model.PersonalCenterModel;
import com.tuya.smart.personal.plug.TabCellBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;
import com.tuya.smart.personal.ui.base.contract.PersonCenterControllerContract;
import com.tuya.smart.personal.ui.base.event.FragmentRefreshModel;
import com.tuya.smart.personal.ui.base.event.PersonalRefreshRedDotModel;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEvent;
import com.tuya.smart.personal.ui.base.event.PersonalUpdateMenuListEventModel;
import com.tuya.smart.personal.ui.base.event.TabRedVisibleModel;
import com.tuya.smart.personal.utils.StatUtils;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispec.list.adapter.ListAdapter;
import com.tuya.smart.uispec.list.bean.IUIItemBean;
import com.tuya.smart.widget.exposure.api.AbsItemViewReporterService;
import com.tuya.smart.widget.exposure.api.ItemViewReporterApi;
import com.tuya.smart.widget.exposure.api.OnExposeCallback;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.event.PersonalInfoEvent;
import com.syteno.stencil.event.type.PersonalInfoEventModel;
import com.syteno.stencil.utils.PadUtil;
import com.syteno.stencil.utils.UmengHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the event interfaces so the event bus can deliver menu refresh events here, and the
 * contract interface so the fragment's view can drive it.
 */
public class PersonalCenterFragmentPresenter extends BasePresenter implements PersonalInfoEvent,
        PersonalUpdateMenuListEvent, PersonCenterControllerContract.Presenter {
    private final Context mContext;
    private final IPersonalCenterModel mModel;
    /**
     * Holds the list last given to the view. It is null until getMenuList first runs, so clicks
     * and FAQ updates do nothing before that.
     */
    private ArrayList<MenuBean> mMenuBeanVLists;
    private final PersonCenterControllerContract.View mView;
    /**
     * Set by the fragment through setForeBackground. trackEvent only starts exposure reporting
     * while this is true.
     */
    private boolean isForeBackground;
    /**
     * Exposure reporter bound to the current RecyclerView. trackEvent replaces it each time it
     * finds a "moreService" cell, and onDestroy releases it.
     */
    private ItemViewReporterApi itemViewReporterApi;
    /**
     * Looked up once in the constructor and may be null. When it is null, trackEvent never creates
     * a reporter.
     */
    private AbsItemViewReporterService absItemViewReporterService;

    public PersonalCenterFragmentPresenter(Context context,
                                           PersonCenterControllerContract.View view) {
        mContext = context;
        mView = view;
        // The model gets the handler from BasePresenter, so its asynchronous results arrive as
        // Messages in handleMessage.
        mModel = new PersonalCenterModel(context, mHandler);
        view.setPresenter(this);
        // The event bus holds this presenter until onDestroy unregisters it, and the onEvent
        // overloads receive refresh events only while it is registered.
        TuyaSdk.getEventBus().register(this);
        absItemViewReporterService = MicroServiceManager.getInstance().findServiceByInterface(AbsItemViewReporterService.class.getName());
    }

    @Override
    public void gotoSettingActivity() {
        // Casts the context to Activity, so navigation here and in gotoHealthCenterView needs an
        // Activity context.
        RouterConstants.goSetting((Activity) mContext);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case PersonalCenterModel.WHAT_GET_COMMON_CONFIG_SUCCESS:
                // The common-config result carries the FAQ URL as its payload, and that URL is
                // written into the FAQ menu entry.
                String faqUrl = (String) ((Result) msg.obj).getObj();
                updateMenuList(faqUrl);
                break;
            case PersonalCenterModel.WHAT_REFRESH_TAB:
                Result result = (Result) msg.obj;
                // The refresh-tab payload is a Boolean. It is rebroadcast as TabRedVisibleModel so
                // other listeners can show or hide the tab red dot.
                boolean isVisible = (boolean) result.getObj();
                TabRedVisibleModel model = new TabRedVisibleModel(isVisible);
                TuyaSdk.getEventBus().post(model);
                break;
            case PersonalCenterModel.WHAT_REFRESH_LIST:
                // A list refresh rebuilds the whole menu from the model and redraws the view.
                getMenuList();
                break;
            default:
                break;
        }
        // Every message also goes to the base handler, and the base handler's result is returned.
        return super.handleMessage(msg);
    }

    @Override
    public void updateMenuList(String faqUrl) {
        // If no list has been loaded, or the list is empty, nothing is patched and the view is not
        // redrawn.
        if (mMenuBeanVLists != null && mMenuBeanVLists.size() > 0) {
            for (MenuBean menuBean : mMenuBeanVLists) {
                // Entries are matched by their visible title, not by tag, so the FAQ entry is
                // found by comparing with the current feedback_faq string. Both the data target
                // and the uri are replaced, so a later click routes to the new URL.
                if (TextUtils.equals(menuBean.getTitle(),
                        MicroContext.getApplication().getString(R.string.feedback_faq))) {
                    menuBean.getData().setTarget(faqUrl);
                    menuBean.setUri(faqUrl);
                }

            }
            mView.updateViewWithAdapter(mMenuBeanVLists);
        }

    }

    @Override
    public ArrayList<MenuBean> getMenuList() {
        // Each call takes a fresh list from the model and drops "empty" entries. On tablets it
        // keeps only the allowed tags. The view is then redrawn with the same list object that is
        // stored in the field.
        mMenuBeanVLists = mModel.getPersonalCenterMenuList();
        mMenuBeanVLists = emptyFilter(mMenuBeanVLists);
        if (PadUtil.isPad()) {
            mMenuBeanVLists = padMenuFiter(mMenuBeanVLists);
        }
        mView.updateViewWithAdapter(mMenuBeanVLists);

        return mMenuBeanVLists;
    }

    /**
     * Returns a new list without the entries tagged "empty", keeping the original order.
     */
    private ArrayList<MenuBean> emptyFilter(ArrayList<MenuBean> menuBeans) {
        ArrayList<MenuBean> filterList = new ArrayList<>();
        for (MenuBean menuBean : menuBeans) {
            if (!menuBean.getTag().equals("empty")) {
                filterList.add(menuBean);
            }
        }

        return filterList;
    }

    /**
     * Tablet whitelist: only the seven listed tags survive. For example, a "mall" or
     * "healthCenter" entry is removed from the tablet menu.
     */
    private ArrayList<MenuBean> padMenuFiter(ArrayList<MenuBean> menuBeans) {
        ArrayList<MenuBean> filterList = new ArrayList<>();
        for (MenuBean menuBean : menuBeans) {
            switch (menuBean.getTag()) {
                case "avatar":
                case "family":
                case "help":
                case "setting":
                case "message":
                case "exit":
                case "advertising":
                    filterList.add(menuBean);
                    break;
                default:
                    break;
            }
        }

        return filterList;
    }

    /**
     * Turns a tag into a position and delegates to the position-based handler. If several entries
     * share the tag, each one is clicked in turn. An unknown tag does nothing.
     */
    public void onMenuItemClick(String tag) {
        if (mMenuBeanVLists != null && mMenuBeanVLists.size() > 0) {
            for (int i = 0; i < mMenuBeanVLists.size(); i++) {
                MenuBean menuBean = mMenuBeanVLists.get(i);
                if (tag.equals(menuBean.getTag())) {
                    onMenuItemClick(i);
                }
            }
        }
    }

    @Override
    public ArrayList<MenuBean> getAfterClickMenuList() {
        // Returns the stored list itself, so changes made during a click, such as a cleared red
        // dot, are visible to the caller.
        return mMenuBeanVLists;
    }

    @Override
    public void onMenuItemClick(int position) {
        // Positions at or beyond the list size are ignored.
        if (mMenuBeanVLists != null && mMenuBeanVLists.size() > position) {
            MenuBean menuBean = mMenuBeanVLists.get(position);
            // Dividers and null entries cannot be clicked.
            if (menuBean == null || menuBean.isDivider()) {
                return;
            }
            if (!TextUtils.isEmpty(menuBean.getTag())) {
                // Tagged entries are tracked first, and then a few tags are handled specially.
                // "help" and "moreService" send a temporary user to complete their profile instead
                // of navigating. "healthCenter" opens the health center and then continues into
                // the generic handling below. "deviceList" routes and returns at once, skipping
                // the event and the red-dot step.
                trackMenuEvent(menuBean);
                switch (menuBean.getTag()) {
                    case "help":
                    case "moreService":
                        StatUtils.event("ty_ijr93pol97n9hqs212qp57lxgklwh71g");
                        if (isTemporaryUser()) {
                            gotoCompleteUserInfoViewController();
                            return;
                        }
                        break;
                    case "healthCenter":
                        gotoHealthCenterView();
                        break;
                    case "deviceList":
                        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "sub_device_list"));
                        return;
                }
            }
            // Event names that start with "event_" go through UmengHelper, and all other names go
            // through StatUtils.
            String event = menuBean.getEventName();
            if (!TextUtils.isEmpty(event)) {
                if (event.startsWith("event_")) {
                    UmengHelper.event(mContext, event);
                } else {
                    StatUtils.event(event);
                }

            }
            // The red dot is cleared on the shared bean, so the next redraw of this list shows it
            // gone.
            if (menuBean.isNeedShowRedDot()) {
                menuBean.setNeedShowRedDot(false);
            }
            String uri = menuBean.getUri();
            String iconTag = menuBean.getIcon();
            // For the verify icon, the stored uri is replaced. Users without a mobile number go to
            // the bind page, and users with one go to the change page.
            if (!TextUtils.isEmpty(iconTag) && iconTag.equals("personal_me_verify")) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (TextUtils.isEmpty(user.getMobile())) {//未绑定手机号
                    uri = RouterConstants.getUri("bind_cellphone");
                } else {
                    uri = RouterConstants.getUri("bind_cellphone_change");
                }
            }
            // An entry without a uri stops here, after tracking and red-dot clearing have already
            // happened.
            if (TextUtils.isEmpty(uri)) {
                return;
            }

            // The offline store entry is routed through a builder with no extras. Every other
            // entry gets a Bundle, and "moreService" adds extra_service_type 2 to it.
            if ("outdoorOfflineStore".equals(menuBean.getTag())) {
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, uri));
            } else {
                Bundle bundle = new Bundle();
                if (menuBean.getTag().equals("moreService")) {
                    bundle.putInt("extra_service_type", 2);
                }
                UrlRouter.execute(mContext, uri,bundle);
            }
        }

    }

    private void gotoHealthCenterView() {
        // The health center service is looked up again on each call rather than cached.
        AbsHealthCenterService healthCenterService = MicroContext.findServiceByInterface(AbsHealthCenterService.class.getName());
        healthCenterService.gotoHealthCenterView((Activity) mContext);
    }

    @Override
    public void gotoPersonalInfoActivity() {
        // Temporary users are sent to complete their profile instead.
        if (isTemporaryUser()) {
            gotoCompleteUserInfoViewController();
            return;
        }
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            int from = user.getRegFrom();
            String mobile = user.getMobile();
            String email = user.getEmail();
            // A user with neither a mobile number nor an email, and a registration source other
            // than 0 or 1, goes to account and safety. For example, regFrom 2 with no contact
            // details goes there. A null user falls through to the personal info page.
            if (TextUtils.isEmpty(mobile) && TextUtils.isEmpty(email) && from != 0 && from != 1) {
                UrlRouter.execute(UrlRouter.makeBuilder(mContext, "account_and_safety"));
                return;
            }
        }
        UrlRouter.execute(mContext, RouterConstants.getUri("personal_info"));
        StatUtils.event("4ZQYrYdB3lxXsCuPYWpyg");
        StatUtils.event("ty_5vdn4mtukpqskpy9962xq9467tk9ext2");
    }


    @Override
    public void gotoExitActivity() {
        // If the login service cannot be found, nothing happens.
        LoginUserService loginUserService = (LoginUserService) MicroContext
                .getServiceManager()
                .findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoLogoutTemporaryUser(mContext);
        }
    }


    @Override
    public boolean isTemporaryUser() {
        // Returns false when the login service cannot be found, so the user is then treated as a
        // regular user.
        LoginUserService loginUserService = (LoginUserService) MicroContext
                .getServiceManager()
                .findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            return loginUserService.isTemporaryUser();
        }
        return false;
    }

    @Override
    public void onEvent(PersonalInfoEventModel personalInfoEventModel) {
        // Any change to personal info rebuilds the whole menu.
        getMenuList();
    }

    public void setForeBackground(boolean isForeBackground) {
        this.isForeBackground = isForeBackground;
    }

    private void trackMenuEvent(MenuBean menuBean) {
        // Maps the tag to a position label. Some labels differ from their tags: help becomes
        // questions, moreService becomes goodServices, and healthCenter becomes health. A tag
        // outside the seven listed, such as "exit", sends no event.
        String position = "";
        if ("family".equals(menuBean.getTag())) {
            position = "family";
        } else if ("message".equals(menuBean.getTag())) {
            position = "message";
        } else if ("moreService".equals(menuBean.getTag())) {
            position = "goodServices";
        } else if ("help".equals(menuBean.getTag())) {
            position = "questions";
        } else if ("healthCenter".equals(menuBean.getTag())) {
            position = "health";
        } else if ("mall".equals(menuBean.getTag())) {
            position = "mall";
        } else if ("setting".equals(menuBean.getTag())) {
            position = "setting";
        }
        if (TextUtils.isEmpty(position)) {
            return;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("position", position);
        StatUtils.event("ty_x78rcce69gfr3j6m0lk6ha2wns8e3lzy", map);
    }

    public void trackEvent(RecyclerView recyclerView) {
        // Synchronized on the presenter, so two calls cannot interleave while itemViewReporterApi
        // is released and replaced.
        synchronized (this) {
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            // Collects only the TabCellBean items. Positions reported by the exposure callback are
            // used as indices into this filtered list.
            final ArrayList<TabCellBean> items = new ArrayList<>();
            if (adapter instanceof ListAdapter) {
                List<IUIItemBean> itemBeans = ((ListAdapter) adapter).getItems();
                for (int i = 0; i < itemBeans.size(); i++) {
                    IUIItemBean bean = itemBeans.get(i);
                    if (bean instanceof TabCellBean) {
                        items.add((TabCellBean) bean);
                    }
                }
            }
            if (items.isEmpty()) {
                return;
            }
            // Exposure tracking is only set up when some cell is tagged "moreService". Otherwise
            // the current reporter is left untouched.
            boolean isFoundValueAdded = false;
            for (int i = 0; i < items.size(); i++) {
                TabCellBean item = items.get(i);
                if (TextUtils.equals(item.getTag(), "moreService")) {
                    isFoundValueAdded = true;
                    break;
                }
            }
            if (!isFoundValueAdded) {
                return;
            }
            L.d("MenuUtils", "startRVExposure:" + items);
            // Any earlier reporter is reset and released before a new one is obtained for this
            // RecyclerView.
            if (itemViewReporterApi != null) {
                itemViewReporterApi.reset();
                itemViewReporterApi.release();
                itemViewReporterApi = null;
            }
            if (absItemViewReporterService != null) {
                itemViewReporterApi = absItemViewReporterService.getItemReporter(recyclerView);
            }
            // The reporter is resumed and configured only while in the foreground. Its resume
            // interval is set to 1000 and its touch interval to 2000.
            if (itemViewReporterApi != null && isForeBackground) {
                itemViewReporterApi.onResume();
                itemViewReporterApi.setResumeInterval(1000L);
                itemViewReporterApi.setTouchInterval(2000L);
                itemViewReporterApi.setOnExposeCallback(new OnExposeCallback() {
                    @Override
                    public void onExpose(List<Integer> exposePosition, List<View> exposeView) {
                        // Each exposed position inside the list bounds is checked. A "moreService"
                        // cell logs the exposure event until its expose count for that position
                        // goes above 2. Once it does, the callback returns and skips the remaining
                        // positions in that batch.
                        for (Integer pos : exposePosition) {
                            if (items == null || pos < 0 || pos >= items.size()) {
                                continue;
                            }
                            TabCellBean item = items.get(pos);
                            if (TextUtils.equals(item.getTag(), "moreService")) {
                                if (itemViewReporterApi.getViewPositionExposeCount(pos) > 2) {
                                    return;
                                }
                                L.d("MenuUtils", "onExpose:" + item);
                                StatUtils.event("ty_t8vr14fhliiy35difxjod6gfwa9hv4rc");
                            }
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        // Teardown runs in this order: the base presenter, the health center service, the event
        // bus, the model, and then the exposure reporter.
        super.onDestroy();
        destroyService();
        TuyaSdk.getEventBus().unregister(this);
        mModel.onDestroy();
        if (itemViewReporterApi != null) {
            itemViewReporterApi.reset();
            itemViewReporterApi.release();
            itemViewReporterApi = null;
        }
    }

    /**
     * Not an interface override. The event bus delivers it by its parameter type and rebuilds the
     * menu.
     */
    public void onEvent(FragmentRefreshModel fragmentRefreshModel) {
        getMenuList();
    }

    @Override
    public void onEvent(PersonalUpdateMenuListEventModel personalUpdateMenuListEventModel) {
        getMenuList();
    }

    public void onEvent(PersonalRefreshRedDotModel personalRefreshRedDotModel){
        // Asks the model to recompute the red dots when another component requests it.
        mModel.updateRedDot();
    }

    @Override
    public void refreshRedDot() {
        mModel.updateRedDot();
    }

    @Override
    public void requestThirdIntegration() {
        // Thin pass-throughs follow. The model owns the third-party service data and the
        // third-party and health-center flags.
        mModel.requestThirdIntegration();
    }

    @Override
    public void setThirdServiceFlag(boolean isopen) {
        mModel.setThirdServiceFlag(isopen);
    }

    @Override
    public boolean getThirdServiceFlag() {
        return mModel.getThirdServiceFlag();
    }

    @Override
    public List<SingleServiceBean> getThirdServiceList() {
        return mModel.getThirdServiceList();
    }

    @Override
    public void requestHealthCenterData(HealthCenterEntranceVisibleChangedListener listener) {
        AbsHealthCenterService healthCenterService = MicroContext.findServiceByInterface(AbsHealthCenterService.class.getName());
        // The health center service reports whether its entrance should be shown through the given
        // listener.
        healthCenterService.checkHealthCenterEntrance(listener);
    }

    private void destroyService() {
        AbsHealthCenterService healthCenterService = MicroContext.findServiceByInterface(AbsHealthCenterService.class.getName());
        healthCenterService.onDestroy();
    }

    @Override
    public void setHealthCenterFlag(boolean isOpen) {
        mModel.setHealthCenterFlag(isOpen);
    }

    @Override
    public boolean getHealthCenterFlag() {
        return mModel.getHealthCenterFlag();
    }

    public void recordDeviceType() {
        // Sends the device info event only when the device type differs from the one last stored.
        String lastRecord = TYSecurityPreferenceGlobalUtil.getString("LAST_RECORD_DEVICE_TYPE");
        String deviceType = PadUtil.getDeviceTypeAsString();
        if (deviceType.equals(lastRecord)) {
            return;
        }

        StatService statService = MicroContext.findServiceByInterface(StatService.class.getName());
        // The type is stored only after the event is sent. If the stat service is missing, a later
        // call tries again.
        if (statService != null) {
            DisplayMetrics metrics = PadUtil.getDisplayMetrics(mContext, true);

            Map<String, String> map = new HashMap<>();
            map.put("phoneMode", Build.MODEL);
            // The screen size is written as width*height:size rounded to two places. For example,
            // 1080, 2340 and 6.4567 give "1080*2340:6.46".
            map.put("screenSize", metrics.widthPixels + "*" + metrics.heightPixels + ":" + round(PadUtil.getScreenSize(), 2));
            map.put("isPad", deviceType);
            statService.event("ty_ez3tktinznji8xeeceh4js2sqfqehiqe", map);
            TYSecurityPreferenceGlobalUtil.set("LAST_RECORD_DEVICE_TYPE", deviceType);
        }
    }

    private double round(double num, int scale) {
        // Scales, rounds to the nearest whole number, and scales back. With scale 2, dig is 100,
        // so 6.4567 becomes 645.67, then 646, then 6.46.
        double dig = Math.pow(10, scale);
        return Math.round(num * dig) / dig;
    }

    private void gotoCompleteUserInfoViewController() {
        // If the login service cannot be found, nothing happens.
        LoginUserService loginUserService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (loginUserService != null) {
            loginUserService.gotoCompleteUserInfoViewController(mContext);
        }
    }


}
