/*
 * Builds the grouped menu of a personal-center screen and keeps the preference flags that drive
 * its red dots and optional entries. The constructor starts a common-config request, and
 * requestThirdIntegration and updateRedDot start further requests. Their callbacks write
 * preference keys and report what codes through resultSuccess. getPersonalCenterMenuList later
 * reads those same keys while it builds groups, either from a JSON menu config or from a fixed
 * default layout, and passes this model to MenuUtils as the ChangeToMenuBeans callback.
 * Third-party service entries are held in a static list, so every instance sees the result of the
 * latest fetch.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.commonbiz.api.family.FamilyConfigUtil;
import com.tuya.smart.feedback.api.FeedbackService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.intelligence.api.SmartServiceHelper;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.bean.MessageHasNew;
import com.tuya.smart.personal.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.config.ConfigUtils;
import com.tuya.smart.personal.config.bean.LinkBean;
import com.tuya.smart.personal.ui.base.bean.SingleServiceBean;
import com.tuya.smart.personal.ui.base.bean.ThirdIntegrationBean;
import com.tuya.smart.personal.utils.PersonalMenuBean;
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser;
import com.tuya.smart.tuyamall.api.TuyaMallService;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.tyutils.config.TYAppConfig;
import com.tuya.tyutils.config.TYRegionEnum;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements MenuUtils.ChangeToMenuBeans so that getConfigMenuBeans and getDefaultMenuBeans can
 * pass this instance to the MenuUtils converters, whose change callback then attaches event names
 * and red-dot state to each converted MenuBean.
 */
public class PersonalCenterModel extends BaseModel implements IPersonalCenterModel, MenuUtils.ChangeToMenuBeans {

    /**
     * What codes passed as the first argument of resultSuccess. In this class code 4 carries the
     * FAQ URL string, and only when that URL differs from the cached one.
     */
    public static final int WHAT_GET_COMMON_CONFIG_ERROR = 3;
    public static final int WHAT_GET_COMMON_CONFIG_SUCCESS = 4;
    /**
     * Code 16 carries the server's boolean for the personal tab dot. Code 17 carries a boolean
     * that asks for the menu list to be rebuilt; updateRedDot and requestThirdIntegration both
     * send it.
     */
    public static final int WHAT_REFRESH_TAB = 16;
    public static final int WHAT_REFRESH_LIST = 17;

    public static final int WHAT_GET_MORE_SERVICE_SUCCESS = 6;
    public static final int WHAT_GET_MORE_SERVICE_FAILED = 7;
    /**
     * Created once in the constructor and used for the third-integration and message requests.
     * onDestroy hands it its own onDestroy call, so no request should be started after that.
     */
    private PersonalBusiness mPersonalBusiness;

    public static final int WHAT_GET_MENU_LIST_ERROR = 1;
    public static final int WHAT_GET_MENU_LIST_SUCCESS = 2;
    private static final String TAG = "PersonalCenterModel";

    private Boolean API_HEALTH_SUPPORT = false;
    /**
     * Static, so it is shared by all instances and outlives any single model.
     * requestThirdIntegration clears and refills it in place, getThirdServiceList returns this
     * same list object, and getThirdServiceMenu decides from its size whether the third-service
     * group appears.
     */
    private static List<SingleServiceBean> thirdBeans = new ArrayList<>();

    /**
     * Every construction starts a new common-config fetch, so the cached FAQ, privacy and
     * agreement URLs are refreshed each time the model is built.
     */
    public PersonalCenterModel(Context context, SafeHandler handler) {
        super(context, handler);
        mPersonalBusiness = new PersonalBusiness();
        updateCommonConfig();
    }

    private void updateCommonConfig() {
        // The result arrives asynchronously through the callback. Menu lists built before it
        // arrives use whatever FAQ URL is already cached.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean configBean) {
                // The privacy and service-agreement URLs are overwritten on every success, whether
                // or not they changed, and no message is sent for them.
                PreferencesUtil.set("common_config_privacy",configBean.getPrivacy());
                PreferencesUtil.set("common_config_serviceagreement",configBean.getService_url());

                // Only a change in the FAQ URL is reported. Example: cached "a" and new "a" give
                // no write and no message; cached "a" and new "b" store "b" and send code 4 with
                // "b". TextUtils.equals treats two nulls as equal, so a null value that is already
                // cached also stays silent.
                String cacheFaq = PreferencesUtil.getString("common_config_faq");
                String newFaqUrl = configBean.getFaq();
                if (!TextUtils.equals(cacheFaq,newFaqUrl)){
                    PreferencesUtil.set("common_config_faq",newFaqUrl);
                    resultSuccess(WHAT_GET_COMMON_CONFIG_SUCCESS,newFaqUrl);
                }
            }

