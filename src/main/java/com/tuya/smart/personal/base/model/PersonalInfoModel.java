/*
 * Builds the personal-info settings menu and reports user-profile and time-zone results through
 * BaseModel's resultSuccess/resultError, using the numeric codes declared below. The constructor
 * starts a user-info refresh and a time-zone list request at once. The fetched list is kept in the
 * list field and later used to turn the user's timezone id into a display label. getMenuList picks
 * between a menu driven by the bundled "configList.json" ("account" section) and a hard-coded
 * default menu. Both paths pass nested groups of IMenuBean through MenuUtils to produce MenuBean
 * items. Nickname, mobile and email are read from the SDK's current user on every call.
 */
package com.tuya.smart.personal.base.model;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.RouterConstants;
import com.tuya.smart.personal.base.bean.TimezoneeBean;
import com.tuya.smart.personal.base.business.PersonalBusiness;
import com.tuya.smart.personal.base.business.TimeZoneBusiness;
import com.tuya.smart.personal.base.utils.MenuUtils;
import com.tuya.smart.personal.utils.PersonalMenuBean;
import com.tuya.smart.personal.utils.PersonalMenuJsonFileParser;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.TemperatureUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   :  personal info data model.
 */

public class PersonalInfoModel extends BaseModel implements IPersonalInfoModel {

    /**
     * Result codes this model reports through resultSuccess/resultError. TimeZoneModel numbers its
     * own codes from 1 as well, so a receiver must know which model sent a code before it
     * interprets it.
     */
    public static final int RENAME_NICKNAME_ERROR = 1;//  Rename the nickname to fail.
    public static final int RENAME_NICKNAME_SUCCESS = 2;//  Rename the nickname to succeed.
    public static final int GET_USER_INFO_FAILED = 5;//  It failed to get a user.
    public static final int GET_USER_INFO_SUCC = 6;//  User obtained successfully.
    public static final int GET_TIMEZONE_SUCC = 7;//  The time zone is obtained successfully.
    public static final int GET_TIMEZONE_FAILED = 8;//  To get the time zone failed.


    // menu type list
    public static final String MENU_TAG_TYPE_NICK_NAME = "nick";
    /**
     * These type strings are matched against each config entry's type in getConfigMenuBeans and
     * getMenuBeansByType. They are also set as tags on the items generated for them.
     */
    public static final String MENU_TAG_TYPE_ACCOUNT_AND_SAFETY = "security";
    public static final String MENU_TAG_TYPE_TIMEZONE = "timeZone";
    public static final String MENU_TAG_TYPE_TEMPERATURE_UNIT = "unit";

    public static final String MENU_TAG_GESTURE_PASSWORD = "gesture_password";
    public static final String MENU_TAG_CHANGE_GESTURE = "change_gesture";
    public static final String MENU_TAG_OPERATE_GESTURE = "operate_gesture";

    public static final String MENU_TAG_CHANGE_PASSWORD = "change_password";
    public static final String MENU_TAG_TERMINATE_ACCOUNT = "terminate_account";
    public static final String MENU_TAG_BIND_PHONE = "bind_phone";

    /**
     * Time-zone list replaced by the constructor's request on success. It stays empty until then,
     * so time-zone items built earlier fall back to the "not set" text.
     */
    private List<TimezoneeBean> list = new ArrayList<>();

    private PersonalBusiness mpersonalBusiness;

    private TimeZoneBusiness mTimeZoneBusiness;

