/*
 * Builds the rows of an account and security settings screen as a list of sections, each a list of
 * IMenuBean rows, and hands them to MenuUtils to turn into MenuBean objects. getAccountList picks
 * the layout: the entries parsed from the accountSecurity part of configList.json when the remote
 * flag allows it and parsing gives a result, and a fixed default layout otherwise. Each section
 * builder reads the current user from the home SDK on every call. Builders also use the
 * third-party bind, cloud project and authorization lists passed in through the setters, and
 * gesture and MFA flags from preferences and user extras. The constructor refreshes the user and
 * then resolves the server region name into preferences, posting MSG_GET_REGION_SUCCESS to the
 * handler when that value changes or is cleared.
 */
package com.tuya.smart.safety.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.country.select.api.service.CountrySelectService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login_finger_login_api.FingerService;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.CloudProjectBean;
import com.tuya.smart.safety.SafetyRouteConstants;
import com.tuya.smart.safety.base.bean.ThirdBindInfo;
import com.tuya.smart.safety.base.utils.MenuUtils;
import com.tuya.smart.safety.base.utils.PersonalMenuBean;
import com.tuya.smart.safety.base.utils.PersonalMenuJsonFileParser;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.social.auth.manager.api.AuthorityBean;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.CountryUtils;
import com.syteno.stencil.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Implements IAccountModel on top of BaseModel, which supplies the mContext and mHandler fields
 * used throughout. Menu output depends on the setter-provided lists and the MFA flags kept between
 * calls, so the order of setter calls and menu builds changes what is shown.
 */
public class AccountModel extends BaseModel implements IAccountModel {
    private static final String TAG = "AccountModel";
    /**
     * Keys into the user's extras map: extras[SETTING] holds a JSON string whose MFA object
     * carries integer APPON and PERSONON fields, where 1 means on and any other integer means off.
     */
    public static final String SETTING = "setting";
    public static final String MFA = "mfa";
    public static final String APPON = "appOpen";
    public static final String PERSONON = "personOpen";
    public static final String TAG_TERMINATE_ACCOUNT = "tag_terminate_account";
    public static final String TAG_CHANGE_PWD = "tag_change_pwd";
    public static final String TAG_SET_GESTURE_PWD = "tag_set_gesture_pwd";
    public static final String TAG_LOGIN_CHECK = "tag_login_check";
    public static final String TAG_CHANGE_GESTURE_PWD = "tag_change_gesture_pwd";
    public static final String TAG_SWITCH_GESTURE = "tag_switch_gesture";

    /**
     * Preference key holding the name of the server that matches the user's domain region code,
     * written by getRegionListWithCountryCode and cleared to an empty string when no server
     * matches.
     */
    public static final String TAG_ACCOUNT_LOCAL = "tag_account_local";

    /**
     * Values compared with User.getRegFrom(). thirdAccountMenu and getEmptyTextMenu map only the
     * third-party values (QQ, WEIBO, FACEBOOK, TWITTER, WECHAT, GOOGLE, LINE) to a title. EMAIL,
     * PHONE, OTHER and any unlisted number leave the title empty. rePassword tests the raw values
     * 0 and 1, which equal REG_FROM_EMAIL and REG_FROM_PHONE.
     */
    public static final int REG_FROM_EMAIL = 0;
    public static final int REG_FROM_PHONE = 1;
    public static final int REG_FROM_OTHER = 2;
    public static final int REG_FROM_QQ = 3;
    public static final int REG_FROM_WEIBO = 4;
    public static final int REG_FROM_FACEBOOK = 5;

    public static final int REG_FROM_TWITTER = 6;
    public static final int REG_FROM_WECHAT = 7;
    public static final int REG_FROM_GOOGLE = 10;
    public static final int REG_FROM_LINE = 36;

    /**
     * The only message this class posts to mHandler; it is sent with no payload, so receivers must
     * read TAG_ACCOUNT_LOCAL from preferences themselves.
     */
    public static final int MSG_GET_REGION_SUCCESS = 100;
    public static final int MSG_MFA_SETTING_ERROR = 110;

    public static final String TAG_EMAIL = "tag_email";
    public static final String TAG_MOBILE = "tag_mobile";
    public static final String TAG_REGFROM = "tag_regfrom";

    /**
     * Platform codes compared case-insensitively with ThirdBindInfo.getPlatform() when scanning
     * the bind list in getEmptyTextMenu.
     */
    public static final String THIRD_WECHAT_LOGIN = "wx";
    public static final String THIRD_LINE_LOGIN = "line";
    public static final String THIRD_GOOGLE_LOGIN = "gg";

    /**
     * Status strings compared with SafetyRouteConstants.getBindWXStatus() and getBindLineStatus();
     * only the OPEN value changes a branch here, so NONE and HASED are handled the same way.
     */
    public static final String BIND_WECHAT_STATUS_NONE = "1";
    public static final String BIND_WECHAT_STATUS_OPEN = "2";
    public static final String BIND_WECHAT_STATUS_HASED = "3";
    public static final String BIND_LINE_STATUS_NONE = "1";
    public static final String BIND_LINE_STATUS_OPEN = "2";
    public static final String BIND_LINE_STATUS_HASED = "3";

    /**
     * Type strings matched against PersonalMenuBean.getType() from the JSON layout and stored as
     * each row's tag, so a click handler can tell rows apart by tag; renaming one breaks both the
     * JSON match and the tag lookup.
     */
    public static final String MENU_TAG_TYPE_PHONE_NUMBER = "phoneNumber";
    public static final String MENU_TAG_TYPE_EMAIL = "email";
    public static final String MENU_TAG_TYPE_BIND_PHONE = "bindPhone";
    public static final String MENU_TAG_TYPE_BIND_EMAIL = "bindEmail";
    public static final String MENU_TAG_TYPE_THIRD_ACCOUNT = "thirdAccount";
    public static final String MENU_TAG_TYPE_CLOUD_PROJECT = "cloudProject";
    public static final String MENU_TAG_TYPE_REGION = "region";
    public static final String MENU_TAG_TYPE_PASSWORD = "password";
    public static final String MENU_TAG_TYPE_GESTURE_SWITCH = "gestureSwitch";
    public static final String MENU_TAG_TYPE_GESTURE_SETTING = "gestureSetting";
    public static final String MENU_TAG_TYPE_GESTURE_CHANGE = "gestureChange";
    public static final String MENU_TAG_TYPE_LOGIN_VERTIFY = "loginVertify";
    public static final String MENU_TAG_TYPE_EMPTY = "empty";
    public static final String MENU_TAG_TYPE_EMPTY_TEXT = "emptyText";
    public static final String MENU_TAG_TYPE_CLOSE = "close";
    public static final String MENU_TAG_TYPE_FINGER_LOGIN = "fingerLogin";
    public static final String MENU_TAG_TYPE_MANAGER_AUTHORIZATION = "manageAuthorization";
    /**
     * Supplied by the setters and read when menus are built. They start as empty lists, so
     * building before any setter call simply omits these sections; a setter may also pass null,
     * which every reader checks.
     */
    private List<ThirdBindInfo> mThirdBindInfoList;
    private List<CloudProjectBean> mCloudProjectList;
    private List<AuthorityBean> mManagerAuthorizationList;

    /**
     * MFA state shared by loginVerifyMenu and rePassword. Parsing overwrites a flag only when its
     * JSON field is present, so values from an earlier build persist when a later user's extras
     * lack the mfa object or fail to parse.
     */
    private boolean isCheckOn = false;
    private boolean isAppOpen = false;
    private String mBindWXStatus;

