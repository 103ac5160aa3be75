/*
 * Builds the list of rows shown on the app's About screen: rate us, about the maker, open-source
 * notice, log upload, current version, update check and a customer hotline, with spacer rows
 * between them. getAboutMenuList picks one of two paths. The fixed default layout comes from
 * getDefaultAboutIMenus. The other layout follows the order of entries in the "about" section of
 * configList.json, handled in getConfigMenuBeans. Both paths build rows from the same visibility
 * rules (package name, language setting, bundled assets, pack config, region, login state) and
 * pass a single group to MenuUtils.IMenuBeansChangeToMenuBeans. The update and destroy hooks
 * required by the interface do nothing.
 */
package com.tuya.smart.perosnal_about.model;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.text.Html;
import android.text.TextUtils;

import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.perosnal_about.RouterConstants;
import com.tuya.smart.perosnal_about.utils.MenuUtils;
import com.tuya.smart.perosnal_about.utils.PersonalMenuBean;
import com.tuya.smart.perosnal_about.utils.PersonalMenuJsonFileParser;
import com.tuya.smart.personal.R;
import com.tuya.smart.sdk.TuyaBaseSdk;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.ApplicationUtil;
import com.tuya.smart.utils.StringUtils;
import com.tuya.tyutils.config.TYAppConfig;
import com.tuya.tyutils.config.TYRegionEnum;
import com.syteno.stencil.app.GlobalConfig;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AboutModel extends BaseModel implements IAboutModel, MenuUtils.ChangeToMenuBeans {

    /**
     * Package names compared with the running app's package id. The first two turn the
     * about-the-maker row off. All four move the hotline row under the rule that a logged-in user
     * must have phone code "86".
     */
    public static final String TY_SMART_LIFE = "com.tuya.smartlife";
    public static final String TY_SMART_LIFE_IOT = "com.tuya.smartlifeiot";
    public static final String TY_SMART = "com.tuya.smart";
    public static final String TY_SMART_IOT = "com.tuya.smartiot";

    /**
     * Tag values. Each one marks the kind of a built row and matches the "type" strings read from
     * the JSON config, so the switch statements and spacer binding depend on them staying equal.
     */
    public static final String MENU_TAG_TYPE_EMPTY = "empty";

    public static final String MENU_TAG_TYPE_RATE_US = "rateUs";

    public static final String MENU_TAG_TYPE_ABOUT_US = "aboutUs";

    public static final String MENU_TAG_TYPE_SOURCE = "source";

    public static final String MENU_TAG_TYPE_UPLOAD_LOG = "uploadLog";

    public static final String MENU_TAG_TYPE_CURRENT_VERSION = "currentVersion";

    public static final String MENU_TAG_TYPE_CHECK_VERSION = "checkVersion";

    public static final String MENU_TAG_TYPE_CONSUMER_HOT_LINE = "consumerHotline";

    public static final String MENU_TAG_TYPE_SERVICE = "service";

    public static final String MENU_TAG_TYPE_PRIVACY = "privacy";

    /**
     * mContext, set by BaseModel from ctx, is the context used by the config-driven builders and
     * by convertToMenuBean.
     */
    public AboutModel(Context ctx, SafeHandler mHandler) {
        super(ctx, mHandler);
    }

    @Override
    public List<MenuBean> getAboutMenuList() {
        // The remote config service may not be registered; then isUseJson stays true and the JSON
        // file alone decides which path is taken.
        TangramApiService tangramApiService = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        boolean isUseJson = true;
        if (null != tangramApiService) {
            String path = "personalcenter:config";
            isUseJson = tangramApiService.path(path).valueBoolean("use_local_json", true);
        }
        // The file is parsed even when the service has disabled JSON. Its result is only used when
        // use_local_json is true and parsing gave a non-null list, otherwise the fixed layout is
        // returned.
        List<PersonalMenuBean> personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "about");
        if (!isUseJson || null == personalMenuBeans) {
            return getDefaultMenus(mContext);
        } else {
            return getConfigMenuBeans(mContext, personalMenuBeans);
        }
    }

    /**
     * Wraps the fixed rows as one group, so the screen gets a single section.
     */
    private List<MenuBean> getDefaultMenus(Context context) {
        List<List<IMenuBean>> list = new ArrayList<>();
        list.add(getDefaultAboutIMenus(context));
        return MenuUtils.IMenuBeansChangeToMenuBeans(list);
    }

    /**
     * Builds rows in a fixed order: spacer, rate us, about-the-maker (optional), open source
     * (optional), upload log, current version, update check, then an optional spacer plus hotline.
     * Static so other code can reuse the list without a model instance. A stored TY_LANG value
     * other than 0 or 1 leaves zh false, so the English asset and link are used.
     */
    public static List<IMenuBean> getDefaultAboutIMenus(Context context) {
        boolean zh = false;
        // 0 follows the system language, 1 forces Chinese
        int lang = StorageHelper.getIntValue("TY_LANG", 0);
        if (lang == 0) {
            zh = TuyaUtil.isZh(MicroContext.getApplication());
        } else if (lang == 1) {
            zh = true;
        }
        List<IMenuBean> arrayListOne = new ArrayList<>();
        // The leading spacer uses title size 16 as its height. The same object is added again
        // before the hotline, so the list can hold this one instance twice.
        IMenuBean iMenu_empty = new IMenuBean();
        iMenu_empty.setTag(MENU_TAG_TYPE_EMPTY);
        iMenu_empty.setTitleSize(16);
        arrayListOne.add(iMenu_empty);
        IMenuBean iMenu_features = new IMenuBean();
        iMenu_features.setTitle(MicroContext.getApplication().getString(R.string.rate_us));
        iMenu_features.setTarget("rate");
        iMenu_features.setClick("1");
        iMenu_features.setNeedToken("0");
        iMenu_features.setTag(MENU_TAG_TYPE_RATE_US);
        arrayListOne.add(iMenu_features);
        String appName = GlobalConfig.getApplication().getPackageName();
        // About-the-maker is never offered in the two packages named TY_SMART and TY_SMART_IOT.
        if (!appName.equals(TY_SMART) && !appName.equals(TY_SMART_IOT)) {
            String url;
            String customManufactoryIntroLink;
            if (zh) {
                url = "file:///android_asset/custom_manufactory_intro.html";
                // A pack-config value overrides the string resource. A non-empty link later wins
                // over the bundled HTML page.
                customManufactoryIntroLink = PackConfig.getString("custom_manufactory_intro_link", context.getString(R.string.custom_manufactory_intro_link));
            } else {
                url = "file:///android_asset/custom_manufactory_intro_en.html";
                customManufactoryIntroLink = PackConfig.getString("custom_manufactory_intro_link_en", context.getString(R.string.custom_manufactory_intro_link_en));
            }
            // The row appears when either the bundled page exists or a link is configured. For
            // example, with no asset and an empty link nothing is added.
            if (existFile(context, url) || !TextUtils.isEmpty(customManufactoryIntroLink)) {
                IMenuBean iMenu_aboutus = new IMenuBean();
                // The title language follows the context's locale, not the TY_LANG setting used
                // for zh above. The space is left out only for Chinese text.
                if (TuyaUtil.isZh(context)) {
                    iMenu_aboutus.setTitle(context.getString(R.string.about) + context.getString(R.string.app_name));
                } else {
                    iMenu_aboutus.setTitle(context.getString(R.string.about) + " " + context.getString(R.string.app_name));
                }
                iMenu_aboutus.setClick("1");
                iMenu_aboutus.setTarget(!TextUtils.isEmpty(customManufactoryIntroLink) ? customManufactoryIntroLink : url);
                iMenu_aboutus.setNeedToken("0");
                iMenu_aboutus.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
                iMenu_aboutus.setTag(MENU_TAG_TYPE_ABOUT_US);
                arrayListOne.add(iMenu_aboutus);
            }
        }

        // Shown only when the need_open_source boolean resource is true for this build.
        if (MicroContext.getApplication().getResources().getBoolean(R.bool.need_open_source)) {
            IMenuBean iMenu_open_resource = new IMenuBean();
            iMenu_open_resource.setTitle(MicroContext.getApplication().getString(R.string.set_sourcecomponent));
            iMenu_open_resource.setTarget("file:///android_asset/open_source_description.html");
            iMenu_open_resource.setTag(MENU_TAG_TYPE_SOURCE);
            iMenu_open_resource.setClick("1");
            iMenu_open_resource.setNeedToken("0");
            arrayListOne.add(iMenu_open_resource);
        }

        // No needToken is set on this row, unlike its neighbours.
        IMenuBean iMenu_uploadlog = new IMenuBean();
        iMenu_uploadlog.setTitle(context.getString(R.string.action_upload_log));
        iMenu_uploadlog.setTarget("upload_log");
        iMenu_uploadlog.setClick("1");
        iMenu_uploadlog.setTag(MENU_TAG_TYPE_UPLOAD_LOG);
        arrayListOne.add(iMenu_uploadlog);

        IMenuBean iMenu_version = new IMenuBean();
        // Suffixes are appended in order. A debug build on the DAILY environment with version
        // "2.0.1" gives "2.0.1(Daily)". An international region then adds the region value in
        // parentheses after that.
        String versionName = ApplicationUtil.getAppVersionName(MicroContext.getApplication());
        if (GlobalConfig.DEBUG) {
            switch (Wgine.getEnv()) {
                case PREVIEW:
                    versionName += "(Preview)";
                    break;
                case DAILY:
                    versionName += "(Daily)";
                    break;
                default:
                    versionName += "(Online)";
                    break;
            }
        }

        if (TYRegionEnum.INTERNATION == TYAppConfig.getRegionType()) {
            versionName += "(" + TYRegionEnum.INTERNATION.getValue() + ")";
        }

        iMenu_version.setSubTitle(versionName);
        iMenu_version.setTag(MENU_TAG_TYPE_CURRENT_VERSION);
        iMenu_version.setTitle(MicroContext.getApplication().getString(R.string.current_version));
        iMenu_version.setTarget("version");
        iMenu_version.setNeedToken("0");
        iMenu_version.setSubTitleContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_version));
        arrayListOne.add(iMenu_version);

        IMenuBean iMenu_check = new IMenuBean();
        // The flag is read from secure global preferences. The has_update text is formatted with
        // an empty argument and passed through Html.fromHtml, so markup in the resource is removed
        // and plain text is shown.
        if (TYSecurityPreferenceGlobalUtil.getBoolean("update_has_new_version")) {
            iMenu_check.setSubTitle(String.valueOf(Html.fromHtml(String.format(MicroContext.getApplication().getString(R.string.has_update), ""))));
        } else {
            iMenu_check.setSubTitle(MicroContext.getApplication().getString(R.string.no_update));
        }
        iMenu_check.setTitle(MicroContext.getApplication().getString(R.string.version_check));
        iMenu_check.setClick("1");
        iMenu_check.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_check_upgrade));
        iMenu_check.setTarget(MENU_TAG_TYPE_CHECK_VERSION);
        iMenu_check.setTag(MENU_TAG_TYPE_CHECK_VERSION);
        iMenu_check.setNeedToken("0");
        arrayListOne.add(iMenu_check);

        // For the four named packages the hotline needs a non-blank number and a logged-in user
        // whose phone code is "86". For other packages it needs a non-blank number and a
        // non-foreign account. The spacer is added only together with the hotline.
        if (TextUtils.equals(appName, TY_SMART) || TextUtils.equals(appName, TY_SMART_IOT)
                || TextUtils.equals(appName, TY_SMART_LIFE) || TextUtils.equals(appName, TY_SMART_LIFE_IOT)) {
            String customerServiceHotline = getHotlineFromConfig(context);
            if (!StringUtils.isBlank(customerServiceHotline)) {
                // With no logged-in user the hotline and its spacer are left out.
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (null != user) {
                    String phoneCode = user.getPhoneCode();
                    if ("86".equalsIgnoreCase(phoneCode)) {
                        arrayListOne.add(iMenu_empty);
                        IMenuBean iMenu_consumer_hot_line = new IMenuBean();
                        iMenu_consumer_hot_line.setTitle(MicroContext.getApplication().getString(R.string.ty_consumer_hotline));
                        iMenu_consumer_hot_line.setSubTitle(customerServiceHotline);
                        iMenu_consumer_hot_line.setClick("1");
                        iMenu_consumer_hot_line.setTag(MENU_TAG_TYPE_CONSUMER_HOT_LINE);
                        iMenu_consumer_hot_line.setNeedToken("0");
                        arrayListOne.add(iMenu_consumer_hot_line);
                    }
                }
            }
        } else if (!TuyaBaseSdk.isForeignAccount()) {
            String customerServiceHotline = getHotlineFromConfig(context);
            if (!StringUtils.isBlank(customerServiceHotline)) {
                arrayListOne.add(iMenu_empty);
                IMenuBean iMenu_consumer_hot_line = new IMenuBean();
                iMenu_consumer_hot_line.setTitle(MicroContext.getApplication().getString(R.string.ty_consumer_hotline));
                iMenu_consumer_hot_line.setSubTitle(customerServiceHotline);
                iMenu_consumer_hot_line.setClick("1");
                iMenu_consumer_hot_line.setTag(MENU_TAG_TYPE_CONSUMER_HOT_LINE);
                iMenu_consumer_hot_line.setNeedToken("0");
                arrayListOne.add(iMenu_consumer_hot_line);
            }
        }

        return arrayListOne;
    }

    private static String getHotlineFromConfig(Context context) {
        // The pack-config key overrides the string resource. A blank result hides the hotline on
        // every path.
        return PackConfig.getString("customer_service_hotline", context.getResources().getString(R.string.customer_service_hotline));
    }

    /**
     * Walks config entries in file order and builds one row per recognised type through the
     * matching builder. Unrecognised types go through convertToMenuBean. Entries that are null,
     * have no type, or whose builder returns null are dropped. An empty or null list gives one
     * empty group.
     */
    private List<MenuBean> getConfigMenuBeans(Context context, List<PersonalMenuBean> personalMenuBeans) {
        List<IMenuBean> arrayListOne = new ArrayList<>();
        if (null != personalMenuBeans && personalMenuBeans.size() > 0) {
            for (int i = 0; i < personalMenuBeans.size(); i++) {
                PersonalMenuBean personalMenuBean = personalMenuBeans.get(i);
                if (null == personalMenuBean || TextUtils.isEmpty(personalMenuBean.getType())) {
                    continue;
                }
                switch (personalMenuBean.getType()) {
                    case MENU_TAG_TYPE_RATE_US:
                        IMenuBean rateUsMenu = getRateUsMenu();
                        if (null != rateUsMenu) {
                            arrayListOne.add(rateUsMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_ABOUT_US:
                        IMenuBean aboutUsMenu = getAboutUsMenu(context);
                        if (null != aboutUsMenu) {
                            arrayListOne.add(aboutUsMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_SOURCE:
                        IMenuBean openSourceMenu = getOpenSourceMenu();
                        if (null != openSourceMenu) {
                            arrayListOne.add(openSourceMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_UPLOAD_LOG:
                        IMenuBean uploadMenu = getUploadMenu(context);
                        if (null != uploadMenu) {
                            arrayListOne.add(uploadMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_CURRENT_VERSION:
                        IMenuBean versionMenu = getVersionMenu();
                        if (null != versionMenu) {
                            arrayListOne.add(versionMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_CHECK_VERSION:
                        IMenuBean checkVersionMenu = getUpdateMenu();
                        if (null != checkVersionMenu) {
                            arrayListOne.add(checkVersionMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_EMPTY:
                        // Spacers get the whole entry list, because whether they appear depends on
                        // other entries.
                        IMenuBean emptyMenu = getEmptyMenuBean(personalMenuBean, personalMenuBeans);
                        if (null != emptyMenu) {
                            arrayListOne.add(emptyMenu);
                        }
                        break;
                    case MENU_TAG_TYPE_CONSUMER_HOT_LINE:
                        // Uses mContext and the same hotline rules as the default layout, but adds
                        // no spacer of its own. The config must place one.
                        IMenuBean hotLineBean = getConsumerHotLine();
                        if (null != hotLineBean) {
                            arrayListOne.add(hotLineBean);
                        }
                        break;
                    default:
                        // Custom entries keep their JSON type as tag, icon, title and route.
                        IMenuBean defaultMenu = convertToMenuBean(personalMenuBean);
                        if (null != defaultMenu) {
                            arrayListOne.add(defaultMenu);
                        }
                        break;
                }
            }
        }

        List<List<IMenuBean>> list = new ArrayList<>();
        list.add(arrayListOne);
        return MenuUtils.IMenuBeansChangeToMenuBeans(list);
    }

    // A spacer with bound types is only shown if one of those types yields a visible menu item
    private IMenuBean getEmptyMenuBean(PersonalMenuBean emptyMenuBean, List<PersonalMenuBean> personalMenuBeans) {
        // Without bind types the spacer is always kept, with the height from the config entry. The
        // search below covers the whole list, not only entries after the spacer.
        String[] bindTypes = emptyMenuBean.getBindTypes();
        if (null == bindTypes || bindTypes.length <= 0) {
            IMenuBean iMenuBean = new IMenuBean();
            iMenuBean.setTag(MENU_TAG_TYPE_EMPTY);
            iMenuBean.setTitleSize(emptyMenuBean.getHeight());
            return iMenuBean;
        } else {
            boolean keep = false;
            int index = -1;
            // keep is reset per entry and set only when a bound type builds a row with a non-empty
            // tag. The outer loop stops at the first such entry. For example, bindTypes ["source"]
            // with need_open_source false finds nothing and the spacer is dropped.
            for (int i = 0; i < personalMenuBeans.size(); i++) {
                PersonalMenuBean personalMenuBean = personalMenuBeans.get(i);
                keep = false;
                for (int j = 0; j < bindTypes.length; j++) {
                    if (bindTypes[j].equals(personalMenuBean.getType())) {
                        IMenuBean iMenuBean = getMenuBeansByType(personalMenuBean);
                        if (null != iMenuBean && !TextUtils.isEmpty(iMenuBean.getTag())) {
                            index = i;
                            keep = true;
                        }
                        // Each entry has one type, so once it matches a bind type the other bind
                        // types are not checked for that entry.
                        break;
                    }
                }

                if (keep) {
                    break;
                }
            }

            if (index != -1) {
                IMenuBean iMenuBean = new IMenuBean();
                iMenuBean.setTag(MENU_TAG_TYPE_EMPTY);
                iMenuBean.setTitleSize(emptyMenuBean.getHeight());
                return iMenuBean;
            } else {
                return null;
            }
        }
    }

    /**
     * Builds a row for one entry only to test its visibility for spacer binding. The result is not
     * added to the menu. A spacer type returns the fresh bean that was never tagged.
     */
    private IMenuBean getMenuBeansByType(PersonalMenuBean emptyMenuBean) {
        IMenuBean defaultMenuBean = new IMenuBean();
        if (null != emptyMenuBean && null != emptyMenuBean.getType()) {
            switch (emptyMenuBean.getType()) {
                case MENU_TAG_TYPE_RATE_US:
                    defaultMenuBean = getRateUsMenu();
                    break;
                case MENU_TAG_TYPE_ABOUT_US:
                    defaultMenuBean = getAboutUsMenu(mContext);
                    break;
                case MENU_TAG_TYPE_SOURCE:
                    defaultMenuBean = getOpenSourceMenu();
                    break;
                case MENU_TAG_TYPE_UPLOAD_LOG:
                    defaultMenuBean = getUploadMenu(mContext);
                    break;
                case MENU_TAG_TYPE_CURRENT_VERSION:
                    defaultMenuBean = getVersionMenu();
                    break;
                case MENU_TAG_TYPE_CHECK_VERSION:
                    defaultMenuBean = getUpdateMenu();
                    break;
                case MENU_TAG_TYPE_EMPTY:
                    break;
                default:
                    defaultMenuBean = convertToMenuBean(emptyMenuBean);
                    break;
            }
        }

        return defaultMenuBean;
    }

    /**
     * Turns a custom JSON entry into a row. A missing title returns null, which removes the row in
     * both callers. The icon is optional.
     */
    private IMenuBean convertToMenuBean(PersonalMenuBean personalMenuBean) {
        IMenuBean menuBean = new IMenuBean();
        if (null != personalMenuBean) {
            try {
                // Looks up a drawable by the entry's icon name in this package. 0 means not found,
                // and then no icon is set.
                int identifier = mContext.getResources().getIdentifier
                        (personalMenuBean.getIcon(), "drawable", mContext.getPackageName());
                if (identifier != 0) {
                    menuBean.setIconResId(identifier);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (TextUtils.isEmpty(personalMenuBean.getTitle())) {
                return null;
            }
            menuBean.setTitle(personalMenuBean.getTitle());
            if (!TextUtils.isEmpty(personalMenuBean.getUrl())) {
                // The JSON url becomes the target through RouterConstants.getUri. An empty url
                // leaves the target unset.
                menuBean.setTarget(RouterConstants.getUri(personalMenuBean.getUrl()));
            }

            // Setting the tag to the JSON type gives the row the non-empty tag that
            // getEmptyMenuBean checks for.
            menuBean.setTag(personalMenuBean.getType());
        }
        return menuBean;
    }

    /**
     * Same content as the rate-us row in the default layout.
     */
    private IMenuBean getRateUsMenu() {
        IMenuBean rateUsMenu = new IMenuBean();
        rateUsMenu.setTitle(MicroContext.getApplication().getString(R.string.rate_us));
        rateUsMenu.setTarget("rate");
        rateUsMenu.setClick("1");
        rateUsMenu.setNeedToken("0");
        rateUsMenu.setTag(MENU_TAG_TYPE_RATE_US);
        return rateUsMenu;
    }

    /**
     * Config-path version of the about-the-maker row. It returns null where the default layout
     * skips it: in the TY_SMART and TY_SMART_IOT packages, or when neither the bundled page nor a
     * configured link exists.
     */
    private IMenuBean getAboutUsMenu(Context context) {
        boolean zh = false;
        int lang = StorageHelper.getIntValue("TY_LANG", 0);
        if (lang == 0) {
            zh = TuyaUtil.isZh(MicroContext.getApplication());
        } else if (lang == 1) {
            zh = true;
        }

        String appName = GlobalConfig.getApplication().getPackageName();
        IMenuBean iMenu_aboutus = new IMenuBean();
        if (appName.equals(TY_SMART) || appName.equals(TY_SMART_IOT)) {
            return null;
        } else {
            String url;
            String customManufactoryIntroLink;
            if (zh) {
                url = "file:///android_asset/custom_manufactory_intro.html";
                customManufactoryIntroLink = PackConfig.getString("custom_manufactory_intro_link", context.getString(R.string.custom_manufactory_intro_link));
            } else {
                url = "file:///android_asset/custom_manufactory_intro_en.html";
                customManufactoryIntroLink = PackConfig.getString("custom_manufactory_intro_link_en", context.getString(R.string.custom_manufactory_intro_link_en));
            }
            // Checks the asset through the application context, whereas the default layout uses
            // the context passed in.
            if (!existFile(MicroContext.getApplication(), url) && TextUtils.isEmpty(customManufactoryIntroLink)) {
                return null;
            }
            if (TuyaUtil.isZh(context)) {
                iMenu_aboutus.setTitle(context.getString(R.string.about) + context.getString(R.string.app_name));
            } else {
                iMenu_aboutus.setTitle(context.getString(R.string.about) + " " + context.getString(R.string.app_name));
            }
            iMenu_aboutus.setClick("1");
            iMenu_aboutus.setTarget(!TextUtils.isEmpty(customManufactoryIntroLink) ? customManufactoryIntroLink : url);
            iMenu_aboutus.setNeedToken("0");
            iMenu_aboutus.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_website));
            iMenu_aboutus.setTag(MENU_TAG_TYPE_ABOUT_US);
            return iMenu_aboutus;
        }
    }

    /**
     * Returns null when need_open_source is false, which drops the row and any spacer bound only
     * to it.
     */
    private IMenuBean getOpenSourceMenu() {
        if (MicroContext.getApplication().getResources().getBoolean(R.bool.need_open_source)) {
            IMenuBean iMenu_open_resource = new IMenuBean();
            iMenu_open_resource.setTitle(MicroContext.getApplication().getString(R.string.set_sourcecomponent));
            iMenu_open_resource.setTarget("file:///android_asset/open_source_description.html");
            iMenu_open_resource.setTag(MENU_TAG_TYPE_SOURCE);
            iMenu_open_resource.setClick("1");
            iMenu_open_resource.setNeedToken("0");
            return iMenu_open_resource;
        }

        return null;
    }

    /**
     * Always returns a row, so a spacer bound to uploadLog is always kept.
     */
    private IMenuBean getUploadMenu(Context context) {
        IMenuBean iMenu_uploadlog = new IMenuBean();
        iMenu_uploadlog.setTitle(context.getString(R.string.action_upload_log));
        iMenu_uploadlog.setTarget("upload_log");
        iMenu_uploadlog.setClick("1");
        iMenu_uploadlog.setTag(MENU_TAG_TYPE_UPLOAD_LOG);
        return iMenu_uploadlog;
    }

    /**
     * Builds the version text with the same suffix rules as the default layout: a debug
     * environment label, then the region value for international builds.
     */
    private IMenuBean getVersionMenu() {
        IMenuBean iMenu_version = new IMenuBean();
        String versionName = ApplicationUtil.getAppVersionName(MicroContext.getApplication());
        if (GlobalConfig.DEBUG) {
            switch (Wgine.getEnv()) {
                case PREVIEW:
                    versionName += "(Preview)";
                    break;
                case DAILY:
                    versionName += "(Daily)";
                    break;
                default:
                    versionName += "(Online)";
                    break;
            }
        }
        if (TYRegionEnum.INTERNATION == TYAppConfig.getRegionType()) {
            versionName += "(" + TYRegionEnum.INTERNATION.getValue() + ")";
        }
        iMenu_version.setSubTitle(versionName);
        iMenu_version.setTag(MENU_TAG_TYPE_CURRENT_VERSION);
        iMenu_version.setTitle(MicroContext.getApplication().getString(R.string.current_version));
        iMenu_version.setTarget("version");
        iMenu_version.setNeedToken("0");
        iMenu_version.setSubTitleContentDesc(MicroContext.getApplication().getString(R.string.auto_test_about_version));
        return iMenu_version;
    }

    /**
     * The subtitle reflects the update flag stored at build time. Creating the row triggers no new
     * check.
     */
    private IMenuBean getUpdateMenu() {
        IMenuBean iMenu_check = new IMenuBean();
        if (TYSecurityPreferenceGlobalUtil.getBoolean("update_has_new_version")) {
            iMenu_check.setSubTitle(String.valueOf(Html.fromHtml(String.format(MicroContext.getApplication().getString(R.string.has_update), ""))));
        } else {
            iMenu_check.setSubTitle(MicroContext.getApplication().getString(R.string.no_update));
        }
        iMenu_check.setTitle(MicroContext.getApplication().getString(R.string.version_check));
        iMenu_check.setClick("1");
        iMenu_check.setItemContentDesc(MicroContext.getApplication().getString(R.string.auto_test_check_upgrade));
        iMenu_check.setTarget(MENU_TAG_TYPE_CHECK_VERSION);
        iMenu_check.setTag(MENU_TAG_TYPE_CHECK_VERSION);
        iMenu_check.setNeedToken("0");
        return iMenu_check;
    }

    /**
     * Returns null instead of a row when the hotline rules from the default layout fail, so the
     * row and any spacer bound only to it disappear.
     */
    private IMenuBean getConsumerHotLine() {
        IMenuBean iMenu_check = null;
        String appName = GlobalConfig.getApplication().getPackageName();
        if (TextUtils.equals(appName, TY_SMART) || TextUtils.equals(appName, TY_SMART_IOT)
                || TextUtils.equals(appName, TY_SMART_LIFE) || TextUtils.equals(appName, TY_SMART_LIFE_IOT)) {
            String customerServiceHotline = getHotlineFromConfig(mContext);
            if (!StringUtils.isBlank(customerServiceHotline)) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                if (null != user) {
                    String phoneCode = user.getPhoneCode();
                    if ("86".equalsIgnoreCase(phoneCode)) {
                        iMenu_check = new IMenuBean();
                        iMenu_check.setTitle(MicroContext.getApplication().getString(R.string.ty_consumer_hotline));
                        iMenu_check.setSubTitle(customerServiceHotline);
                        iMenu_check.setClick("1");
                        iMenu_check.setTag(MENU_TAG_TYPE_CONSUMER_HOT_LINE);
                        iMenu_check.setNeedToken("0");
                    }
                }
            }
        } else if (!TuyaBaseSdk.isForeignAccount()) {
            String customerServiceHotline = getHotlineFromConfig(mContext);
            if (!StringUtils.isBlank(customerServiceHotline)) {
                iMenu_check = new IMenuBean();
                iMenu_check.setTitle(MicroContext.getApplication().getString(R.string.ty_consumer_hotline));
                iMenu_check.setSubTitle(customerServiceHotline);
                iMenu_check.setClick("1");
                iMenu_check.setTag(MENU_TAG_TYPE_CONSUMER_HOT_LINE);
                iMenu_check.setNeedToken("0");
            }
        }
        return iMenu_check;
    }


    /**
     * The conversion callback of MenuUtils.ChangeToMenuBeans; it changes nothing here.
     */
    @Override
    public void change(MenuBean menuBean, IMenuBean iMenuBean) {

    }

    /**
     * Update hooks from IAboutModel; both are empty in this model.
     */
    @Override
    public void forceUpdateApk() {

    }

    @Override
    public void cancelUpdateApk() {

    }


    /**
     * Runs cancelUpdateApk on teardown, which currently has no effect.
     */
    @Override
    public void onDestroy() {
        cancelUpdateApk();
    }

    private static boolean existFile(Context context, String target) {
        AssetManager asset = context.getAssets();
        try {
            asset.open(target.replace("file:///android_asset/", ""));
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Reads a string from the application's manifest meta-data. If the package cannot be found,
     * the exception is printed and the empty string is returned.
     */
    public static String getMetaData(Context ctx, String key) {

        String type = "";
        try {
            ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating with "" turns the looked-up value into a String.
            type = type + info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return type;
    }

}