            // Errors are ignored: the cached URLs keep their previous values and no what code is
            // sent.
            @Override
            public void onError(String code, String error) {

            }
        });
    }

    @Override
    public void requestThirdIntegration() {
        // The callbacks rebuild the static third-service list and set the preference that controls
        // whether the more-service entry is visible.
        mPersonalBusiness.requestThirdIntegration(new Business.ResultListener<ArrayList<ThirdIntegrationBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans, String s) {
                // A failed request marks the third-service flag as open and hides the more-service
                // entry through setThirdServiceFlag. The contents of thirdBeans are left as they
                // were.
                setThirdServiceFlag(true);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<ThirdIntegrationBean> thirdIntegrationBeans, String s) {
                SingleServiceBean singleServiceBean;
                // A null or empty response leaves thirdBeans, both preference flags and the UI
                // untouched, and sends no message.
                if (thirdIntegrationBeans != null && thirdIntegrationBeans.size() > 0) {
                    if (thirdBeans == null) {
                        return;
                    }
                    // The list is cleared before it is refilled, so after a successful non-empty
                    // response it holds only the entries of that response.
                    thirdBeans.clear();
                    for (ThirdIntegrationBean bean : thirdIntegrationBeans) {
                        // The group field must be a numeric string, because Integer.parseInt
                        // throws on any other text. Only group 1 entries are converted and kept.
                        int group = Integer.parseInt(bean.getGroup());
                        if (group == 1) {
                            singleServiceBean = changeThirdIntegrationBean(bean);
                            if (singleServiceBean != null) thirdBeans.add(singleServiceBean);
                        }
                    }

                    // Compares the total response size with the number of entries kept. Example: 5
                    // entries of which 3 are kept as group 1 gives 5 > 3, so the more-service
                    // entry becomes visible. If all 5 are kept, the flag is set to false. The flag
                    // is written only when its value actually changes.
                    int siezFirst = thirdBeans.size();
                    if (thirdIntegrationBeans.size() > siezFirst) {
                        if (!PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false)) {
                            PreferencesUtil.set("common_personal_more_service_is_visiable", true);
                        }
                    } else {
                        if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable", false)) {
                            PreferencesUtil.set("common_personal_more_service_is_visiable", false);
                        }
                    }
                    // Sent after thirdBeans and the visibility flag are updated, so a list rebuilt
                    // in response to code 17 already sees both.
                    resultSuccess(WHAT_REFRESH_LIST, true);
                }
            }
        });
    }

    /**
     * Maps one integration entry to a SingleServiceBean. It copies the display fields and, when
     * the entry asks for it, adds client, home and language query parameters to its URL.
     */
    private SingleServiceBean changeThirdIntegrationBean(ThirdIntegrationBean bean) {
        if (bean == null) {
            return null;
        }
        AbsFamilyService familyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());
        // Stays 0 when no family service is registered, so the homeId parameter is "0" in that
        // case.
        long homeId = 0;
        if (familyService != null) homeId = familyService.getCurrentHomeId();

        SingleServiceBean beanItem = new SingleServiceBean();
        beanItem.setTag(bean.getNameKey());
        beanItem.setTitle(bean.getRemark());
        beanItem.setIcon(bean.getIconV2());
        beanItem.setAttributeKey(bean.getAttributeKey());
        String url = bean.getUrl();
        // buildUpon keeps the path and any existing query of the URL, and the three parameters are
        // appended after it. Example: a URL that already has "?a=1" becomes
        // "?a=1&clientId=…&homeId=…&lang=…".
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (bean.isIsNeedDeal()) {
            builder.appendQueryParameter("clientId", Wgine.appId)
                    .appendQueryParameter("homeId", String.valueOf(homeId))
                    .appendQueryParameter("lang", Locale.getDefault().getLanguage());
        }

        String newUrl = builder.build().toString();
        beanItem.setUrl(newUrl);
        // Only the exact string "0" turns the discount marker off. Any other value, including
        // null, turns it on.
        if (TextUtils.equals(bean.getIconShow(), "0")) {
            beanItem.setDiscounts(false);
        } else {
            beanItem.setDiscounts(true);
        }

        return beanItem;
    }

    /**
     * Besides storing the open flag, it always hides the more-service entry, so getMoreService and
     * getMessageAndHelpCenter drop that entry until a later successful integration fetch sets
     * visibility again.
     */
    @Override
    public void setThirdServiceFlag(boolean flag) {
        PreferencesUtil.set("common_personal_more_service_is_open", flag);
        PreferencesUtil.set("common_personal_more_service_is_visiable", false);
    }

    /**
     * Reads the flag written by setThirdServiceFlag; it is false until something stores it.
     */
    @Override
    public boolean getThirdServiceFlag() {
        return PreferencesUtil.getBoolean("common_personal_more_service_is_open", false);
    }

    /**
     * Returns the shared static list itself, so the caller sees later clears and refills made by
     * requestThirdIntegration.
     */
    @Override
    public List<SingleServiceBean> getThirdServiceList() {
        return thirdBeans;
    }

    /**
     * Stores the flag that getHealthHomeBean reads when it decides whether to add the
     * health-center item.
     */
    @Override
    public void setHealthCenterFlag(boolean flag) {
        PreferencesUtil.set("common_personal_health_center_is_open", flag);
    }

    /**
     * Defaults to false, so the health-center item is hidden until the flag is set to true.
     */
    @Override
    public boolean getHealthCenterFlag() {
        return PreferencesUtil.getBoolean("common_personal_health_center_is_open", false);
    }

    /**
     * 更新消息中心，帮助反馈红点状态(家庭消息，通告，系统消息，反馈列表红点状态)
     */
    @Override
    public void updateRedDot() {
        // Starts three independent requests. Their callbacks can finish in any order, and each one
        // only writes preference flags and possibly sends a what code. The flags are read later by
        // change when the menu is rebuilt.
        mPersonalBusiness.requestMessageUserNew(new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                LogUtil.e(TAG, businessResponse.getErrorMsg() + businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                // The stored value is a cached copy for the tab dot. The same boolean is also sent
                // with code 16 so the tab can update right away.
                PreferencesUtil.set("personal_tab_has_new", aBoolean);
                resultSuccess(WHAT_REFRESH_TAB, aBoolean);
            }
        });


        mPersonalBusiness.requestMessageNew(new Business.ResultListener<MessageHasNew>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {

            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, MessageHasNew messageHasNew, String s) {
                // A null body is skipped, and the three message flags keep their previous values.
                if (null != messageHasNew) {
                    // True when any of the three kinds has something new. Example: alarm false,
                    // family true, notification false gives true. All three flags are stored
                    // before the code 17 message is sent.
                    boolean isNeedRefresh = messageHasNew.isAlarm() || messageHasNew.isFamily() || messageHasNew.isNotification();
                    PreferencesUtil.set("message_alarm_has_new", messageHasNew.isAlarm());
                    PreferencesUtil.set("message_family_has_new", messageHasNew.isFamily());
                    PreferencesUtil.set("message_notification_has_new", messageHasNew.isNotification());
                    resultSuccess(WHAT_REFRESH_LIST, isNeedRefresh);
                }
            }
        });


        // The feedback service is optional; when it is not registered, the feedback flag is simply
        // not updated.
        FeedbackService feedbackService = MicroContext.getServiceManager().findServiceByInterface(FeedbackService.class.getName());
        if (feedbackService != null) {
            feedbackService.feedbackUnRead(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // The unread count is taken from the raw response result rather than from the
                    // Boolean argument of the callback.
                    String result = businessResponse.getResult() == null ? null : String.valueOf(businessResponse.getResult());
                    if (!TextUtils.isEmpty(result)) {
                        // Text that is not numeric makes parseInt throw; the exception is
                        // swallowed, so the flag stays as it was and no message is sent.
                        try {
                            int unRead = Integer.parseInt(result);
                            // A message is sent only when the stored state flips. Example: 3
                            // unread with the flag false sets it true and sends a refresh; 3
                            // unread with the flag already true does nothing; 0 unread with the
                            // flag true clears it and sends a refresh. A negative count matches
                            // neither branch.
                            if (unRead > 0 && !PreferencesUtil.getBoolean("message_feedback_new", false)) {
                                PreferencesUtil.set("message_feedback_new", true);
                                resultSuccess(WHAT_REFRESH_LIST, true);
                            } else if (unRead == 0 && PreferencesUtil.getBoolean("message_feedback_new", false)) {
                                PreferencesUtil.set("message_feedback_new", false);
                                resultSuccess(WHAT_REFRESH_LIST, true);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Returns an empty string when no user is logged in, so callers never receive null for a
     * missing user.
     */
    @Override
    public String getNickName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        return user.getNickName();
    }

    /**
     * Prefers the mobile number. When it is empty, the username is returned only if
     * CommonUtil.isEmail accepts it, otherwise an empty string; a missing user also gives an empty
     * string.
     */
    @Override
    public String getUserName() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return "";
        }
        String phone = user.getMobile();
        if (TextUtils.isEmpty(phone)) {
            String email = user.getUsername();
            if (CommonUtil.isEmail(email)) return email;
            return "";
        }
        return phone;
    }


    // 获取个人中心的列表
    @Override
    public ArrayList<MenuBean> getPersonalCenterMenuList() {
        // The remote switch defaults to true, and it also stays true when no Tangram service is
        // registered. So the JSON layout is used unless it is explicitly turned off.
        TangramApiService tangramApiService = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        boolean isUseJson = true;
        if (tangramApiService != null) {
            isUseJson = tangramApiService.path("personalcenter:config").valueBoolean("use_local_json", true);
        }
        // Reads the "my" section of configList.json. The file is parsed even when the switch is
        // off, but its result is then ignored.
        ArrayList<PersonalMenuBean> beans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "my");
        // Falls back to the fixed default layout when the switch is off or parsing returns null.
        // An empty parsed list still takes the config path.
        if (!isUseJson || beans == null) {
            return getDefaultMenuBeans();
        }
        return getConfigMenuBeans(beans);
    }

    /**
     * Walks the configured entries in order and appends one group per entry. Then it inserts the
     * advertising group and converts everything with MenuUtils.
     */
    private ArrayList<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> beans) {
        List<List<IMenuBean>> resultList = new ArrayList<>();
        // An empty or null config returns the converted empty list straight away, so in that case
        // no advertising group is added either.
        if (beans == null || beans.size() <= 0) {
            return (ArrayList<MenuBean>) MenuUtils.IMenuBeansChangeToMenuBeans(resultList, this);
        }

        for (int i = 0; i < beans.size(); i++) {
            PersonalMenuBean bean = beans.get(i);
            // Entries that are null or have an empty type are skipped and produce no group at all.
            if (bean != null && !TextUtils.isEmpty(bean.getType())) {
                int type;
                // The type string is first mapped to a number and then dispatched on that number.
                // A new type needs a case in both switches, otherwise it falls to -1 and is
                // handled as a plain link item.
                switch (bean.getType()) {
                    case "message":
                        type = 3;
                        break;

                    case "help":
                        type = 5;
                        break;

                    case "avatar":
                        type = 0;
                        break;

                    case "healthCenter":
                        type = 4;
                        break;

                    case "family":
                        type = 2;
                        break;

                    case "exit":
                        type = 8;
                        break;

                    case "setting":
                        type = 10;
                        break;

                    case "empty":
                        type = 9;
                        break;

                    case "mall":
                        type = 6;
                        break;

                    case "moreService":
                        type = 7;
                        break;

                    case "thirdService":
                        type = 1;
                        break;

                    case "outdoorOfflineStore":
                        type = 11;
                        break;
                    case "deviceList":
                        type = 12;
                        break;
                    default:
                        type = -1;
                        break;
                }

                // Every builder group is added only when it is non-null and non-empty. A hidden
                // entry therefore leaves no gap, and spacing is left to the explicit "empty"
                // entries.
                switch (type) {
                    case 0: {
                        List<IMenuBean> headMenu = getHeadMenu();
                        if (headMenu != null && headMenu.size() > 0)
                            resultList.add(headMenu);
                    }
                    break;
                    case 1: {
                        List<IMenuBean> thirdServiceMenu = getThirdServiceMenu();
                        if (thirdServiceMenu != null && thirdServiceMenu.size() > 0)
                            resultList.add(thirdServiceMenu);
                    }
                    break;
                    case 2: {
                        List<IMenuBean> homePage = getHomePage();
                        if (homePage != null && homePage.size() > 0)
                            resultList.add(homePage);
                    }
                    break;
                    case 3: {
                        List<IMenuBean> messageCenter = getMessageCenter();
                        if (messageCenter != null && messageCenter.size() > 0)
                            resultList.add(messageCenter);
                    }
                    break;
                    case 4: {
                        List<IMenuBean> healthHomeBeans = getHealthHomeBean();
                        if (healthHomeBeans != null && healthHomeBeans.size() > 0)
                            resultList.add(healthHomeBeans);
                    }
                    break;
                    case 5: {
                        List<IMenuBean> faq = getFaq();
                        if (faq != null && faq.size() > 0)
                            resultList.add(faq);
                    }
                    break;
                    case 6: {
                        List<IMenuBean> mall = getMall();
                        if (mall != null && mall.size() > 0)
                            resultList.add(mall);
                    }
                    break;
                    case 7: {
                        List<IMenuBean> moreService = getMoreService();
                        if (moreService != null && moreService.size() > 0)
                            resultList.add(moreService);
                    }
                    break;
                    case 8: {
                        List<IMenuBean> temporary = getTemporaryMenu();
                        if (temporary != null && temporary.size() > 0)
                            resultList.add(temporary);
                    }
                    break;
                    case 9: {
                        // Spacer entries are added whenever getEmptyMenuBean returns a list; it
                        // returns null only when none of the spacer's bound types produces a
                        // visible group.
                        List<IMenuBean> empty = getEmptyMenuBean(bean, beans);
                        if (empty != null) resultList.add(empty);
                    }
                    break;
                    case 10: {
                        List<IMenuBean> settingMenu = getSettingMenu();
                        if (settingMenu != null && settingMenu.size() > 0)
                            resultList.add(settingMenu);
                    }
                    break;
                    case 11: {
                        // Shown only when both flags are true. The pack-config value overrides the
                        // resource default for the store flag, while the outdoor flag is read from
                        // resources only.
                        Resources resources = MicroContext.getApplication().getResources();
                        boolean isSupportOutdoorOfflineStore = PackConfig.getBoolean("is_support_outdoor_offline_store", resources.getBoolean(R.bool.is_support_outdoor_offline_store));
                        boolean isOutdoorSupport = MicroContext.getApplication().getResources().getBoolean(R.bool.is_outdoor_support);
                        if (isSupportOutdoorOfflineStore && isOutdoorSupport) {
                            List<IMenuBean> outdoorOfflineStoreMenu = getOutdoorOfflineEntry();
                            if (outdoorOfflineStoreMenu != null && outdoorOfflineStoreMenu.size() > 0)
                                resultList.add(outdoorOfflineStoreMenu);
                        }
                    }
                    break;
                    case 12:
                        // Controlled by a resource boolean only. getDeviceListEntry always returns
                        // one item, so no size check is needed here.
                        boolean isSupportDeviceListEntry = MicroContext.getApplication().getResources().getBoolean(R.bool.is_usercenter_show_devicelist);
                        if (isSupportDeviceListEntry) {
                            List<IMenuBean> deviceListMenu = getDeviceListEntry();
                            resultList.add(deviceListMenu);
                        }
                        break;
                    default:
                        // Unknown types, mapped to -1, become a single-item group built from the
                        // entry's own icon, title and URL. Entries without a title produce
                        // nothing.
                        List<IMenuBean> data = new ArrayList<>();
                        IMenuBean menuBean = convertToMenuBean(bean);
                        if (menuBean != null) {
                            data.add(menuBean);
                            resultList.add(data);
                        }
                        break;
                }
            }
        }

        List<IMenuBean> advertisingBean = getAdvertisingBean();
        // Runs after the loop, so the advertising group sits second, right after the first
        // configured group. When no configured group was added, it is the only group.
        resultList.add(Math.min(1, resultList.size()), advertisingBean);
        return (ArrayList<MenuBean>) MenuUtils.IMenuBeansChangeToMenuBeans(resultList, this);
    }

    /**
     * 填充空白布局
     */
    private List<IMenuBean> getEmptyMenuBean(PersonalMenuBean bean, List<PersonalMenuBean> beans) {
        // A spacer with bind types is kept only if some configured entry whose type matches one of
        // those bind types yields a non-empty list through getMenuBeansByType. A spacer without
        // bind types is always kept.
        String[] bindType = bean.getBindTypes();
        if (bindType != null && bindType.length > 0) {
            // The inner break only ends the scan of bind types for the current entry. The outer
            // loop keeps going, so hasPosition ends up as the last matching index, and only the -1
            // versus found distinction is used.
            int hasPosition = -1;
            for (int j = 0; j < beans.size(); j++) {
                PersonalMenuBean menuBean = beans.get(j);
                for (int k = 0; k < bindType.length; k++) {
                    if (bindType[k].equals(menuBean.getType())) {
                        List<IMenuBean> menuBeans = getMenuBeansByType(menuBean);
                        if (menuBeans != null && menuBeans.size() > 0) {
                            hasPosition = j;
                            break;
                        }
                    }
                }
            }
            // No bound type is visible, so the spacer is dropped; getConfigMenuBeans checks for
            // this null.
            if (hasPosition == -1) {
                return null;
            }
        }

        List<IMenuBean> data = new ArrayList<>();
        IMenuBean menuBean = new IMenuBean();
        menuBean.setTag("empty");
        // The spacer's configured height is carried in the title-size field of the placeholder
        // item tagged "empty".
        menuBean.setTitleSize(bean.getHeight());
        data.add(menuBean);
        return data;
    }


    /**
     * Used only to test whether a bound entry would be visible. Only the types named below return
     * a builder's list; "empty" and every other type return the empty list created at the start. A
     * spacer bound to, for example, "thirdService" or "healthCenter" therefore never appears.
     */
    private List<IMenuBean> getMenuBeansByType(PersonalMenuBean bean) {
        List<IMenuBean> data = new ArrayList<>();
        if (bean == null || bean.getType() == null) {
            return data;
        }

        switch (bean.getType()) {
            case "avatar":
                data = getHeadMenu();
                break;

            case "family":
                data = getHomePage();
                break;

            case "message":
                data = getMessageCenter();
                break;

            case "help":
                data = getFaq();
                break;

            case "mall":
                data = getMall();
                break;

            case "moreService":
                // getMoreService can return null here, which is why getEmptyMenuBean checks the
                // result for null.
                data = getMoreService();
                break;

            case "exit":
                data = getTemporaryMenu();
                break;

            case "setting":
                data = getSettingMenu();
                break;
            case "empty":
                break;
            default:
                List<IMenuBean> defaultMenus = new ArrayList<>();
                IMenuBean menuBean = convertToMenuBean(bean);
                if (menuBean != null) {
                    defaultMenus.add(menuBean);
                }
                break;
        }
        return data;
    }

    /**
     * Turns a plain config entry into a single menu item. It returns a blank item when the entry
     * is null and null when the entry's title is empty.
     */
    private IMenuBean convertToMenuBean(PersonalMenuBean bean) {
        IMenuBean menuBean = new IMenuBean();
        if (bean != null) {
            try {
                // getIdentifier returns 0 when no drawable has that name, and the icon is then
                // left unset. An exception from the lookup is printed and conversion continues
                // without an icon.
                int resId = mContext.getResources().getIdentifier(bean.getIcon(), "drawable", mContext.getPackageName());
                if (resId != 0) {
                    menuBean.setIconResId(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The title check comes after the icon lookup, so an entry without a title is rejected
            // even if its icon resolved.
            if (TextUtils.isEmpty(bean.getTitle()))
                return null;
            menuBean.setTitle(bean.getTitle());
            // The URL is turned into a router URI only when it is present, otherwise the item has
            // no target.
            if (!TextUtils.isEmpty(bean.getUrl()))
                menuBean.setTarget(RouterConstants.getUri(bean.getUrl()));
            menuBean.setTag(bean.getType());
        }
        return menuBean;
    }


    /**
     * Fixed layout used when the JSON config is off or unreadable. It has no advertising group,
     * and it groups message, help, mall, scan and more service together through
     * getMessageAndHelpCenter.
     */
    private ArrayList<MenuBean> getDefaultMenuBeans() {
        List<List<IMenuBean>> menuBeans = new ArrayList<>();

        /* 头像 */
        menuBeans.add(getHeadMenu());
        /* 第三方提供的服务 */
        List<IMenuBean> thirdServiceMenu = getThirdServiceMenu();
        // The third-service group is added only when getThirdServiceMenu finds entries in the
        // shared list; otherwise that method returns null and the group is skipped.
        if (thirdServiceMenu != null) {
            menuBeans.add(thirdServiceMenu);
        }

        /* 家庭管理功能 */
        menuBeans.add(getHomePage());

        /* 帮助和消息中心 */
        menuBeans.add(getMessageAndHelpCenter());
        /* 健康中心 */
        menuBeans.add(getHealthHomeBean());

        // 退出体验账号
        menuBeans.add(getTemporaryMenu());

        // The default layout goes through IPersonalMenuBeansChangeToMenuBeans, while the config
        // path uses IMenuBeansChangeToMenuBeans, so the two paths are converted by different
        // MenuUtils methods.
        return (ArrayList<MenuBean>) MenuUtils.IPersonalMenuBeansChangeToMenuBeans(menuBeans, this);
    }

    /**
     * Adjusts one converted item from its source IMenuBean. It sets event names by icon, click key
     * and tag, and sets red-dot state from the flags that updateRedDot and the common-config fetch
     * stored.
     */
    @Override
    public void change(MenuBean originMenu, IMenuBean iMenuBean) {
        if ("personal_me_verify".equals(iMenuBean.getIcon())) {
            originMenu.setEventName("event_profile_phone");
        }

        // The click key picks the event name. For "more_service" the second assignment is the one
        // that remains.
        if (iMenuBean.getClick() != null) {
            switch (iMenuBean.getClick()) {
                case "family":
                    originMenu.setEventName("12CcnbbvnPSaJjkkhgLba");
                    break;
                case "message":
                    originMenu.setEventName("4OvyEdiLK9KUNq1AQiHZM");
                    break;
                case "help_center":
                    originMenu.setEventName("3d3afeb5377d0eb737f1bbb164f76ec4");
                    break;
                case "scan":
                    originMenu.setEventName("5f41264617d4e0abbe955c91be405b15");
                    break;
                case "more_service":
                    originMenu.setEventName("4VzodLLDpFRLVXFuMflAJ");
                    originMenu.setEventName("4Hvstmb44rDapaK1nprXT");
                    break;
                case "setting":
                    originMenu.setEventName("4Hvstmb44rDapaK1nprXT");
                    break;
                default:
                    break;
            }
        }

        // Items with this icon first take their dot from the secure-preference flag. The
        // message-tag check further down runs after this one and overwrites the dot for items
        // tagged "message".
        if ("personal_icon_big_message".equals(iMenuBean.getIcon())) {
            boolean hasMessageNew = TYSecurityPreferenceGlobalUtil.getBoolean("message_has_new");
            originMenu.setNeedShowRedDot(hasMessageNew);
        }


        if (!TextUtils.isEmpty(iMenuBean.getTag())) {
            if ("taste".equals(iMenuBean.getTag())) {
                switch (iMenuBean.getTag()) {
                    case "scan":
                        originMenu.setEventName("event_scan_enter");
                        break;
                    case "taste":
                        originMenu.setEventName("event_experience_in_person_center");
                        break;
                    default:
                        break;
                }
            }

        }

        // hasNew is true only when all three message flags are false, so the dot is shown when any
        // of them is true. Example: alarm false, family true, notification false gives hasNew
        // false and a visible dot. getMessageCenter items carry both this tag and the icon above,
        // so this result wins for them.
        if ("message".equals(iMenuBean.getTag())) {
            boolean hasNew = !PreferencesUtil.getBoolean("message_alarm_has_new", false) && !PreferencesUtil.getBoolean("message_family_has_new", false) && !PreferencesUtil.getBoolean("message_notification_has_new", false);
            originMenu.setNeedShowRedDot(!hasNew);
        }


        // The help-center dot mirrors the feedback flag that updateRedDot sets from the unread
        // feedback count.
        if ("personal_icon_big_help_center".equals(iMenuBean.getIcon())) {
            boolean feedbackNew = PreferencesUtil.getBoolean("message_feedback_new", false);
            originMenu.setNeedShowRedDot(feedbackNew);
        }
    }

    /**
     * Returns one family-management item only when the link config shows it and home management is
     * supported; otherwise it returns an empty list, which the config path skips and the default
     * path adds as is.
     */
    private List<IMenuBean> getHomePage() {
        List<IMenuBean> homeMenuList = new ArrayList<>();
        LinkBean homePageLinkBean = ConfigUtils.path("family_manager", RouterConstants.getUri("family_manage"));
        if (homePageLinkBean.isShow() && FamilyConfigUtil.isSupportHomeManager()) {
            IMenuBean familyManageBean = new IMenuBean();
            familyManageBean.setTitle(MicroContext.getApplication().getString(R.string.family_manage));
            familyManageBean.setClick("family");
            familyManageBean.setIcon("personal_icon_big_family");
            familyManageBean.setTag("family");
            familyManageBean.setBigIcon("mine_cell_home_IC3_S11");
            familyManageBean.setIconResId(R.drawable.personal_icon_family);
            familyManageBean.setBigIconResId(R.drawable.personal_icon_big_family);
            familyManageBean.setTarget(homePageLinkBean.getLink());
            familyManageBean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_family));
            homeMenuList.add(familyManageBean);
        }
        return homeMenuList;
    }

    /**
     * Always returns exactly one item with no link-config check. The gating is done by the caller
     * in getConfigMenuBeans.
     */
    private List<IMenuBean> getOutdoorOfflineEntry() {
        List<IMenuBean> outdoorOfflineEntryList = new ArrayList<>();
        IMenuBean outdoorOfflineEntry = new IMenuBean();
        outdoorOfflineEntry.setTitle(MicroContext.getApplication().getString(R.string.ty_outdoor_offline_store));
        outdoorOfflineEntry.setTag("outdoorOfflineStore");
        outdoorOfflineEntry.setIconResId(R.drawable.personal_icon_outdoor_offline_store);
        outdoorOfflineEntry.setTarget("outdoor_offline_store_setting");
        outdoorOfflineEntry.setBigIcon("me_cell_store");
        outdoorOfflineEntryList.add(outdoorOfflineEntry);
        return outdoorOfflineEntryList;
    }

    /**
     * Always returns exactly one item; the resource flag check is done by the caller.
     */
    private List<IMenuBean> getDeviceListEntry() {
        List<IMenuBean> deviceListEntryList = new ArrayList<>();
        IMenuBean deviceListEntry = new IMenuBean();
        deviceListEntry.setTitle(MicroContext.getApplication().getString(R.string.ty_device_list_entry));
        deviceListEntry.setTag("deviceList");
        deviceListEntry.setBigIcon("me_cell_device");
        deviceListEntry.setTarget("sub_device_list");
        deviceListEntryList.add(deviceListEntry);
        return deviceListEntryList;
    }

    /**
     * Single-item group for the message center, shown when its link config is visible. Its icon
     * and tag are the keys that change uses to attach the message red dot.
     */
    private List<IMenuBean> getMessageCenter() {
        List<IMenuBean> menuList = new ArrayList<>();
        LinkBean messageCenterLinkBean = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"));
        if (messageCenterLinkBean.isShow()) {
            IMenuBean messageCenter = new IMenuBean();
            messageCenter.setTitle(MicroContext.getApplication().getString(R.string.message_center));
            messageCenter.setIcon("personal_icon_big_message");
            messageCenter.setClick("message");
            messageCenter.setTag("message");
            messageCenter.setBigIcon("mine_cell_message_IC3_S1");
            messageCenter.setIconResId(R.drawable.personal_icon_message);
            messageCenter.setBigIconResId(R.drawable.personal_icon_big_message);
            messageCenter.setTarget(messageCenterLinkBean.getLink());
            messageCenter.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_info));
            menuList.add(messageCenter);
        }
        return menuList;
    }

    /**
     * On API level 21 and above the group holds at most the help-center item. Below 21 it holds a
     * FAQ link item and a feedback item instead. All of these require the FAQ flag.
     */
    private List<IMenuBean> getFaq() {
        List<IMenuBean> menuList = new ArrayList<>();
        // A pack-config value overrides the resource default; the same key and fallback are used
        // in getMessageAndHelpCenter.
        boolean isSupportFAQ = PackConfig.getBoolean("is_about_menu_faq_need", MicroContext.getApplication().getResources().getBoolean(R.bool.is_about_menu_faq_need));
        if (isSupportFAQ && Build.VERSION.SDK_INT >= 21) {
            LinkBean helpCenterLinkBean = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"));
            if (helpCenterLinkBean.isShow()) {
                IMenuBean ifmFAQCenter = new IMenuBean();
                ifmFAQCenter.setTitle(MicroContext.getApplication().getString(R.string.help_center));
                ifmFAQCenter.setClick("help_center");
                ifmFAQCenter.setTag("help");
                ifmFAQCenter.setBigIcon("mine_cell_FAQ_IC3_S6");
                ifmFAQCenter.setIconResId(R.drawable.personal_icon_helpcenter);
                ifmFAQCenter.setIcon("personal_icon_big_help_center");
                ifmFAQCenter.setTarget(helpCenterLinkBean.getLink());
                ifmFAQCenter.setBigIconResId(R.drawable.personal_icon_big_help_center);
                ifmFAQCenter.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_help));
                menuList.add(ifmFAQCenter);
            }
        }

        if (isSupportFAQ && Build.VERSION.SDK_INT < 21) {
            IMenuBean ifmFAQ = new IMenuBean();
            ifmFAQ.setTitle(MicroContext.getApplication().getString(R.string.feedback_faq));
            ifmFAQ.setClick("1");
            ifmFAQ.setIcon("ty_about_help");
            ifmFAQ.setBigIcon("mine_cell_FAQ_IC3_S6");
            ifmFAQ.setTag("help");
            ifmFAQ.setIconResId(R.drawable.personal_icon_helpcenter);
            ifmFAQ.setNeedToken("0");
            // Uses the FAQ URL cached by updateCommonConfig. Before that fetch succeeds the target
            // is an empty string.
            String url = PreferencesUtil.getString("common_config_faq");
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            ifmFAQ.setTarget(url);
            ifmFAQ.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_problem));
            menuList.add(ifmFAQ);
        }

        if (isSupportFAQ && Build.VERSION.SDK_INT < 21) {
            IMenuBean ifmFeedback = new IMenuBean();
            ifmFeedback.setTitle(MicroContext.getApplication().getString(R.string.menu_title_feed_back));
            ifmFeedback.setClick("feedback");
            ifmFeedback.setBigIcon("mine_cell_FAQ_IC3_S6");
            ifmFeedback.setIconResId(R.drawable.personal_icon_helpcenter);
            ifmFeedback.setIcon("ty_feedback_icon");
            ifmFeedback.setTag("help");
            ifmFeedback.setTarget(RouterConstants.getUri("helpAndFeedBack"));
            ifmFeedback.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_feedback));
            menuList.add(ifmFeedback);
        }
        return menuList;
    }

    /**
     * Returns null, not an empty list, when intelligence is supported. Callers and
     * getEmptyMenuBean therefore check for null.
     */
    private List<IMenuBean> getMoreService() {
        boolean isSupport = SmartServiceHelper.isSupportIntelligence();
        if (isSupport) return null;
        List<IMenuBean> moreServiceMenu = new ArrayList<>();
        // International builds also require the recommend-service flag, whose pack config
        // overrides the resource default. Other regions depend only on the visibility preference
        // that requestThirdIntegration writes and setThirdServiceFlag clears.
        if (TYRegionEnum.INTERNATION == TYAppConfig.getRegionType()) {
            Context context = MicroContext.getApplication();
            Resources resources = context.getResources();
            boolean isRecommendServiceSupport = resources.getBoolean(R.bool.is_recommend_service_support);
            if (PackConfig.getBoolean("is_recommend_service_support", isRecommendServiceSupport) && PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
                LinkBean linkBean = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"));
                if (linkBean.isShow()) {
                    IMenuBean item = new IMenuBean();
                    item.setTitle(MicroContext.getApplication().getString(R.string.more_service_recommand_service));
                    item.setClick("more_service");
                    item.setTag("moreService");
                    item.setBigIcon("mine_cell_features_IC3_S5");
                    item.setIconResId(R.drawable.personal_icon_moreserve);
                    item.setTarget(linkBean.getLink());
                    item.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_more));
                    moreServiceMenu.add(item);
                }
            }
        } else {
            if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
                LinkBean linkBean = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"));
                if (linkBean.isShow()) {
                    IMenuBean item = new IMenuBean();
                    item.setTitle(MicroContext.getApplication().getString(R.string.more_service_recommand_service));
                    item.setClick("more_service");
                    item.setTag("moreService");
                    item.setBigIcon("mine_cell_features_IC3_S5");
                    item.setIconResId(R.drawable.personal_icon_moreserve);
                    item.setTarget(linkBean.getLink());
                    item.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_me_more));
                    moreServiceMenu.add(item);
                }
            }
        }
        return moreServiceMenu;
    }

    /**
     * Returns null when intelligence is supported or the health-center flag is off, and a one-item
     * group otherwise.
     */
    private List<IMenuBean> getHealthHomeBean() {
        boolean isSupport = SmartServiceHelper.isSupportIntelligence();
        if (isSupport) return null;
        List<IMenuBean> resultHealthHomeBean = new ArrayList<>();
        boolean health_center_is_shown = getHealthCenterFlag();
        if (health_center_is_shown) {
            IMenuBean bean = new IMenuBean();
            bean.setTitle(MicroContext.getApplication().getString(R.string.ty_health_center));
            bean.setBigIcon("mine_cell_health_IC3_S9");
            bean.setIconResId(R.drawable.personal_icon_healthcenter);
            bean.setTag("healthCenter");
            resultHealthHomeBean.add(bean);
            return resultHealthHomeBean;
        }
        return null;
    }

    /**
     * The order entry needs a registered mall service that reports mall support and returns a
     * non-empty user-center URL; the URL becomes the item's target.
     */
    private List<IMenuBean> getMall() {
        List<IMenuBean> mallListMenu = new ArrayList<>();
        TuyaMallService tuyaMallService = MicroContext.findServiceByInterface(TuyaMallService.class.getName());
        if (tuyaMallService != null && tuyaMallService.isSupportMall()) {
            String mallUserCenterUrl = tuyaMallService.getMallUserCenterUrl();
            if (!TextUtils.isEmpty(mallUserCenterUrl)) {
                IMenuBean ifm_store = new IMenuBean();
                ifm_store.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_myorder));
                ifm_store.setClick("order");
                ifm_store.setTag("mall");
                ifm_store.setBigIcon("mine_cell_mall_IC3_S9");
                ifm_store.setIconResId(R.drawable.personal_icon_mall);
                ifm_store.setTarget(mallUserCenterUrl);
                mallListMenu.add(ifm_store);
            }
        }
        return mallListMenu;
    }

    /**
     * Combined group for the default layout, in this order: message, help center (API level 21 and
     * above), mall order, scan, FAQ (below 21), more service and feedback (below 21). Each item is
     * added only when its own condition holds, so the group can be empty.
     */
    public List<IMenuBean> getMessageAndHelpCenter() {
        Context context = MicroContext.getApplication();
        Resources resources = context.getResources();
        boolean isSupportFAQ = PackConfig.getBoolean("is_about_menu_faq_need", resources.getBoolean(R.bool.is_about_menu_faq_need));
        boolean isScanSupport = PackConfig.getBoolean("is_scan_support", resources.getBoolean(R.bool.is_scan_support));
        List<IMenuBean> menuList = new ArrayList<>();

        LinkBean messageCenterLinkBean = ConfigUtils.path("message_center", RouterConstants.getUri("messageCenter"));
        if (messageCenterLinkBean.isShow()) {
            IMenuBean messageCenter = new IMenuBean();
            messageCenter.setTitle(context.getString(R.string.message_center));
            messageCenter.setIcon("personal_icon_big_message");
            messageCenter.setClick("message");
            messageCenter.setTag("message");
            messageCenter.setBigIcon("mine_cell_message_IC3_S1");
            messageCenter.setIconResId(R.drawable.personal_icon_message);
            messageCenter.setBigIconResId(R.drawable.personal_icon_big_message);
            messageCenter.setTarget(messageCenterLinkBean.getLink());
            messageCenter.setItemContentDesc(context.getString(R.string.auto_test_me_info));
            menuList.add(messageCenter);
        }

        if (isSupportFAQ && Build.VERSION.SDK_INT >= 21) {
            LinkBean helpCenterLinkBean = ConfigUtils.path("help_center", RouterConstants.getUri("helpCenter"));
            if (helpCenterLinkBean.isShow()) {
                IMenuBean ifmFAQCenter = new IMenuBean();
                ifmFAQCenter.setTitle(context.getString(R.string.help_center));
                ifmFAQCenter.setClick("help_center");
                ifmFAQCenter.setTag("help");
                ifmFAQCenter.setBigIcon("mine_cell_FAQ_IC3_S6");
                ifmFAQCenter.setIconResId(R.drawable.personal_icon_helpcenter);
                ifmFAQCenter.setIcon("personal_icon_big_help_center");
                ifmFAQCenter.setTarget(helpCenterLinkBean.getLink());
                ifmFAQCenter.setBigIconResId(R.drawable.personal_icon_big_help_center);
                ifmFAQCenter.setItemContentDesc(context.getString(R.string.auto_test_me_help));
                menuList.add(ifmFAQCenter);
            }
        }

        TuyaMallService tuyaMallService = MicroContext.findServiceByInterface(TuyaMallService.class.getName());
        if (tuyaMallService != null && tuyaMallService.isSupportMall()) {
            String mallUserCenterUrl = tuyaMallService.getMallUserCenterUrl();
            if (!TextUtils.isEmpty(mallUserCenterUrl)) {
                IMenuBean ifm_store = new IMenuBean();
                ifm_store.setTitle(context.getString(R.string.ty_profile_myorder));
                ifm_store.setClick("order");
                ifm_store.setTag("mall");
                ifm_store.setBigIcon("mine_cell_mall_IC3_S9");
                ifm_store.setIconResId(R.drawable.personal_icon_mall);
                ifm_store.setTarget(mallUserCenterUrl);
                menuList.add(ifm_store);
            }
        }


        if (isScanSupport) {
            // The scan route carries an extra_source_from query parameter, and it is used as the
            // default link unless the config overrides it.
            LinkBean linkBeanScan = ConfigUtils.path("scan", RouterConstants.getUri("scan?extra_source_from=1"));
            if (linkBeanScan.isShow()) {
                IMenuBean scan = new IMenuBean();
                scan.setTitle(context.getString(R.string.ty_profile_scan));
                scan.setClick("scan");
                scan.setIcon("personal_icon_big_scan");
                scan.setBigIcon("navbar_scanning_IC3_N1");
                scan.setIconResId(R.drawable.personal_icon_big_scan);
                scan.setBigIconResId(R.drawable.personal_icon_big_scan);
                scan.setTag("scan");
                scan.setTarget(linkBeanScan.getLink());
                scan.setItemContentDesc(context.getString(R.string.auto_test_me_scan));
                menuList.add(scan);
            }
        }

        if (isSupportFAQ && Build.VERSION.SDK_INT < 21) {
            IMenuBean ifmFAQ = new IMenuBean();
            ifmFAQ.setTitle(MicroContext.getApplication().getString(R.string.feedback_faq));
            ifmFAQ.setClick("1");
            ifmFAQ.setIcon("ty_about_help");
            ifmFAQ.setTag("help");
            ifmFAQ.setBigIcon("mine_cell_FAQ_IC3_S6");
            ifmFAQ.setIconResId(R.drawable.personal_icon_helpcenter);
            ifmFAQ.setNeedToken("0");
            String url = PreferencesUtil.getString("common_config_faq");
            if (TextUtils.isEmpty(url)) {
                url = "";
            }
            ifmFAQ.setTarget(url);
            ifmFAQ.setItemContentDesc(context.getString(R.string.auto_test_me_problem));
            menuList.add(ifmFAQ);
        }

        // Unlike getMoreService, this check does not look at the intelligence support or the
        // region, only at the visibility preference and the link config.
        if (PreferencesUtil.getBoolean("common_personal_more_service_is_visiable")) {
            LinkBean linkBean = ConfigUtils.path("more_service", RouterConstants.getUri("more_service"));
            if (linkBean.isShow()) {
                IMenuBean item = new IMenuBean();
                item.setTitle(context.getString(R.string.more_service_recommand_service));
                item.setClick("more_service");
                item.setTag("moreService");
                item.setBigIcon("mine_cell_features_IC3_S5");
                item.setIconResId(R.drawable.personal_icon_moreserve);
                item.setTarget(linkBean.getLink());
                item.setItemContentDesc(context.getString(R.string.auto_test_me_more));
                menuList.add(item);
            }
        }

        if (isSupportFAQ && Build.VERSION.SDK_INT < 21) {
            IMenuBean ifmFeedback = new IMenuBean();
            ifmFeedback.setTitle(context.getString(R.string.menu_title_feed_back));
            ifmFeedback.setClick("feedback");
            ifmFeedback.setBigIcon("mine_cell_FAQ_IC3_S6");
            ifmFeedback.setIconResId(R.drawable.personal_icon_helpcenter);
            ifmFeedback.setIcon("ty_feedback_icon");
            ifmFeedback.setTag("help");
            ifmFeedback.setTarget(RouterConstants.getUri("helpAndFeedBack"));
            ifmFeedback.setItemContentDesc(context.getString(R.string.auto_test_me_feedback));
            menuList.add(ifmFeedback);
        }

        return menuList;
    }

    /**
     * Static so it can be built without a model instance. It returns an empty list when the
     * setting link is hidden, and that group is then skipped in the config path.
     */
    public static List<IMenuBean> getSettingMenu() {
        List<IMenuBean> list = new ArrayList<>();
        LinkBean linkBean = ConfigUtils.path("setting", RouterConstants.getUri("setting"));
        if (linkBean.isShow()) {
            IMenuBean menuBean = new IMenuBean();
            menuBean.setTitle(MicroContext.getApplication().getString(R.string.activity_title_setting));
            menuBean.setClick("setting");
            menuBean.setTag("setting");
            menuBean.setBigIcon("popover_management_IC3_N1");
            menuBean.setIconResId(R.drawable.personal_icon_setting);
            menuBean.setTarget(linkBean.getLink());
            list.add(menuBean);
        }
        return list;
    }

    /**
     * Returns the exit-experience item only for a temporary user, otherwise an empty list.
     */
    public static List<IMenuBean> getTemporaryMenu() {
        List<IMenuBean> temporaryMenu = new ArrayList<>();
        boolean temporaryUser = isTemporaryUser();
        if (temporaryUser) {
            IMenuBean temporary = new IMenuBean();
            temporary.setTitle(MicroContext.getApplication().getString(R.string.user_exit_experience));
            temporary.setClick("temporary");
            temporary.setTag("exit");
            temporary.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_temporary_exit));
            temporary.setTarget(RouterConstants.getUri("login_exit_experience"));
            temporaryMenu.add(temporary);
        }
        return temporaryMenu;
    }

    /**
     * One placeholder item with no title or target. getConfigMenuBeans inserts it as its own
     * group.
     */
    public static List<IMenuBean> getAdvertisingBean() {
        List<IMenuBean> list = new ArrayList<>();
        IMenuBean bean = new IMenuBean();
        bean.setClick("advertising");
        bean.setTag("advertising");
        list.add(bean);
        return list;
    }

    /**
     * Always returns exactly one placeholder item tagged "avatar"; the item does not hold user
     * data itself.
     */
    public static List<IMenuBean> getHeadMenu() {
        List<IMenuBean> headMenu = new ArrayList<>();
        IMenuBean bean = new IMenuBean();
        bean.setClick("avatar");
        bean.setTag("avatar");
        bean.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        headMenu.add(bean);
        return headMenu;
    }

    /**
     * Returns one placeholder item when the shared list has entries and null otherwise. The
     * entries themselves are read separately through getThirdServiceList.
     */
    public static List<IMenuBean> getThirdServiceMenu() {
        if (thirdBeans != null) {
            int size = thirdBeans.size();
            if (size > 0) {
                List<IMenuBean> thirdServiceMenu = new ArrayList<>();
                IMenuBean bean = new IMenuBean();
                bean.setClick("thirdService");
                bean.setTag("thirdService");
                thirdServiceMenu.add(bean);
                return thirdServiceMenu;
            }
        }
        return null;
    }

    /**
     * Reports false when no login service is registered, so the exit-experience entry stays hidden
     * in that case.
     */
    public static boolean isTemporaryUser() {
        LoginUserService loginUserService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        boolean isTemporaryUser = false;
        if (loginUserService != null) {
            isTemporaryUser = loginUserService.isTemporaryUser();
        }
        return isTemporaryUser;
    }

    /**
     * Releases only the business object; the static thirdBeans list and the stored preference
     * flags remain.
     */
    @Override
    public void onDestroy() {
        mPersonalBusiness.onDestroy();
    }
}