    /**
     * The lists are initialised before anything else so builders never see them unset. With no
     * logged-in user the refresh is skipped and TAG_ACCOUNT_LOCAL keeps whatever it held.
     * Otherwise updateUserInfo runs asynchronously and later posts to the handler.
     */
    public AccountModel(Context mContext, SafeHandler handler) {
        super(mContext, handler);
        mThirdBindInfoList = new ArrayList<>();
        mCloudProjectList = new ArrayList<>();
        mManagerAuthorizationList = new ArrayList<>();
        mBindWXStatus = BIND_WECHAT_STATUS_NONE;
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) return;
        updateUserInfo(user);
    }

    /**
     * Returns the layout from configList.json when allowed and available, else the built-in
     * default. For example, with no TangramApiService found, isUseJson stays true, so a file that
     * parses to a non-null list is used; only when the flag is false or the parse yields null do
     * the default sections appear.
     */
    @Override
    public List<MenuBean> getAccountList() {
        boolean isUseJson = true;
        TangramApiService tangramApiService = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if(tangramApiService != null) {
            // The remote value defaults to true as well, so only an explicit false under
            // personalcenter:config turns the JSON layout off.
            isUseJson = tangramApiService.path("personalcenter:config").valueBoolean("use_local_json", true);
        }
        // The file is read and parsed even when isUseJson is false; the result is then ignored.
        ArrayList<PersonalMenuBean> readJsonFileAndParse = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "accountSecurity");
        if(isUseJson && readJsonFileAndParse != null){
             return getConfigMenuBeans(readJsonFileAndParse);
        }else {
            return getDefaultMenuBeans();
        }
    }

    @Override
    public void setUserBindInfoList(List<ThirdBindInfo> thirdBindInfos) {
        mThirdBindInfoList = thirdBindInfos;
    }

    @Override
    public void setCloudProjectList(List<CloudProjectBean> cloudProjectList) {
        mCloudProjectList = cloudProjectList;
    }

    @Override
    public void setManagerAuthorizationList(List<AuthorityBean> authorizationList) {
        mManagerAuthorizationList = authorizationList;
    }

    /**
     * The default layout, in fixed order: region, phone and email, third-party bindings, cloud
     * project, authorizations, password and gesture rows with MFA, then terminate account.
     * getOldDomainMenu, getCloudProjectMenu and getManagerAuthorizationMenu can return null here,
     * and those values are added as they are.
     */
    private List<MenuBean> getDefaultMenuBeans() {
        List<List<IMenuBean>> menuBeans = new ArrayList<>();

        menuBeans.add(getOldDomainMenu());
        menuBeans.add(addAccount());
        menuBeans.add(getEmptyTextMenu());
        menuBeans.add(getCloudProjectMenu());
        menuBeans.add(getManagerAuthorizationMenu());
        menuBeans.add(rePassword());
        menuBeans.add(addmenuTerminateAccount());
        return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(menuBeans, null);
    }

    /**
     * Walks the JSON entries in order and appends one section per entry that produces rows.
     * Entries that produce null or an empty list are dropped, so a missing phone number or a
     * hidden feature simply removes that section. Empty or null input gives no sections at all.
     */
    private ArrayList<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> personalMenuBeans) {
        List<List<IMenuBean>> menuBeans = new ArrayList<>();
        if (personalMenuBeans != null && personalMenuBeans.size() > 0) {
            for (int i = 0; i < personalMenuBeans.size(); i++) {
                PersonalMenuBean personalMenuBean = personalMenuBeans.get(i);
                // Entries with no type cannot be matched to any builder, so they are skipped
                // rather than converted by the default branch.
                if (personalMenuBean == null || TextUtils.isEmpty(personalMenuBean.getType())) {
                    continue;
                }
                switch (personalMenuBean.getType()) {
                    case MENU_TAG_TYPE_PHONE_NUMBER:
                        List<IMenuBean> mobileMenuBeans = accountMobileMenu();
                        if (mobileMenuBeans != null && mobileMenuBeans.size() > 0) {
                            menuBeans.add(mobileMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_BIND_PHONE:
                        List<IMenuBean> bindPhoneMenuBeans = bindPhoneMenu();
                        if (bindPhoneMenuBeans != null && bindPhoneMenuBeans.size() > 0) {
                            menuBeans.add(bindPhoneMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_EMAIL:
                        List<IMenuBean> emailMenuBeans = accountEmailMenu();
                        if (emailMenuBeans != null && emailMenuBeans.size() > 0) {
                            menuBeans.add(emailMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_BIND_EMAIL:
                        List<IMenuBean> bindEmailMenuBeans = bindEmailMenu();
                        if (bindEmailMenuBeans != null && bindEmailMenuBeans.size() > 0) {
                            menuBeans.add(bindEmailMenuBeans);
                        }
                        break;
                    // The thirdAccount type builds the full binding section through
                    // getEmptyTextMenu, whereas getMenuBeansByType uses thirdAccountMenu for the
                    // same type; spacer visibility and the shown section therefore rest on
                    // different checks.
                    case MENU_TAG_TYPE_THIRD_ACCOUNT:
                        List<IMenuBean> thirdAccountMenuBeans = getEmptyTextMenu();
                        if (thirdAccountMenuBeans != null && thirdAccountMenuBeans.size() > 0) {
                            menuBeans.add(thirdAccountMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_CLOUD_PROJECT:
                        List<IMenuBean> cloudProjectMenuBeans = getCloudProjectMenu();
                        if (cloudProjectMenuBeans != null && cloudProjectMenuBeans.size() > 0) {
                            menuBeans.add(cloudProjectMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_MANAGER_AUTHORIZATION:
                        List<IMenuBean> authorizationMenuBeans = getManagerAuthorizationMenu();
                        if(authorizationMenuBeans != null && authorizationMenuBeans.size() > 0) {
                            menuBeans.add(authorizationMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_REGION:
                        List<IMenuBean> oldDomainMenuBeans = getOldDomainMenu();
                        if (oldDomainMenuBeans != null && oldDomainMenuBeans.size() > 0) {
                            menuBeans.add(oldDomainMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_PASSWORD:
                        List<IMenuBean> passwordMenuBeans = changePasswordMenu();
                        if (passwordMenuBeans != null && passwordMenuBeans.size() > 0) {
                            menuBeans.add(passwordMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_GESTURE_SWITCH:
                        List<IMenuBean> gestureSwitchMenuBeans = switchGesturePasswordMenu();
                        if (gestureSwitchMenuBeans != null && gestureSwitchMenuBeans.size() > 0) {
                            menuBeans.add(gestureSwitchMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_GESTURE_SETTING:
                        List<IMenuBean> gestureSettingMenuBeans = settingGesturePasswordMenu();
                        if (gestureSettingMenuBeans != null && gestureSettingMenuBeans.size() > 0) {
                            menuBeans.add(gestureSettingMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_GESTURE_CHANGE:
                        List<IMenuBean> gestureChangeMenuBeans = changeGesturePasswordMenu();
                        if (gestureChangeMenuBeans != null && gestureChangeMenuBeans.size() > 0) {
                            menuBeans.add(gestureChangeMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_LOGIN_VERTIFY:
                        List<IMenuBean> loginVertifyMenuBeans = loginVerifyMenu();
                        if (loginVertifyMenuBeans != null && loginVertifyMenuBeans.size() > 0) {
                            menuBeans.add(loginVertifyMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_CLOSE:
                        List<IMenuBean> addmenuTerminateAccounts = addmenuTerminateAccount();
                        if (addmenuTerminateAccounts != null && addmenuTerminateAccounts.size() > 0) {
                            menuBeans.add(addmenuTerminateAccounts);
                        }
                        break;
                    // A spacer is the one case whose null result means skip; its size is not
                    // checked, because a spacer always holds exactly one row when it is returned.
                    case MENU_TAG_TYPE_EMPTY:
                        List<IMenuBean> emptyMenuBeans = getEmptyMenuBean(personalMenuBean, personalMenuBeans);
                        if (emptyMenuBeans != null) {
                            menuBeans.add(emptyMenuBeans);
                        }
                        break;
                    case MENU_TAG_TYPE_FINGER_LOGIN:
                        List<IMenuBean> switchFingerMenuBeans = switchFingerMenu();
                        if (switchFingerMenuBeans != null && switchFingerMenuBeans.size() > 0) {
                            menuBeans.add(switchFingerMenuBeans);
                        }
                        break;
                    // Unknown types become a single generic row built from the entry's icon, title
                    // and url; convertToMenuBean returns null when the title is empty, and then
                    // the entry is dropped.
                    default:
                        List<IMenuBean> defaultMenuBeans = new ArrayList<>();
                        IMenuBean defaultMenuBean = convertToMenuBean(personalMenuBean);
                        if (defaultMenuBean != null) {
                            defaultMenuBeans.add(defaultMenuBean);
                            menuBeans.add(defaultMenuBeans);
                        }
                        break;
                }
            }

        }
        // The cast requires MenuUtils.IMenuBeansChangeToMenuBeans to return an ArrayList; any
        // other List type would throw ClassCastException here.
        return (ArrayList<MenuBean>) MenuUtils.IMenuBeansChangeToMenuBeans(menuBeans, null);
    }

    /**
     * Decides whether a spacer entry is shown. With no bindTypes the spacer is always returned,
     * using the entry's height. Otherwise it scans every layout entry, and a spacer appears only
     * if some entry whose type is listed in bindTypes builds a non-empty section. For example,
     * bindTypes {email, bindEmail} with a user who has an email: the email entry builds one row,
     * findBind becomes its index, and the spacer is kept.
     */
    private List<IMenuBean> getEmptyMenuBean(PersonalMenuBean personalMenuBean, List<PersonalMenuBean> personalMenuBeans) {
        String[] bindTypes = personalMenuBean.getBindTypes();
        if (bindTypes != null && bindTypes.length > 0) {
            int findBind = -1;
            for (int j = 0; j < personalMenuBeans.size(); j++) {
                PersonalMenuBean tempPersonnalBean = personalMenuBeans.get(j);
                for (int z = 0; z < bindTypes.length; z++) {
                    // The bindTypes elements must be non-null, because equals is called on each of
                    // them.
                    if (bindTypes[z].equals(tempPersonnalBean.getType())) {
                        List<IMenuBean> bindMenuBeans = getMenuBeansByType(tempPersonnalBean);
                        if (bindMenuBeans != null && bindMenuBeans.size() > 0) {
                            // The break leaves only the inner loop, so the scan goes on and
                            // findBind ends at the last matching index; only whether it is still
                            // -1 matters afterwards.
                            findBind = j;
                            break;
                        }
                    }
                }
            }
            if (findBind == -1) {
                return null;
            }
        }
        List<IMenuBean> emptyMenuBeans = new ArrayList<>();
        IMenuBean menuBean = new IMenuBean();
        menuBean.setTag(MENU_TAG_TYPE_EMPTY);
        // The configured height is carried in the title size field, the same way the default
        // layout sets 16 on its spacers.
        menuBean.setTitleSize(personalMenuBean.getHeight());
        emptyMenuBeans.add(menuBean);
        return emptyMenuBeans;

    }

    /**
     * Builds the rows a layout entry would produce, used only to test whether a spacer's bound
     * sections exist. A null entry or null type gives an empty list. cloudProject and
     * manageAuthorization have no case, so they go to convertToMenuBean and count as present
     * whenever the entry has a title. A spacer type gives an empty list so spacers never keep each
     * other alive.
     */
    private List<IMenuBean> getMenuBeansByType(PersonalMenuBean personalMenuBean) {
        List<IMenuBean> menuBeans = new ArrayList<>();
        if (personalMenuBean == null || personalMenuBean.getType() == null) {
            return menuBeans;
        } else {
            IMenuBean menuBean = null;
            switch (personalMenuBean.getType()) {
                case MENU_TAG_TYPE_PHONE_NUMBER:
                    menuBeans = accountMobileMenu();
                    break;
                case MENU_TAG_TYPE_BIND_PHONE:
                    menuBeans = bindPhoneMenu();
                    break;
                case MENU_TAG_TYPE_EMAIL:
                    menuBeans = accountEmailMenu();
                    break;
                case MENU_TAG_TYPE_BIND_EMAIL:
                    menuBeans = bindEmailMenu();
                    break;
                case MENU_TAG_TYPE_THIRD_ACCOUNT:
                    menuBeans = thirdAccountMenu();
                    break;
                case MENU_TAG_TYPE_REGION:
                    menuBeans = getOldDomainMenu();
                    break;
                case MENU_TAG_TYPE_PASSWORD:
                    menuBeans = changePasswordMenu();
                    break;
                case MENU_TAG_TYPE_GESTURE_SWITCH:
                    menuBeans = switchGesturePasswordMenu();
                    break;
                case MENU_TAG_TYPE_GESTURE_SETTING:
                    menuBeans = settingGesturePasswordMenu();
                    break;
                case MENU_TAG_TYPE_GESTURE_CHANGE:
                    menuBeans = changeGesturePasswordMenu();
                    break;
                case MENU_TAG_TYPE_LOGIN_VERTIFY:
                    menuBeans = loginVerifyMenu();
                    break;
                case MENU_TAG_TYPE_CLOSE:
                    menuBeans = addmenuTerminateAccount();
                    break;
                case MENU_TAG_TYPE_FINGER_LOGIN:
                    menuBeans = switchFingerMenu();
                    break;
                case MENU_TAG_TYPE_EMPTY:
                    break;
                default:
                    menuBean = convertToMenuBean(personalMenuBean);
                    if (menuBean != null) {
                        menuBeans.add(menuBean);
                    }
                    break;
            }
            return menuBeans;
        }
    }

    /**
     * Converts a generic JSON entry into a row: drawable icon looked up by name, title, optional
     * route and the entry's type as tag. A null entry gives a blank row, not null; an empty title
     * gives null, which callers treat as skip.
     */
    private IMenuBean convertToMenuBean(PersonalMenuBean personalMenuBean) {
        IMenuBean menuBean = new IMenuBean();
        if (personalMenuBean != null) {
            try {
                // getIdentifier returns 0 when no drawable of that name exists, and any exception
                // is printed; either way the row is kept without an icon.
                int iconId = mContext.getResources().getIdentifier(personalMenuBean.getIcon(), "drawable", mContext.getPackageName());
                if (iconId != 0) {
                    menuBean.setIconResId(iconId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(personalMenuBean.getTitle())) {
                menuBean.setTitle(personalMenuBean.getTitle());
            } else {
                return null;
            }

            if (!TextUtils.isEmpty(personalMenuBean.getUrl())) {
                menuBean.setTarget(SafetyRouteConstants.getUri(personalMenuBean.getUrl()));
            }
            menuBean.setTag(personalMenuBean.getType());
        }
        return menuBean;
    }

    /**
     * One clickable row tagged close, used both at the end of the default layout and for the close
     * type in JSON layouts.
     */
    private List<IMenuBean> addmenuTerminateAccount() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        IMenuBean menuTerminateAccount = new IMenuBean();
        menuTerminateAccount.setTag(MENU_TAG_TYPE_CLOSE);
        menuTerminateAccount.setTitle(MicroContext.getApplication().getString(R.string.terminate_account));
        menuTerminateAccount.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_blockup));
        menuTerminateAccount.setClick("1");
        menuBeans.add(menuTerminateAccount);
        return menuBeans;
    }

    /**
     * Builds the phone row for the bindPhone type, which depends on whether the country list from
     * CountrySelectService is empty. With a non-empty list, a go-to-bind row appears only when the
     * user's phone code is listed and no mobile is set. With an empty list, or no service, a
     * read-only row showing the bound number appears when a mobile exists. It has click cleared
     * and a phoneNumber tag.
     */
    private List<IMenuBean> bindPhoneMenu() {
        String mobile;
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        IMenuBean menuMobile = new IMenuBean();
        mobile = user.getMobile();
        menuMobile.setClick("1");
        String phonecode = user.getPhoneCode();

        CountrySelectService service = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        String countrieswhitelist = "";
        if (service != null) {
            countrieswhitelist = service.getCountryConfig(mContext);
        }

        if (!TextUtils.isEmpty(countrieswhitelist)) {
            // Matching is by exact string: a list of "7,33" splits to ["7","33"], so phone code
            // "33" matches but " 33" or "033" would not.
            String[] countries = countrieswhitelist.split(",");
            List<String> list = Arrays.asList(countries);
            List<String> countrylist = new ArrayList<String>(list);
            // 在设配的国家列表里面
            if (countrylist.contains(phonecode) && TextUtils.isEmpty(mobile)) {
                menuMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number));
                menuMobile.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_gotobind));
                menuMobile.setTag(MENU_TAG_TYPE_BIND_PHONE);
                menuMobile.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
                menuMobile.setTarget("");
                menuBeans.add(menuMobile);
            }
        } else {
            if (!TextUtils.isEmpty(mobile)) {
                menuMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number));
                menuMobile.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_bind));
                menuMobile.setTag(MENU_TAG_TYPE_PHONE_NUMBER);
                menuMobile.setSubTitleContentDesc(mobile);
                menuMobile.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
                menuMobile.setTarget("");
                menuMobile.setClick("");
                menuBeans.add(menuMobile);
            }
        }
        return menuBeans;
    }

    /**
     * Builds the read-only bound-number row, only when the country list is non-empty. A non-empty
     * mobile forces isOnlyEmail false, which makes the outer test true, so in practice the row
     * appears whenever the list is non-empty and a mobile is set. For example, mobile "555" and
     * email "a@b" give isOnlyEmail false and a row. Unlike bindPhoneMenu, its click stays "1".
     */
    private List<IMenuBean> accountMobileMenu() {
        String mobile;
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        IMenuBean menuMobile = new IMenuBean();
        mobile = user.getMobile();
        menuMobile.setClick("1");
        String phonecode = user.getPhoneCode();
        String email = user.getEmail();
        boolean isOnlyEmail = false;
        if (!TextUtils.isEmpty(email) && TextUtils.isEmpty(mobile)) {
            isOnlyEmail = true;
        }
        CountrySelectService service = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        String countrieswhitelist = "";
        if (service != null) {
            countrieswhitelist = service.getCountryConfig(mContext);
        }

        if (!TextUtils.isEmpty(countrieswhitelist)) {
            String[] countries = countrieswhitelist.split(",");
            List<String> list = Arrays.asList(countries);
            List<String> countrylist = new ArrayList<String>(list);
            // 在设配的国家列表里面
            if (countrylist.contains(phonecode) || !isOnlyEmail) {
                if (!TextUtils.isEmpty(mobile)) {
                    menuMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number));
                    menuMobile.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_bind));
                    menuMobile.setTag(MENU_TAG_TYPE_PHONE_NUMBER);
                    menuMobile.setSubTitleContentDesc(mobile);
                    menuBeans.add(menuMobile);
                }
            }
        }
        return menuBeans;
    }

    /**
     * Shows the bound email as a clickable row only when the user has an email; bindEmailMenu
     * covers the opposite case, so at most one of the two yields a row.
     */
    private List<IMenuBean> accountEmailMenu() {
        String email;
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        email = user.getEmail();
        IMenuBean menuEmail = new IMenuBean();
        menuEmail.setClick("1");
        if (!TextUtils.isEmpty(email)) {
            menuEmail.setTitle(MicroContext.getApplication().getString(R.string.login_change_email));
            menuEmail.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_bind));
            menuEmail.setSubTitleContentDesc(email);
            menuEmail.setTag(MENU_TAG_TYPE_EMAIL);
            menuBeans.add(menuEmail);
        }
        return menuBeans;

    }

    /**
     * Go-to-bind email row, produced only when the user has no email; the row reuses the phone
     * item content-description resource.
     */
    private List<IMenuBean> bindEmailMenu() {
        String email;
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        email = user.getEmail();
        IMenuBean menuEmail = new IMenuBean();
        menuEmail.setClick("1");
        if (TextUtils.isEmpty(email)) {
            menuEmail.setTitle(MicroContext.getApplication().getString(R.string.login_email));
            menuEmail.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_gotobind));
            menuEmail.setTag(MENU_TAG_TYPE_BIND_EMAIL);
            menuEmail.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
            menuEmail.setTarget("");
            menuBeans.add(menuEmail);
        }
        return menuBeans;

    }

    /**
     * A single row naming the third-party source the account was registered with, subtitled with
     * the SNS nickname. Email, phone, other and unmapped sources leave setTitle empty and give an
     * empty list.
     */
    private List<IMenuBean> thirdAccountMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        IMenuBean menuRegFrom = new IMenuBean();
        menuRegFrom.setTag(MENU_TAG_TYPE_THIRD_ACCOUNT);
        int regFrom = user.getRegFrom();
        String setTitle = "";
        switch (regFrom) {
            case REG_FROM_FACEBOOK:
                setTitle = MicroContext.getApplication().getString(R.string.account_facebook);
                break;
            case REG_FROM_TWITTER:
                setTitle = MicroContext.getApplication().getString(R.string.account_twitter);
                break;
            case REG_FROM_WECHAT:
                setTitle = MicroContext.getApplication().getString(R.string.account_wechat);
                break;
            case REG_FROM_GOOGLE:
                setTitle = MicroContext.getApplication().getString(R.string.account_google);
                break;
            case REG_FROM_QQ:
                setTitle = MicroContext.getApplication().getString(R.string.account_qq);
                break;

            case REG_FROM_WEIBO:
                setTitle = MicroContext.getApplication().getString(R.string.account_weibo);
                break;
            case REG_FROM_LINE:
                setTitle = MicroContext.getApplication().getString(R.string.account_line);
                break;
        }
        if (!TextUtils.isEmpty(setTitle)) {
            menuRegFrom.setTitle(setTitle);
            menuRegFrom.setSubTitle(user.getSnsNickname());
            menuBeans.add(menuRegFrom);
        }
        return menuBeans;
    }


    /**
     * Default-layout account section. A height-16 spacer always comes first when a user exists,
     * then an optional phone row, then an email row that is always present: either the bound
     * address or a go-to-bind prompt. With no user the list is empty and neither row appears.
     */
    public List<IMenuBean> addAccount() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        IMenuBean emptymenuBean = new IMenuBean();
        emptymenuBean.setTag(MENU_TAG_TYPE_EMPTY);
        emptymenuBean.setTitleSize(16);
        menuBeans.add(emptymenuBean);
        IMenuBean menuMobile = new IMenuBean();
        menuMobile.setClick("1");
        String mobile = user.getMobile();
        String phonecode = user.getPhoneCode();
        String email = user.getEmail();

        CountrySelectService service = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        String countrieswhitelist = "";
        if (service != null) {
            countrieswhitelist = service.getCountryConfig(mContext);
        }

        if (!TextUtils.isEmpty(countrieswhitelist)) {
            String[] countries = countrieswhitelist.split(",");
            List<String> list = Arrays.asList(countries);
            List<String> countrylist = new ArrayList<String>(list);

            // 在设配的国家列表里面
            if (countrylist.contains(phonecode)) {
                // Reached only when the user's phone code is in a non-empty country list. A
                // missing mobile gives a go-to-bind row, otherwise the bound number; a listed
                // country always gets a phone row. A non-empty list without the code gives no
                // phone row.
                if (TextUtils.isEmpty(mobile)) {
                    menuMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number));
                    menuMobile.setClick("1");
                    menuMobile.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_gotobind));
                    menuMobile.setTag(MENU_TAG_TYPE_BIND_PHONE);
                    menuMobile.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
                    menuMobile.setTarget("");
                } else {
                    menuMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number));
                    menuMobile.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_bind));
                    menuMobile.setTag(MENU_TAG_TYPE_PHONE_NUMBER);
                    menuMobile.setSubTitleContentDesc(user.getMobile());
                }
                menuBeans.add(menuMobile);
            }
        } else {
            // With no country list, the number is shown only when already bound, and click is
            // cleared to "" so the row is not actionable, unlike the listed-country branch where
            // click stays "1".
            if (!TextUtils.isEmpty(mobile)) {
                menuMobile.setTitle(MicroContext.getApplication().getString(R.string.phone_number));
                menuMobile.setClick("");
                menuMobile.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_bind));
                menuMobile.setSubTitleContentDesc(mobile);
                menuMobile.setTag(MENU_TAG_TYPE_PHONE_NUMBER);
                menuMobile.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
                menuMobile.setTarget("");
                menuBeans.add(menuMobile);
            }
        }

        // The email row is added whatever the outcome of the phone checks, so this section always
        // holds at least the spacer and the email row.
        IMenuBean menuEmail = new IMenuBean();
        if (!TextUtils.isEmpty(email)) {
            menuEmail.setTitle(MicroContext.getApplication().getString(R.string.login_change_email));
            menuEmail.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_bind));
            menuEmail.setSubTitleContentDesc(email);
            menuEmail.setTag(MENU_TAG_TYPE_EMAIL);
        } else {
            menuEmail.setTitle(MicroContext.getApplication().getString(R.string.login_email));
            menuEmail.setClick("1");
            menuEmail.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_gotobind));
            menuEmail.setTag(MENU_TAG_TYPE_BIND_EMAIL);
            menuEmail.setItemContentDesc(mContext.getString(R.string.auto_test_center_phone));
            menuEmail.setTarget("");
        }
        menuBeans.add(menuEmail);
        return menuBeans;

    }

    /**
     * Builds the third-party binding section. setTitle is the registration source title, or empty.
     * When a bind list is present, the wx and line open flags and whether the phone code is "86"
     * pick one of several layouts. Bound rows there show the user's nickname, while
     * registration-source rows use the SNS nickname. Without a bind list, only a registration
     * source can produce rows.
     */
    private List<IMenuBean> getEmptyTextMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        int regFrom = user.getRegFrom();
        String setTitle = "";
        switch (regFrom) {
            case REG_FROM_FACEBOOK:
                setTitle = MicroContext.getApplication().getString(R.string.account_facebook);
                break;
            case REG_FROM_TWITTER:
                setTitle = MicroContext.getApplication().getString(R.string.account_twitter);
                break;
            case REG_FROM_WECHAT:
                setTitle = MicroContext.getApplication().getString(R.string.account_wechat);
                break;
            case REG_FROM_GOOGLE:
                setTitle = MicroContext.getApplication().getString(R.string.account_google);
                break;
            case REG_FROM_QQ:
                setTitle = MicroContext.getApplication().getString(R.string.account_qq);
                break;

            case REG_FROM_WEIBO:
                setTitle = MicroContext.getApplication().getString(R.string.account_weibo);
                break;
            case REG_FROM_LINE:
                setTitle = MicroContext.getApplication().getString(R.string.account_line);
                break;
        }

        String queryBindWXStatus = SafetyRouteConstants.getBindWXStatus();
        String queryBindLineStatus = SafetyRouteConstants.getBindLineStatus();
        String setWxTitle = MicroContext.getApplication().getString(R.string.account_wechat);
        String setLineTitle = MicroContext.getApplication().getString(R.string.account_line);


        // Entries with a null platform are ignored. When several entries share a platform, the
        // last one wins. A platform with no entry keeps status -1 and an empty nickname, which
        // later branches treat as neither 0 nor 1.
        if (mThirdBindInfoList != null && mThirdBindInfoList.size() > 0) {
            int wxbindStatus = -1;
            String wxNickName = "";
            int linebindStatus = -1;
            String lineNickName = "";
            for (ThirdBindInfo info : mThirdBindInfoList) {
                if (info.getPlatform() == null) continue;
                String platForm = info.getPlatform();
                if (platForm.equalsIgnoreCase(THIRD_WECHAT_LOGIN)) {
                    wxbindStatus = info.getStatus();
                    wxNickName = info.getNickName();
                } else if (platForm.equalsIgnoreCase(THIRD_LINE_LOGIN)) {
                    linebindStatus = info.getStatus();
                    lineNickName = info.getNickName();
                }
            }
            // Branch order matters: an open wx status takes priority over everything, and the line
            // checks run only when wx is not open and the phone code is not "86".
            boolean isChina = isChina();
            if (TextUtils.equals(queryBindWXStatus, BIND_WECHAT_STATUS_OPEN)) {
                menuBeans.addAll(getThirdPlatform(setTitle, wxNickName, wxbindStatus, setWxTitle, true));
            } else if (!isChina) {
                // menuBeans is still empty at this point, so isAdd is always true and
                // getThirdPlatform adds the header itself.
                if (TextUtils.equals(queryBindLineStatus, BIND_LINE_STATUS_OPEN)) {
                    if (isSupportLine()) {
                        boolean isAdd = true;
                        if (menuBeans.size() > 0) {
                            isAdd = false;
                        }
                        menuBeans.addAll(getThirdPlatform(setTitle, lineNickName, linebindStatus, setLineTitle, isAdd));
                    } else {
                        // When line binding cannot be offered, either because the app lacks line
                        // config or because line is not open, an existing line binding with status
                        // 1 is still shown as bound, with click "0".
                        if (linebindStatus == 1) {
                            menuBeans.add(getThirdBindTextMenu());
                            menuBeans.add(getThirdBindBeanMenu(MicroContext.getApplication().getString(R.string.account_line), true, "0", user.getNickName()));
                        }
                    }
                } else {
                    if (linebindStatus == 1) {
                        menuBeans.add(getThirdBindTextMenu());
                        menuBeans.add(getThirdBindBeanMenu(MicroContext.getApplication().getString(R.string.account_line), true, "0", user.getNickName()));
                    }
                }
            } else {
                // For phone code "86" with wx not open, a registration source is shown as bound.
                // Otherwise a bound wx entry is preferred over a bound line entry, and at most one
                // of them is shown.
                if (!TextUtils.isEmpty(setTitle)) {
                    menuBeans.add(getThirdBindTextMenu());
                    menuBeans.add(getThirdBindBeanMenu(setTitle, true, "0", user.getNickName()));
                } else {
                    if (wxbindStatus == 1) {
                        menuBeans.add(getThirdBindTextMenu());
                        menuBeans.add(getThirdBindBeanMenu(MicroContext.getApplication().getString(R.string.account_wechat), true, "0", user.getNickName()));
                    } else if (linebindStatus == 1) {
                        menuBeans.add(getThirdBindTextMenu());
                        menuBeans.add(getThirdBindBeanMenu(MicroContext.getApplication().getString(R.string.account_line), true, "0", user.getNickName()));
                    }
                }
            }
        } else {
            // No bind list: the registration source is shown as bound. When that source is not the
            // wx title and wx binding is open, an unbound wx row with click "1" follows so the
            // user can add it.
            if (!TextUtils.isEmpty(setTitle)) {
                menuBeans.add(getThirdBindTextMenu());
                menuBeans.add(getThirdBindBeanMenu(setTitle, true, "0", user.getSnsNickname()));
                if (!TextUtils.equals(setTitle, MicroContext.getApplication().getString(R.string.account_wechat)) && TextUtils.equals(queryBindWXStatus, BIND_WECHAT_STATUS_OPEN)) {
                    menuBeans.add(getThirdBindBeanMenu(MicroContext.getApplication().getString(R.string.account_wechat), false, "1", user.getSnsNickname()));
                } else if (!TextUtils.equals(setTitle, MicroContext.getApplication().getString(R.string.account_wechat)) && TextUtils.equals(queryBindLineStatus, BIND_LINE_STATUS_OPEN)) {
                    menuBeans.add(getThirdBindBeanMenu(MicroContext.getApplication().getString(R.string.account_wechat), false, "1", user.getSnsNickname()));
                }
            }
        }
        return menuBeans;
    }

    /**
     * Builds the rows for one bindable platform, with a header when isAdd is true. If the
     * registration source is that platform, a single bound row with click "0" is returned.
     * Otherwise the platform gets a row, and then the registration-source row is appended unless
     * already present. A null user stops the list before any row that needs the SNS nickname.
     */
    private List<IMenuBean> getThirdPlatform(String setTitle, String nickName, int bindStatus, String platformTitle, boolean isAdd) {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (TextUtils.equals(setTitle, platformTitle)) {
            if (isAdd) {
                menuBeans.add(getThirdBindTextMenu());
            }
            if (user == null) return menuBeans;
            menuBeans.add(getThirdBindBeanMenu(platformTitle, true, "0", user.getSnsNickname()));

        } else {
            // Status 0 means unbound and gives a go-to-bind row. Any other value, including -1
            // when the bind list had no entry for this platform, gives a bound row showing
            // nickName; both setTitle branches build the same row.
            if (bindStatus == 0) {
                if (isAdd) {
                    menuBeans.add(getThirdBindTextMenu());
                }
                menuBeans.add(getThirdBindBeanMenu(platformTitle, false, "1", ""));
            } else {
                if (isAdd) {
                    menuBeans.add(getThirdBindTextMenu());
                }
                if (TextUtils.isEmpty(setTitle)) {
                    menuBeans.add(getThirdBindBeanMenu(platformTitle, true, "1", nickName));
                } else {
                    menuBeans.add(getThirdBindBeanMenu(platformTitle, true, "1", nickName));
                }

            }
            if (user == null) return menuBeans;
            if (TextUtils.isEmpty(setTitle)) {
                return menuBeans;
            } else {
                // Dedupe by case-insensitive title. Example: setTitle is the facebook title and
                // the platform is wx; the list holds [header, wx row], nothing matches, so a bound
                // facebook row with click "0" is appended.
                boolean isCanAdd = true;
                for (IMenuBean menuBean : menuBeans) {
                    if (setTitle.equalsIgnoreCase(menuBean.getTitle())) {
                        isCanAdd = false;
                        break;
                    }
                }
                if (isCanAdd) {
                    menuBeans.add(getThirdBindBeanMenu(setTitle, true, "0", user.getSnsNickname()));
                }
                return menuBeans;
            }
        }
        return menuBeans;
    }

    /**
     * Section header row, tagged emptyText with size 16, placed above third-party rows; callers
     * add it at most once per section.
     */
    private IMenuBean getThirdBindTextMenu() {
        IMenuBean emptTextMenu = new IMenuBean();
        emptTextMenu.setTag(MENU_TAG_TYPE_EMPTY_TEXT);
        emptTextMenu.setTitleSize(16);
        emptTextMenu.setTitle(MicroContext.getApplication().getString(R.string.ty_third_account_bind));
        return emptTextMenu;
    }

    /**
     * Builds one third-party row. bindStatus chooses the bound or go-to-bind subtitle, and the
     * title, compared case-insensitively with the wx or line strings, chooses the GOTO_KEY target.
     * Titles matching neither, such as a facebook registration source, get no target. setTitle
     * must be non-null, since equalsIgnoreCase is called on it.
     */
    private IMenuBean getThirdBindBeanMenu(String setTitle, boolean bindStatus, String click, String nickName) {
        IMenuBean menuRegFrom = new IMenuBean();
        menuRegFrom.setTag(MENU_TAG_TYPE_THIRD_ACCOUNT);
        menuRegFrom.setTitle(setTitle);
        String setWxTitle = MicroContext.getApplication().getString(R.string.account_wechat);
        String setLineTitle = MicroContext.getApplication().getString(R.string.account_line);
        if (bindStatus) {
            menuRegFrom.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_bind));
            menuRegFrom.setSubTitleContentDesc(nickName);
            if (setTitle.equalsIgnoreCase(setWxTitle)) {
                menuRegFrom.setTarget("GOTO_KEY_UNBIND_WECHAT");
            } else {
                if (setTitle.equalsIgnoreCase(setLineTitle)) {
                    menuRegFrom.setTarget("GOTO_KEY_UNBIND_LINE");
                }
            }
        } else {
            menuRegFrom.setSubTitle(MicroContext.getApplication().getString(R.string.ty_account_gotobind));
            if (setTitle.equalsIgnoreCase(setWxTitle)) {
                menuRegFrom.setTarget("GOTO_KEY_BIND_WECHAT");
            } else {
                if (setTitle.equalsIgnoreCase(setLineTitle)) {
                    menuRegFrom.setTarget("GOTO_KEY_BIND_LINE");
                }
            }
        }
        // Callers pass "0" for registration-source rows and "1" for rows the user can bind or
        // unbind.
        menuRegFrom.setClick(click);
        return menuRegFrom;
    }

    private IMenuBean getCloudProjectTextMenu() {
        IMenuBean emptTextMenu = new IMenuBean();
        emptTextMenu.setTag(MENU_TAG_TYPE_EMPTY_TEXT);
        emptTextMenu.setTitleSize(16);
        emptTextMenu.setTitle(MicroContext.getApplication().getString(R.string.ty_auth_management));
        return emptTextMenu;
    }

    private IMenuBean getCloudProjectBeanMenu() {
        IMenuBean emptTextMenu = new IMenuBean();
        emptTextMenu.setTag(MENU_TAG_TYPE_CLOUD_PROJECT);
        emptTextMenu.setTitleSize(16);
        emptTextMenu.setTitle(MicroContext.getApplication().getString(R.string.ty_cloud_app));
        return emptTextMenu;
    }

    /**
     * Returns null, not an empty list, when there are no cloud projects; with any number of
     * projects it returns the header plus one fixed entry row, not a row per project.
     */
    private List<IMenuBean> getCloudProjectMenu() {
        if (mCloudProjectList != null && mCloudProjectList.size() > 0) {
            List<IMenuBean> menuBeans = new ArrayList<>();
            menuBeans.add(getCloudProjectTextMenu());
            menuBeans.add(getCloudProjectBeanMenu());
            return menuBeans;
        }
        return null;
    }

    /**
     * Returns null when the list is null or empty, otherwise a header followed by one row per
     * AuthorityBean, in list order.
     */
    private List<IMenuBean> getManagerAuthorizationMenu() {
        if(mManagerAuthorizationList != null && mManagerAuthorizationList.size() > 0) {
            List<IMenuBean> menuBeans = new ArrayList<>();
            menuBeans.add(getManagerAuthorizationEmptyTextMenu());
            for(AuthorityBean bean : mManagerAuthorizationList) {
                menuBeans.add(getManagerAuthorizationBeanMenu(bean));
            }
            return menuBeans;
        }
        return null;
    }

    private IMenuBean getManagerAuthorizationEmptyTextMenu() {
        IMenuBean emptyTextMenu = new IMenuBean();
        emptyTextMenu.setTag(MENU_TAG_TYPE_EMPTY_TEXT);
        emptyTextMenu.setTitleSize(16);
        emptyTextMenu.setTitle(MicroContext.getApplication().getString(R.string.ty_social_auth_authorize_manage));
        return emptyTextMenu;
    }

    /**
     * The row's target carries the whole AuthorityBean serialised by fastjson as a JSON string,
     * rather than a route, and the title is the bean's platform name.
     */
    private IMenuBean getManagerAuthorizationBeanMenu(AuthorityBean bean) {
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(MENU_TAG_TYPE_MANAGER_AUTHORIZATION);
        iMenuBean.setTitleSize(16);
        iMenuBean.setTitle(bean.getPlatformName());

        String authorityBeanStr = JSON.toJSONString(bean);
        iMenuBean.setTarget(authorityBeanStr);
        return iMenuBean;
    }

    /**
     * Builds the region section: a height-16 spacer and a non-clickable row whose subtitle lists
     * the countries sharing the user's phone code. Country data comes from CountrySelectService
     * when present, otherwise from CountryUtils.
     */
    private List<IMenuBean> getOldDomainMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        String phoneCode = user.getPhoneCode();
        // No user gives an empty list, but a null or empty phone code gives null;
        // getConfigMenuBeans skips both.
        if (phoneCode == null) {
            return null;
        }
        if (phoneCode.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        CountrySelectService service = MicroContext.getServiceManager().findServiceByInterface(CountrySelectService.class.getName());
        ArrayList<CountryBean> beanArrayList;
        if (service != null) {
            beanArrayList = service.getCountryBeans();
        } else {
            beanArrayList = CountryUtils.getCountriesData(MicroContext.getApplication());
        }
        // Every country whose code equals the phone code is appended, joined by "/". For example,
        // entries X and Y both with code "7" and a phone code of "7" give "X/Y". If nothing
        // matches, the row still appears with an empty subtitle. Names are in Chinese when the app
        // language is Chinese, otherwise in English.
        for (CountryBean bean : beanArrayList) {
            if (phoneCode.equals(bean.getCode())) {
                if (sb.length() > 0) {
                    sb.append("/");
                }
                if (TyCommonUtil.isZh(TuyaSdk.getApplication())) {
                    sb.append(bean.getChinese());
                } else {
                    sb.append(bean.getEnglish());
                }

            }
        }
        IMenuBean emptyMenu = new IMenuBean();
        emptyMenu.setTag(MENU_TAG_TYPE_EMPTY);
        emptyMenu.setTitleSize(16);
        menuBeans.add(emptyMenu);
        IMenuBean menuBean = new IMenuBean();
        menuBean.setItemContentDesc(TuyaSdk.getApplication().getString(R.string.auto_test_center_site));
        menuBean.setTitle(TuyaSdk.getApplication().getString(R.string.set_center_account));
        menuBean.setSubTitle(sb.toString());
        menuBean.setClick("");
        menuBean.setTag(MENU_TAG_TYPE_REGION);

        menuBeans.add(menuBean);
        return menuBeans;
    }


    /**
     * Always exactly one clickable row; it needs no user and no feature flag.
     */
    private List<IMenuBean> changePasswordMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        IMenuBean menuBeanChangePwd = new IMenuBean();
        menuBeanChangePwd.setTitle(MicroContext.getApplication().getString(R.string.ty_change_login_keyword));
        menuBeanChangePwd.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_changepw));
        menuBeanChangePwd.setClick("1");
        menuBeanChangePwd.setTag(MENU_TAG_TYPE_PASSWORD);
        menuBeans.add(menuBeanChangePwd);
        return menuBeans;
    }


    /**
     * Gesture rows need support enabled: PackConfig's is_gesture_support wins, and the bundled
     * boolean resource is only its default. The switch row appears only after a gesture password
     * has been set. Its switch mode is 1 when the setting_gesture_password preference is true and
     * 2 otherwise.
     */
    private List<IMenuBean> switchGesturePasswordMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        boolean support = PackConfig.getBoolean("is_gesture_support", TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support));
        if (support) {
            boolean isGestureSet = isSetGesturePassword();
            if (isGestureSet) {
                IMenuBean menuBeanGestureSet = new IMenuBean();
                menuBeanGestureSet.setTag(MENU_TAG_TYPE_GESTURE_SWITCH);
                menuBeanGestureSet.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture));
                if (isNeedInputGesturePassword()) {
                    menuBeanGestureSet.setSwitchMode(1);
                } else {
                    menuBeanGestureSet.setSwitchMode(2);
                }

                menuBeanGestureSet.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture));
                menuBeanGestureSet.setSwitchBtnContentDesc(MicroContext.getApplication().getString(R.string.auto_test_gesture_password_open));
                menuBeans.add(menuBeanGestureSet);
            }
        }
        return menuBeans;
    }

    /**
     * Row shown only when the finger service exists and its plugin asks for the switch; title,
     * subtitle and description all come from the plugin.
     */
    private List<IMenuBean> switchFingerMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        FingerService fingerService = MicroContext.findServiceByInterface(FingerService.class.getName());
        if (fingerService == null || !fingerService.getFingerPlugin().isShowFingerSwitch()) {
            return menuBeans;
        }
        IMenuBean menuBeanFinger = new IMenuBean();
        menuBeanFinger.setTitle(fingerService.getFingerPlugin().getFingerSwitchTitle());
        menuBeanFinger.setSubTitle(fingerService.getFingerPlugin().getFingerSwitchText());
        menuBeanFinger.setItemContentDesc(fingerService.getFingerPlugin().getFingerSwitchText());
        menuBeanFinger.setClick("1");
        menuBeanFinger.setTag(MENU_TAG_TYPE_FINGER_LOGIN);
        menuBeans.add(menuBeanFinger);
        return menuBeans;
    }

    /**
     * Offered only when gestures are supported and a gesture password is already set, so it pairs
     * with the switch row and never with the setup row.
     */
    private List<IMenuBean> changeGesturePasswordMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        boolean support = PackConfig.getBoolean("is_gesture_support", TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support));
        if (support) {
            boolean isGestureSet = isSetGesturePassword();
            if (isGestureSet) {
                IMenuBean menuBeanChangeGesture = new IMenuBean();
                menuBeanChangeGesture.setTag(MENU_TAG_TYPE_GESTURE_CHANGE);
                menuBeanChangeGesture.setTitle(MicroContext.getApplication().getString(R.string.ty_change_gesture));
                menuBeanChangeGesture.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_change_gesture));
                menuBeanChangeGesture.setClick("1");
                menuBeanChangeGesture.setTarget(SafetyRouteConstants.getUri("change_gesture"));
                menuBeans.add(menuBeanChangeGesture);
            }
        }
        return menuBeans;
    }

    /**
     * The complement of the change row: shown only when gestures are supported and no gesture
     * password has been set yet, routing to the gesture guide.
     */
    private List<IMenuBean> settingGesturePasswordMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        boolean support = PackConfig.getBoolean("is_gesture_support", TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support));
        if (support) {
            boolean isGestureSet = isSetGesturePassword();
            if (!isGestureSet) {
                IMenuBean menuBeanSetGesture = new IMenuBean();
                menuBeanSetGesture.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture));
                menuBeanSetGesture.setSubTitle(MicroContext.getApplication().getString(R.string.ty_gesture_not_set));
                menuBeanSetGesture.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture));
                menuBeanSetGesture.setClick("1");
                menuBeanSetGesture.setTag(MENU_TAG_TYPE_GESTURE_SETTING);
                menuBeanSetGesture.setTarget(SafetyRouteConstants.getUri("gesture_guide"));
                menuBeans.add(menuBeanSetGesture);
            }
        }
        return menuBeans;
    }

    /**
     * Builds the second-verification switch from the user's extras. Parsing happens only when
     * passwordSet equals 1 and a setting entry exists. Without them, the row still reflects
     * whatever isAppOpen and isCheckOn held from an earlier build. The row appears when isAppOpen
     * is true, in switch mode 1 when isCheckOn is true and 2 otherwise.
     */
    private List<IMenuBean> loginVerifyMenu() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        Map<String, Object> extrasMap = user.getExtras();
        if (extrasMap == null) return menuBeans;
        if (extrasMap.containsKey("passwordSet")) {
            // The cast unboxes an Integer and sits outside the try block, so a passwordSet value
            // of another type fails here rather than being caught.
            final int isSetPassword = (int) extrasMap.get("passwordSet");
            if (isSetPassword == 1) {
                if (extrasMap.containsKey(SETTING)) {
                    try {
                        // The setting value is parsed from its string form. Example:
                        // {"mfa":{"appOpen":1,"personOpen":0}} sets isAppOpen true and isCheckOn
                        // false, giving a row in switch mode 2. personOpen is read only when
                        // appOpen is present.
                        JSONObject jsonObject = JSON.parseObject(extrasMap.get(SETTING).toString());
                        if (jsonObject.getJSONObject(MFA) != null) {
                            JSONObject mfaJson = jsonObject.getJSONObject(MFA);
                            if (mfaJson.getInteger(APPON) != null) {
                                if (mfaJson.getInteger(APPON) == 1) {
                                    isAppOpen = true;
                                } else {
                                    isAppOpen = false;
                                }
                                if (mfaJson.getInteger(PERSONON) != null) {
                                    if (mfaJson.getInteger(PERSONON) == 1) {
                                        isCheckOn = true;
                                    } else {
                                        isCheckOn = false;
                                    }
                                }

                            }
                        }
                    } catch (Exception e) {
                        // Malformed JSON is printed and ignored; the flags keep their earlier
                        // values.
                        e.printStackTrace();
                    }

                }
            }
        }
        /**
         * app是否支持二次验证
         */
        if (isAppOpen) {
            // The row is tagged loginVertify, matching the JSON type string, so the same click
            // handling serves both layouts.
            IMenuBean menuBeanLoginCheck = new IMenuBean();
            menuBeanLoginCheck.setTag(MENU_TAG_TYPE_LOGIN_VERTIFY);
            menuBeanLoginCheck.setTitle(MicroContext.getApplication().getString(R.string.login_twice_vertify_switch));

            if (isCheckOn) {
                menuBeanLoginCheck.setSwitchMode(1);
            } else {
                menuBeanLoginCheck.setSwitchMode(2);
            }
            menuBeans.add(menuBeanLoginCheck);
        }
        return menuBeans;
    }


    /**
     * Default-layout security section, in order: finger switch if offered, change password
     * (always), the gesture rows (switch plus change when set, setup when not), then the MFA
     * switch. This is the single-section form of the separate builders used by JSON layouts.
     */
    private List<IMenuBean> rePassword() {
        List<IMenuBean> menuBeans = new ArrayList<>();
        FingerService fingerService = MicroContext.findServiceByInterface(FingerService.class.getName());
        if (fingerService != null && fingerService.getFingerPlugin().isShowFingerSwitch()) {
            IMenuBean menuBeanFinger = new IMenuBean();
            menuBeanFinger.setTitle(fingerService.getFingerPlugin().getFingerSwitchTitle());
            menuBeanFinger.setSubTitle(fingerService.getFingerPlugin().getFingerSwitchText());
            menuBeanFinger.setItemContentDesc(fingerService.getFingerPlugin().getFingerSwitchText());
            menuBeanFinger.setClick("1");
            menuBeanFinger.setTag(MENU_TAG_TYPE_FINGER_LOGIN);
            menuBeans.add(menuBeanFinger);
        }

        IMenuBean menuBeanChangePwd = new IMenuBean();
        menuBeanChangePwd.setTitle(MicroContext.getApplication().getString(R.string.ty_change_login_keyword));
        menuBeanChangePwd.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_changepw));
        menuBeanChangePwd.setClick("1");
        menuBeanChangePwd.setTag(MENU_TAG_TYPE_PASSWORD);
        menuBeans.add(menuBeanChangePwd);

        // Same support rule and set/not-set split as the separate gesture builders, so the default
        // and JSON layouts offer the same gesture rows.
        boolean support = PackConfig.getBoolean("is_gesture_support", TuyaSdk.getApplication().getResources().getBoolean(R.bool.is_gesture_support));
        if (support) {
            boolean isGestureSet = isSetGesturePassword();
            if (isGestureSet) {
                IMenuBean menuBeanGestureSet = new IMenuBean();
                menuBeanGestureSet.setTag(MENU_TAG_TYPE_GESTURE_SWITCH);
                menuBeanGestureSet.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture));
                if (isNeedInputGesturePassword()) {
                    menuBeanGestureSet.setSwitchMode(1);
                } else {
                    menuBeanGestureSet.setSwitchMode(2);
                }

                menuBeanGestureSet.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture));
                menuBeanGestureSet.setSwitchBtnContentDesc(MicroContext.getApplication().getString(R.string.auto_test_gesture_password_open));
                menuBeans.add(menuBeanGestureSet);

                IMenuBean menuBeanChangeGesture = new IMenuBean();
                menuBeanChangeGesture.setTag(MENU_TAG_TYPE_GESTURE_CHANGE);
                menuBeanChangeGesture.setTitle(MicroContext.getApplication().getString(R.string.ty_change_gesture));
                menuBeanChangeGesture.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_change_gesture));
                menuBeanChangeGesture.setClick("1");
                menuBeanChangeGesture.setTarget(SafetyRouteConstants.getUri("change_gesture"));
                menuBeans.add(menuBeanChangeGesture);
            } else {
                IMenuBean menuBeanSetGesture = new IMenuBean();
                menuBeanSetGesture.setTitle(MicroContext.getApplication().getString(R.string.ty_profile_gesture));
                menuBeanSetGesture.setSubTitle(MicroContext.getApplication().getString(R.string.ty_gesture_not_set));
                menuBeanSetGesture.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_center_gesture));
                menuBeanSetGesture.setClick("1");
                menuBeanSetGesture.setTag(MENU_TAG_TYPE_GESTURE_SETTING);
                menuBeanSetGesture.setTarget(SafetyRouteConstants.getUri("gesture_guide"));
                menuBeans.add(menuBeanSetGesture);
            }
        }

        // A missing user or extras map returns the rows built so far, so the password and gesture
        // rows still appear without the MFA switch.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return menuBeans;
        }
        Map<String, Object> extrasMap = user.getExtras();
        if (extrasMap == null) return menuBeans;
        // MFA settings are only read for accounts registered by e-mail or phone
        if ((user.getRegFrom() == 0 || user.getRegFrom() == 1) && extrasMap.containsKey(SETTING)) {
            try {
                // Same parsing as in loginVerifyMenu, but gated by registration source instead of
                // passwordSet; flags are still only overwritten when fields are present.
                JSONObject jsonObject = JSON.parseObject(extrasMap.get(SETTING).toString());
                if (jsonObject.getJSONObject(MFA) != null) {
                    JSONObject mfaJson = jsonObject.getJSONObject(MFA);
                    if (mfaJson.getInteger(APPON) != null) {
                        if (mfaJson.getInteger(APPON) == 1) {
                            isAppOpen = true;
                        } else {
                            isAppOpen = false;
                        }
                        if (mfaJson.getInteger(PERSONON) != null) {
                            if (mfaJson.getInteger(PERSONON) == 1) {
                                isCheckOn = true;
                            } else {
                                isCheckOn = false;
                            }
                        }

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * app是否支持二次验证
         */
        if (isAppOpen) {
            IMenuBean menuBeanLoginCheck = new IMenuBean();
            menuBeanLoginCheck.setTag(MENU_TAG_TYPE_LOGIN_VERTIFY);
            menuBeanLoginCheck.setTitle(MicroContext.getApplication().getString(R.string.login_twice_vertify_switch));

            if (isCheckOn) {
                menuBeanLoginCheck.setSwitchMode(1);
            } else {
                menuBeanLoginCheck.setSwitchMode(2);
            }
            menuBeans.add(menuBeanLoginCheck);
        }

        return menuBeans;
    }

    /**
     * Reads a preference that defaults to false, so a fresh install counts as having no gesture
     * password and shows the setup row.
     */
    private static boolean isSetGesturePassword() {
        return PreferencesUtil.getBoolean("setting_set_gesture_password", false);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Decides the gesture switch mode: 1 when this preference is true, 2 otherwise.
     */
    public static boolean isNeedInputGesturePassword() {
        return PreferencesUtil.getBoolean("setting_gesture_password");
    }

    /**
     * Refreshes the user through the SDK, then looks up the region in both the success and error
     * callbacks, so the region step does not depend on the refresh succeeding. The lookup uses the
     * User passed in, captured before the refresh.
     */
    public void updateUserInfo(final User info) {
        TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                getRegionListWithCountryCode(info);
            }

            @Override
            public void onSuccess() {
                getRegionListWithCountryCode(info);
            }
        });

    }

    /**
     * Fetches the server list for the user's phone code and finds the server whose identifier
     * equals the user's domain region code. A null domain ends the callback without changing
     * preferences or notifying. The first match stops the search; errors are only logged.
     */
    private void getRegionListWithCountryCode(final User info) {
        TuyaHomeSdk.getUserInstance().getRegionListWithCountryCode(info.getPhoneCode(), new IGetRegionCallback() {
            @Override
            public void onSuccess(Region region) {
                List<Region.Server> servers = region.getServers();
                if (info.getDomain() == null) return;
                String regionCode = info.getDomain().getRegionCode();
                for (Region.Server server : servers) {
                    if (TextUtils.equals(server.getServer(), regionCode)) {
                        // A handler message is sent only when the stored name changes. For
                        // example, a stored "A" and matched name "B" store "B" and post
                        // MSG_GET_REGION_SUCCESS, while a matched "A" posts nothing.
                        String local = PreferencesUtil.getString(TAG_ACCOUNT_LOCAL, "");
                        if (!TextUtils.equals(local, server.getName())) {
                            PreferencesUtil.set(TAG_ACCOUNT_LOCAL, server.getName());
                            mHandler.sendEmptyMessage(MSG_GET_REGION_SUCCESS);
                        }
                        return;
                    }
                }
                // No server matched: the stored name is cleared and the message is posted every
                // time, even when the value was already empty.
                PreferencesUtil.set(TAG_ACCOUNT_LOCAL, "");
                mHandler.sendEmptyMessage(MSG_GET_REGION_SUCCESS);

            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.e(TAG, "s=" + s + ",s1 = " + s1);
            }
        });
    }

    /**
     * True only when a user exists and the phone code is exactly "86"; getEmptyTextMenu uses it to
     * choose the branch for third-party rows.
     */
    private boolean isChina() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) return false;
        String phoneCode = user.getPhoneCode();
        if ("86".equals(phoneCode)) {
            return true;
        }
        return false;
    }

    /**
     * Line binding is offered only when both PackConfig values are non-empty; each falls back to
     * the bundled string resource of the same name when not configured.
     */
    private boolean isSupportLine() {
        String lineAppId = PackConfig.getString("lineAppKey", mContext.getString(R.string.lineAppKey));
        String lineAppSecret = PackConfig.getString("lineAppSecret", mContext.getString(R.string.lineAppSecret));
        return !TextUtils.isEmpty(lineAppId) && !TextUtils.isEmpty(lineAppSecret);
    }

}