    /**
     * Both requests report back through callbacks. A menu built right after construction can
     * therefore still see old user data and an empty time-zone list; the success messages signal
     * when a rebuild will pick up the new data.
     */
    public PersonalInfoModel(Context context, SafeHandler handler) {
        super(context, handler);

        mpersonalBusiness = new PersonalBusiness();
        mTimeZoneBusiness = new TimeZoneBusiness();

        updateUserInfo();
        // Gets a list of time zones.
        mTimeZoneBusiness.requestTimeZone(new Business.ResultListener<ArrayList<TimezoneeBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                // Forwards the server's error code and message unchanged with GET_TIMEZONE_FAILED.
                resultError(GET_TIMEZONE_FAILED, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<TimezoneeBean> timeZoneBeans, String s) {
                // The success message carries no payload; the stored list is only read later by
                // the time-zone menu builders.
                list = timeZoneBeans;
                resultSuccess(GET_TIMEZONE_SUCC, null);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Forwards onDestroy to both business helpers created in the constructor.
        mpersonalBusiness.onDestroy();
        if (mTimeZoneBusiness != null) {
            mTimeZoneBusiness.onDestroy();
        }
    }

    @Override
    public String getNickName() {

        String nickName = "";
        // Returns "" when no user is logged in; otherwise the user's nickname as stored, which may
        // itself be empty. The menu builders test it with TextUtils.isEmpty, which treats null and
        // "" alike.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user == null) {
            return nickName;
        } else {
            return user.getNickName();
        }

    }

    @Override
    public String getMobile() {

        // Same pattern as getNickName: "" without a user, else the stored mobile value as is.
        String mobile = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            mobile = user.getMobile();
        }
        return mobile;
    }

    @Override
    public void reNickName(final String nickName) {
        // On success the new name is the payload of RENAME_NICKNAME_SUCCESS; on error the SDK's
        // code and message are forwarded with RENAME_NICKNAME_ERROR.
        TuyaHomeSdk.getUserInstance().reRickName(nickName, new IReNickNameCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(RENAME_NICKNAME_SUCCESS, nickName);
            }

            @Override
            public void onError(String code, String error) {
                resultError(RENAME_NICKNAME_ERROR, code, error);
            }
        });
    }

    @Override
    public String getEmail() {
        // Same pattern as getMobile, for the email address.
        String email = "";
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null) {
            email = user.getEmail();
        }
        return email;
    }


    /**
     * The config path is used only when the flag allows it and the JSON parse returns non-null.
     * The flag defaults to true, including when the Tangram service is absent. Example: flag false
     * gives the default menu even if configList.json parses. The file is read whichever way the
     * flag is set.
     */
    public List<MenuBean> getMenuList() {
        boolean use_local_json = true;
        TangramApiService tangramApiService = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService != null) {
            use_local_json = tangramApiService.path("personalcenter:config").valueBoolean("use_local_json", true);
        }
        ArrayList<PersonalMenuBean> personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "account");
        if (use_local_json && personalMenuBeans != null) {
            return getConfigMenuBeans(personalMenuBeans);

        } else {
            return getDefaultMenuBeans();
        }
    }

    /**
     * Fixed default layout of three groups in this order: spacer + avatar + nickname, then account
     * and security, then temperature unit + time zone.
     */
    private List<MenuBean> getDefaultMenuBeans() {
        List<List<IMenuBean>> menuListAll = new ArrayList<>();

        menuListAll.add(headAndNickName());
        menuListAll.add(accountAndSafety());
        menuListAll.add(placeAndCelsius());
        return MenuUtils.IPersonalMenuBeansChangeToMenuBeans(menuListAll, null);
    }


    /**
     * Walks config entries in file order and turns each recognised type into one group, so the
     * JSON order decides the menu order. Null entries and entries with an empty type are skipped.
     * An empty input gives an empty menu.
     */
    private ArrayList<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> list) {
        List<List<IMenuBean>> menuListAll = new ArrayList<>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                PersonalMenuBean item = list.get(i);
                List<IMenuBean> iMenuBeans;
                if (item != null && !TextUtils.isEmpty(item.getType())) {
                    switch (item.getType()) {
                        case MENU_TAG_TYPE_NICK_NAME:
                            iMenuBeans = nickNameAndPhone();
                            if (iMenuBeans != null && iMenuBeans.size() > 0) {
                                menuListAll.add(iMenuBeans);
                            }
                            break;
                        case MENU_TAG_TYPE_ACCOUNT_AND_SAFETY:
                            iMenuBeans = accountAndSafety();
                            if (iMenuBeans != null && iMenuBeans.size() > 0) {
                                menuListAll.add(iMenuBeans);
                            }
                            break;

                        // accountAndPlace always returns exactly one item, so this group is always
                        // added.
                        case MENU_TAG_TYPE_TIMEZONE:
                            iMenuBeans = accountAndPlace();
                            if (iMenuBeans != null) {
                                menuListAll.add(iMenuBeans);
                            }
                            break;
                        case MENU_TAG_TYPE_TEMPERATURE_UNIT:
                            iMenuBeans = accountAndCelsius();
                            if (iMenuBeans != null && iMenuBeans.size() > 0) {
                                menuListAll.add(iMenuBeans);
                            }
                            break;
                        // Avatar entry becomes the single avatar row from getHeadMenu.
                        case "avatar":
                            iMenuBeans = getHeadMenu();
                            if (iMenuBeans != null && iMenuBeans.size() > 0) {
                                menuListAll.add(iMenuBeans);
                            }
                            break;
                        // A spacer entry; getEmptyMenuBean returns null when none of its bound
                        // types yields a group, and then the spacer is dropped.
                        case "empty":
                            iMenuBeans = getEmptyMenuBean(item, list);
                            if (iMenuBeans != null) {
                                menuListAll.add(iMenuBeans);
                            }
                            break;

                        // Any other type becomes one item built from the entry's title, icon and
                        // url. It is dropped when convertToMenuBean returns null, which happens
                        // when the title is empty.
                        default:
                            iMenuBeans = new ArrayList<>();
                            IMenuBean iMenuBean = convertToMenuBean(item);
                            if (iMenuBean != null) {
                                iMenuBeans.add(convertToMenuBean(item));
                                menuListAll.add(iMenuBeans);
                            }
                            break;
                    }
                }

            }
        }

        // The cast requires MenuUtils to return an ArrayList instance; another List type would
        // throw ClassCastException here.
        return (ArrayList<MenuBean>) MenuUtils.IMenuBeansChangeToMenuBeans(menuListAll, null);
    }

    /**
     * Without bindTypes the spacer is always kept. With bindTypes it is kept only if some entry
     * anywhere in the list has a bound type and produces a non-empty group. Example: bindTypes
     * ["unit"] with a "unit" entry present gives accountAndCelsius's one item, so the spacer
     * stays. The entry's height is stored as the spacer's titleSize.
     */
    private List<IMenuBean> getEmptyMenuBean(PersonalMenuBean item, List<PersonalMenuBean> list) {
        String[] bindTypes = item.getBindTypes();
        List<IMenuBean> iMenuEmpty = new ArrayList<>();
        if (bindTypes != null && bindTypes.length > 0) {
            int bindTurePosition = -1;
            for (int i = 0; i < list.size(); i++) {
                PersonalMenuBean bindItem = list.get(i);
                for (int j = 0; j < bindTypes.length; j++) {

                    // The break leaves only the inner loop, so scanning continues and
                    // bindTurePosition ends as the last matching index. Only whether it is still
                    // -1 is used.
                    if (bindTypes[j].equals(bindItem.getType())) {
                        // Spacer entries map to an empty list in getMenuBeansByType, so binding a
                        // spacer to another spacer never keeps it.
                        List<IMenuBean> bindMenuBeans = getMenuBeansByType(bindItem);
                        if (bindMenuBeans != null && bindMenuBeans.size() > 0) {
                            bindTurePosition = i;
                            break;
                        }
                    }
                }
            }

            if (bindTurePosition == -1) {
                return null;
            }
        }

        IMenuBean menuBean = new IMenuBean();
        menuBean.setTag("empty");
        // For spacer items, titleSize holds the configured height rather than a text size.
        menuBean.setTitleSize(item.getHeight());
        iMenuEmpty.add(menuBean);

        return iMenuEmpty;
    }

    /**
     * Same type dispatch as getConfigMenuBeans, but it returns the group instead of adding it. A
     * null entry, an empty type or "empty" yields an empty list.
     */
    private List<IMenuBean> getMenuBeansByType(PersonalMenuBean personalMenuBean) {
        List<IMenuBean> iMenuBeans = new ArrayList<>();
        if (personalMenuBean != null && !TextUtils.isEmpty(personalMenuBean.getType())) {
            switch (personalMenuBean.getType()) {
                case MENU_TAG_TYPE_ACCOUNT_AND_SAFETY:
                    iMenuBeans = accountAndSafety();
                    break;
                case MENU_TAG_TYPE_TEMPERATURE_UNIT:
                    iMenuBeans = accountAndCelsius();
                    break;
                case MENU_TAG_TYPE_NICK_NAME:
                    iMenuBeans = nickNameAndPhone();
                    break;
                case MENU_TAG_TYPE_TIMEZONE:
                    iMenuBeans = accountAndPlace();
                    break;
                case "avatar":
                    iMenuBeans = getHeadMenu();
                    break;
                case "empty":
                    break;

                default:
                    IMenuBean iMenuBean = convertToMenuBean(personalMenuBean);
                    if (iMenuBean != null) {
                        iMenuBeans.add(convertToMenuBean(personalMenuBean));
                    }
                    break;
            }
        }
        return iMenuBeans;

    }

    /**
     * Returns a blank bean for null input and null when the title is empty. The icon is looked up
     * by drawable name in the app's own package; getIdentifier returns 0 when no such drawable
     * exists, and then no icon is set.
     */
    private IMenuBean convertToMenuBean(PersonalMenuBean personalMenuBean) {
        IMenuBean iMenuBean = new IMenuBean();
        if (personalMenuBean != null) {
            try {
                Resources resources = mContext.getResources();
                int icon = resources.getIdentifier(personalMenuBean.getIcon(), "drawable", mContext.getPackageName());
                if (icon != 0) {
                    iMenuBean.setIconResId(icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(personalMenuBean.getTitle())) {
                return null;
            }
            iMenuBean.setTitle(personalMenuBean.getTitle());
            if (!TextUtils.isEmpty(personalMenuBean.getUrl())) {
                // The configured url is turned into the item's navigation target through
                // RouterConstants.getUri; without a url the item has no target.
                iMenuBean.setTarget(RouterConstants.getUri(personalMenuBean.getUrl()));
            }
            // The item carries the config type as its tag, the same value the switch dispatched
            // on.
            iMenuBean.setTag(personalMenuBean.getType());
        }
        return iMenuBean;
    }

    /**
     * One account and security item tagged "security", with an accessibility description from
     * resources.
     */
    private ArrayList<IMenuBean> accountAndSafety() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // Account and safety
        IMenuBean accountBean = new IMenuBean(MicroContext.getApplication().getString(R.string.account_security), "", "1", "account_and_safety");
        accountBean.setTag(MENU_TAG_TYPE_ACCOUNT_AND_SAFETY);
        accountBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        menuBean.add(accountBean);
        return menuBean;
    }

    /**
     * Temperature item first, then time zone. The label comes from the list entry whose id equals
     * the user's timezone id. It falls back to the "not set" string when there is no user, no
     * match, or the list has not loaded yet.
     */
    private ArrayList<IMenuBean> placeAndCelsius() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // Account settings category
        // The location.
        String timezone = "";
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezone = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }
        // Celsius or Fahrenheit
        IMenuBean temperature = new IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", MENU_TAG_TYPE_TEMPERATURE_UNIT);

        temperature.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        menuBean.add(temperature);

        String display = "";
        for (TimezoneeBean bean : list) {
            // With a null user timezone id, equals returns false for every entry, so display stays
            // "" and the fallback text is used.
            if (bean.getTimezoneId().equals(timezone)) {
                display = bean.getDisplay();
                break;
            }
        }
        IMenuBean timeZone;
        if (TextUtils.isEmpty(display)) {
            timeZone = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", MENU_TAG_TYPE_TIMEZONE);
            timeZone.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timeZone = new IMenuBean(R.string.ty_personalcenter_time_zone, display, "", MENU_TAG_TYPE_TIMEZONE);
            timeZone.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }
        menuBean.add(timeZone);
        return menuBean;
    }

    /**
     * Same time-zone lookup and fallback as placeAndCelsius, without the temperature item; a
     * change to the label logic has to be made in both.
     */
    private ArrayList<IMenuBean> accountAndPlace() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // Account settings category
        // The location.
        String timezone = "";
        if (TuyaHomeSdk.getUserInstance().getUser() != null) {
            timezone = TuyaHomeSdk.getUserInstance().getUser().getTimezoneId();
        }
        String display = "";
        for (TimezoneeBean bean : list) {
            if (bean.getTimezoneId().equals(timezone)) {
                display = bean.getDisplay();
                break;
            }
        }
        IMenuBean timeZone;
        if (TextUtils.isEmpty(display)) {
            timeZone = new IMenuBean(R.string.ty_personalcenter_time_zone, TuyaSdk.getApplication().getString(R.string.ty_gesture_not_set), "", MENU_TAG_TYPE_TIMEZONE);
            timeZone.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        } else {
            timeZone = new IMenuBean(R.string.ty_personalcenter_time_zone, display, "", MENU_TAG_TYPE_TIMEZONE);
            timeZone.setItemContentDesc(mContext.getString(R.string.auto_test_center_timezone));
        }

        menuBean.add(timeZone);
        return menuBean;
    }

    /**
     * Single item showing the current unit sign as returned by TemperatureUtils.getTempUnitSign.
     */
    private ArrayList<IMenuBean> accountAndCelsius() {
        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // Celsius or Fahrenheit
        IMenuBean temperature = new IMenuBean(R.string.temperature_unit, TemperatureUtils.getTempUnitSign(), "", MENU_TAG_TYPE_TEMPERATURE_UNIT);
        temperature.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        menuBean.add(temperature);
        return menuBean;
    }

    /**
     * Single nickname item; an empty nickname is replaced by the "click to set" prompt string.
     */
    private ArrayList<IMenuBean> nickNameAndPhone() {

        ArrayList<IMenuBean> menuBean = new ArrayList<>();
        // Nickname
        String nicName = getNickName();
        if (TextUtils.isEmpty(nicName)) {
            nicName = mContext.getString(R.string.click_set_neekname);

        }
        IMenuBean nickname = new IMenuBean(R.string.ty_add_share_nickname, nicName, "", MENU_TAG_TYPE_NICK_NAME);
        nickname.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        menuBean.add(nickname);
        return menuBean;
    }

    /**
     * First group of the default menu: a spacer of height 16, the avatar row, then the nickname
     * row. It uses the same nickname fallback as nickNameAndPhone.
     */
    private ArrayList<IMenuBean> headAndNickName() {

        ArrayList<IMenuBean> menuBean = new ArrayList<>();

        IMenuBean iMenuEmpty = new IMenuBean();
        iMenuEmpty.setTag("empty");
        iMenuEmpty.setTitleSize(16);
        menuBean.add(iMenuEmpty);

        IMenuBean head = new IMenuBean();
        head.setClick("avatar");
        head.setTag("avatar");
        head.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        menuBean.add(head);

        // Nickname
        String nicName = getNickName();
        if (TextUtils.isEmpty(nicName)) {
            nicName = mContext.getString(R.string.click_set_neekname);
        }
        IMenuBean nickname = new IMenuBean(R.string.ty_add_share_nickname, nicName, "", MENU_TAG_TYPE_NICK_NAME);
        nickname.setItemContentDesc(mContext.getString(R.string.auto_test_center_nickname));
        menuBean.add(nickname);
        return menuBean;
    }


    /**
     * Static, so it uses the application from MicroContext instead of mContext. It builds the same
     * avatar row that headAndNickName adds.
     */
    public static List<IMenuBean> getHeadMenu() {
        List<IMenuBean> menuBean = new ArrayList<>();
        IMenuBean head = new IMenuBean();
        head.setClick("avatar");
        head.setTag("avatar");
        head.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_user_info));
        menuBean.add(head);
        return menuBean;
    }

    /**
     * Success sends GET_USER_INFO_SUCC with no payload. The error callback is empty, so nothing is
     * sent when the refresh fails.
     */
    public void updateUserInfo() {
        TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
                resultSuccess(GET_USER_INFO_SUCC, null);
            }

        });
    }
}
