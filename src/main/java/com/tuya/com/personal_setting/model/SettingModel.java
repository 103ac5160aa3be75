/*
 * Builds the rows of a settings screen and carries out the actions behind them: cache sizing and
 * clearing, push and pad-mode switches, language choice and logout. getItemDataList picks between
 * rows driven by a JSON config file and a hard-coded default list. Both paths use the same family
 * of small builder methods, each returning a MenuBean, or null when the row should be hidden.
 * Asynchronous work (user refresh, push switching, logout) reports back by posting message codes
 * to the SafeHandler given to the constructor, or through BaseModel's result methods. Shared state
 * is small: the filtered language list and selected index set up in the constructor, and a
 * cache-directory list built lazily and reused by getCacheSize and clearCache.
 */
package com.tuya.com.personal_setting.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;

import com.tuya.com.personal_setting.SettingRouterConstants;
import com.tuya.com.personal_setting.utils.PersonalMenuBean;
import com.tuya.com.personal_setting.utils.PersonalMenuJsonFileParser;
import com.tuya.com.personal_setting.utils.PushStatusUtils;
import com.tuya.smart.android.base.database.StorageHelper;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.sec.storage.TYSecurityPreferenceGlobalUtil;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.loginapi.LoginUserService;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.base.utils.TYPathUtils;
import com.tuya.smart.gzlminiapp.open.api.AbsMiniAppClearCacheService;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.login_finger_login_api.FingerService;
import com.tuya.smart.message.api.MessageService;
import com.tuya.smart.personal.R;
import com.tuya.smart.rntab.api.AbsPanelTabService;
import com.tuya.smart.rntab.api.IPanelTabService;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.push.PushStatusBean;
import com.tuya.smart.social.login_base.keyutils.FacebookLoginKeyUtils;
import com.tuya.smart.sociallogin_api.ITuyaFacebookLogin;
import com.tuya.smart.socialloginmanager.SocialLoginPluginManager;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.theme.core.extension.AppUiMode;
import com.tuya.smart.tuyapackconfig.PackConfig;
import com.tuya.smart.tuyatangramapi.TangramApiService;
import com.tuya.smart.utils.FileUtil;
import com.syteno.stencil.app.ApiConfig;
import com.syteno.stencil.app.Wgine;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.LoginHelper;
import com.syteno.stencil.utils.PadUtil;
import com.syteno.stencil.utils.PreferencesUtil;
import com.syteno.stencil.utils.StorageUtil;
import com.syteno.stencil.utils.TemperatureUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Relies on BaseModel's mContext and mHandler fields throughout; every rebuild or status notice
 * leaves this class only as a handler message or a BaseModel result call.
 */
public class SettingModel extends BaseModel implements ISettingModel {
    /**
     * Message code posted whenever the row list should be rebuilt: after the user-info refresh
     * succeeds or fails, at once when offline, and after each locally stored push status change.
     */
    public static final int MSG_UPDATE_SETTING_LIST = 909;
    public static final String SETTING_LANG_SWITCH = "setting_lang_switch";
    public static final String SETTING_VOICE = "setting_voice";
    public static final String SETTING_VIBRATION = "setting_vibration";

    public static final String SETTING_PUSH = "setting_push";
    /**
     * Push state values handed to PushStatusUtils.updateLocalPushStatus; switchPushStatus maps
     * true to SETTING_PUSH_OPEN and false to SETTING_PUSH_CLOSED.
     */
    public static final int SETTING_PUSH_CLOSED = 0;
    public static final int SETTING_PUSH_OPEN = 1;
    public static final String SETTING_NET = "setting_net";
    public static final String SETTING_CACHE_CLEAR = "setting_cache_clear";
    public static final String SETTING_WIDGET_TOOL = "setting_widget_tool";
    public static final String SETTING_CRASH = "setting_crash";
    public static final String START_NOTIFY = "start_notify";
    public static final String START_FEEDBACK = "start_feedback";

    public static final String SETTING_LANG_DEBUG = "setting_multilingual_debug";
    public static final String SETTING_ABOUT = "setting_about";
    public static final String START_OTHER = "start_other";
    /**
     * Key in the global secure preferences holding the pad-mode flag; switchPadMode writes it and
     * getPadMenuBean reads it to set the switch state.
     */
    public static final String IS_PAD_MODE = "app_ui_style_pad";
    /**
     * Preference flag that logout sets to false before any other logout step runs.
     */
    private static final String KEY_USER_AGREE_TERMS = "user_agree_terms";

    /*****   缓存相关start  *****/
    public static final int WHAT_SETTING_LOGOUT_ERROR = 3;
    /**
     * Result codes passed to BaseModel's resultSuccess and resultError when the server logout
     * finishes: 3 for failure, 4 for success.
     */
    public static final int WHAT_SETTING_LOGOUT_SUCCESS = 4;
    /**
     * Selected position in mLangList, loaded from the StorageHelper key TY_LANG with default 0;
     * setLangIndex changes it only in memory, and nothing in this class writes it back to storage.
     */
    private int langIndex;
    /**
     * Language names from R.array.setting_lang_list after the constructor's filter; positions here
     * are what langIndex refers to.
     */
    private List<String> mLangList = new ArrayList<>();
    /**
     * Built lazily by getCacheDir and then reused, so the fixed paths are computed once per model;
     * it stays null until the first getCacheDir call.
     */
    private List<String> mCacheDirList;

    /**
     * Global secure preference key; when true, the device-discovery switch is shown as off (switch
     * mode 2).
     */
    public static final String DEVICE_SCAN_CLOSE_STATE = "home_device_discover_close";


    /**
     * Sums the sizes of every directory returned by getCacheDir and returns the formatted string
     * used as the cache row's subtitle, so each build of the cache row does a full disk scan.
     */
    @Override
    public String getCacheSize() {
        return getStorageSizeForM(getCacheDir());
    }

    /**
     * Adds up folder sizes for each path. When the panel service is present, it leaves out any
     * file or folder named by that service's pids and uiids. The byte total is formatted with
     * StorageUtil.setFileSize.
     */
    public static String getStorageSizeForM(List<String> pathList) {
        long fileSize = 0;
        List<String> excludeFilesOrFolders = new ArrayList<>();
        // clearCache builds the same exclusion list from the same service, so sizing and clearing
        // both skip the pids and uiids it reports.
        IPanelTabService panelTabService = (IPanelTabService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelTabService.class.getName());
        if (panelTabService != null) {
            excludeFilesOrFolders.addAll(panelTabService.getPanelPids());
            excludeFilesOrFolders.addAll(panelTabService.getPanelUiids());
        }
        for (String path : pathList) {
            try {
                // With nothing to exclude, the single-argument overload is used; otherwise the
                // list is passed as an array.
                if (excludeFilesOrFolders.isEmpty()) {
                    fileSize += TYPathUtils.getFolderSize(new File(path));
                } else {
                    fileSize += TYPathUtils.getFolderSize(new File(path), excludeFilesOrFolders.toArray(new String[0]));
                }
            } catch (Exception e) {
                // A failure on one path is logged under the cache tag and that path adds nothing;
                // the remaining paths are still summed.
                L.i("cache", e.getMessage());
            }
        }
        return StorageUtil.setFileSize(fileSize);
    }

    @Override
    public List<String> getCacheDir() {
        // Fixed entries are added only on the first call: three cache folders from StorageUtil, a
        // splash folder inside the internal cache directory, and a camera cache folder.
        if (mCacheDirList == null) {
            mCacheDirList = new ArrayList<>();
            mCacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/h5");
            mCacheDirList.add(StorageUtil.getTuyaCacheDirectory() + "/i18n");
            mCacheDirList.add(StorageUtil.getTuyaDeletableCacheDirectory());
            mCacheDirList.add(StorageUtil.getInternalCacheDirectory(mContext, null).getAbsolutePath() + "/splash");

            String ROOT_PATH = "";
            // On Android 10 and later without legacy external storage, the camera cache path is
            // built on the app-specific Downloads directory; otherwise it is built on the shared
            // external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()) {
                File file = MicroContext.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (file != null) {
                    ROOT_PATH = file.getPath();
                }
            } else {
                ROOT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();
            }
            String CACHE_PATH = ROOT_PATH + "/Camera/Cache/";
            mCacheDirList.add(CACHE_PATH);
        }

        // Mini-app cache directories are queried on every call, not only the first, so directories
        // the service reports after the list was built still get added.
        AbsMiniAppClearCacheService miniAppClearCacheService = MicroContext.findServiceByInterface(AbsMiniAppClearCacheService.class.getName());
        if (miniAppClearCacheService != null) {
            // the list is kept between calls, so skip directories already added
            for (String dir : miniAppClearCacheService.getCacheDir()) {
                if (!mCacheDirList.contains(dir)) {
                    mCacheDirList.add(dir);
                }
            }
        }
        // Returns the shared list itself rather than a copy, so callers see later additions, and
        // any change a caller makes affects this model too.
        return mCacheDirList;
    }

    /**
     * Clears in two steps. The mini-app service clears its own cache first. Then every path from
     * getCacheDir is walked by deleteFile, skipping files whose absolute path contains a panel pid
     * or uiid. Because getCacheDir also lists the mini-app directories, those are walked again
     * after the service's own clearing.
     */
    @Override
    public void clearCache() {
        List<String> excludeFilesOrFolders = new ArrayList<>();

        IPanelTabService panelTabService = (IPanelTabService) MicroServiceManager.getInstance().findServiceByInterface(AbsPanelTabService.class.getName());
        if (panelTabService != null) {
            excludeFilesOrFolders.addAll(panelTabService.getPanelPids());
            excludeFilesOrFolders.addAll(panelTabService.getPanelUiids());
        }
        AbsMiniAppClearCacheService miniAppClearCacheService = MicroContext.findServiceByInterface(AbsMiniAppClearCacheService.class.getName());
        if (miniAppClearCacheService != null) {
            miniAppClearCacheService.clearCache();
        }
        List<String> cachePathList = getCacheDir();
        for (String path : cachePathList) {
            File cacheFile = new File(path);
            deleteFile(cacheFile, excludeFilesOrFolders);
        }
    }

    /**
     * Recursively removes files under the given file. A regular file is deleted unless its
     * absolute path contains an exclusion string; with exclusion abc, the file /x/h5/abc/main.js
     * is kept. A directory is deleted only if it is empty, or cannot be listed, when visited. A
     * non-empty directory is descended into but left in place, so folders emptied during this pass
     * remain until a later call finds them empty.
     */
    private void deleteFile(File file, List<String> excludeFilesOrFolders) throws SecurityException {

        // Null and nonexistent paths return quietly, so listed cache directories that were never
        // created cause no error.
        if (file == null) {
            return;
        }

        if (!file.exists()) {
            return;
        }

        // 如果是文件，直接删除
        if (!file.isDirectory()) {
            boolean exclude = false;
            for (String excludeDir : excludeFilesOrFolders) {
                // Matching is a plain substring test on the full path, so an exclusion also
                // protects any path that contains it inside a longer name.
                if (file.getAbsolutePath().contains(excludeDir)) {
                    exclude = true;
                    break;
                }
            }
            if (!exclude) {
                FileUtil.deleteFileSafely(file);
            }
            return;
        }

        File[] subFiles = file.listFiles();
        if (subFiles == null || subFiles.length == 0) {
            // 空文件夹
            FileUtil.deleteFileSafely(file);
            return;
        }

        for (File subFile : subFiles) {
            deleteFile(subFile, excludeFilesOrFolders);
        }
    }


    /*********************  缓存相关 end ************************/

    public SettingModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
        String[] langList = mContext.getResources().getStringArray(R.array.setting_lang_list);
        // Reads the boolean theme attribute is_spain_support from the context's theme, defaulting
        // to false when the theme does not define it; the TypedArray is recycled at once because
        // only that one value is needed.
        TypedArray typedArray = ctx.obtainStyledAttributes(new int[]{com.tuya.smart.base.R.attr.is_spain_support});
        boolean isSpainSupport = typedArray.getBoolean(0, false);
        typedArray.recycle();
        String langSpain = ctx.getString(R.string.lang_span);

        // Copies every language name, except that the one equal to R.string.lang_span is kept only
        // when the attribute is true. For example, four names including that entry yield four with
        // support on and three with it off, which shifts the positions that langIndex refers to.
        for (String lang : langList) {
            if (langSpain.equals(lang)) {
                if (isSpainSupport) {
                    mLangList.add(lang);
                }
            } else {
                mLangList.add(lang);
            }
        }
        // The stored index is used as is, against the filtered list built just above.
        langIndex = StorageHelper.getIntValue("TY_LANG", 0);
    }

    /**
     * Refreshes user info when the network is reachable, and in both callback outcomes ends by
     * posting MSG_UPDATE_SETTING_LIST. Offline, it posts that message at once through
     * getDataFromLocal.
     */
    @Override
    public void requestData() {
        if (NetworkUtil.isNetworkAvailable(mContext)) {
            TuyaHomeSdk.getUserInstance().updateUserInfo(new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMsg) {
                    mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
                }

                @Override
                public void onSuccess() {
                    User user = TuyaHomeSdk.getUserInstance().getUser();
                    if (user != null) {
                        // Syncs the local temperature unit with the account: 1 selects the Celsius
                        // sign and 2 the Fahrenheit sign, and any other value leaves the current
                        // setting. This runs before the rebuild message, so the unit row built in
                        // response reads the new sign.
                        if (user.getTempUnit() == 1) {
                            TemperatureUtils.setTempUnit(TemperatureUtils.TEMPER_CELSIUS_SIGN);
                        } else if (user.getTempUnit() == 2) {
                            TemperatureUtils.setTempUnit(TemperatureUtils.TEMPER_FAHRENHEIT_SIGN);
                        }
                    }
                    mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
                }
            });
        } else {
            getDataFromLocal();
        }
    }

    /**
     * Only posts the rebuild message; the rows are then built from values already stored on the
     * device.
     */
    private void getDataFromLocal() {
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }


    @Override
    public String[] getLangs() {
        // Returns a new array each call, so callers cannot change mLangList through it.
        return mLangList.toArray(new String[mLangList.size()]);
    }

    @Override
    public int getLangIndex() {
        return langIndex;
    }

    /**
     * In-memory only; the next build of the language row shows the mLangList entry at this
     * position as its subtitle.
     */
    @Override
    public void setLangIndex(int index) {
        langIndex = index;
    }

    /**
     * Asks the message service to switch push. If that service cannot be found, nothing happens
     * and no rebuild message is posted. On success, the requested state is stored through
     * updatePushStatus, which also triggers a rebuild.
     */
    @Override
    public void switchPushStatus(final boolean isOpen) {
        MessageService messageService = MicroContext.findServiceByInterface(MessageService.class.getName());
        if (null != messageService) {
            messageService.switchPushStatus(isOpen, new ITuyaDataCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    updatePushStatus(isOpen ? SETTING_PUSH_OPEN : SETTING_PUSH_CLOSED);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    updatePushStatus(isOpen ? SETTING_PUSH_OPEN : SETTING_PUSH_CLOSED);

                }
            });
        }
    }

    /**
     * Only stores the flag; the pad row picks it up on the next list build.
     */
    @Override
    public void switchPadMode(boolean isPad) {
        TYSecurityPreferenceGlobalUtil.set(IS_PAD_MODE, isPad);
    }

    /**
     * Does local cleanup before contacting the server. It clears the agreement flag, lets the
     * fingerprint plugin save an encrypted user name while the current user is still readable, and
     * signs out of the social login plugin. The server result then arrives as
     * WHAT_SETTING_LOGOUT_SUCCESS or WHAT_SETTING_LOGOUT_ERROR through BaseModel.
     */
    @Override
    public void logout() {
        PreferencesUtil.set(KEY_USER_AGREE_TERMS, false);
        FingerService keyguardManagerService = MicroContext.findServiceByInterface(FingerService.class.getName());
        if (keyguardManagerService != null) {
            keyguardManagerService.getFingerPlugin().getLastLoginAccount();
            User mUser = TuyaHomeSdk.getUserInstance().getUser();
            // The user name is saved only when the plugin reports fingerprint support and a
            // current user exists; this has to happen before logoutServer, while the SDK still
            // returns that user.
            if (keyguardManagerService.getFingerPlugin().isSupportFinger() && mUser != null) {
                keyguardManagerService.getFingerPlugin().saveEncryptUserName(mUser);
            }
        }

        User mUser = TuyaHomeSdk.getUserInstance().getUser();
        if (mUser != null) {
            ITuyaFacebookLogin mFacebookLoginPlugin = SocialLoginPluginManager.getFacebookLoginInstance();
            if (mFacebookLoginPlugin != null && mContext != null) {
                // The social plugin is signed out when the account's registration source is 5 or
                // fbKeyIsEmpty reports false; either condition alone is enough, and both need the
                // plugin and mContext to be non-null.
                if (mUser.getRegFrom() == 5 || !FacebookLoginKeyUtils.fbKeyIsEmpty()) {
                    mFacebookLoginPlugin.logout();
                }
            }
        }

        // This method returns immediately; completion is reported only through these callbacks.
        LoginHelper.logoutServer(new ILogoutCallback() {
            @Override
            public void onSuccess() {
                resultSuccess(WHAT_SETTING_LOGOUT_SUCCESS, true);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_SETTING_LOGOUT_ERROR, errorCode, errorMsg);
            }
        });
    }


    private void requestPushStatus() {
        final MessageService messageService = MicroContext.findServiceByInterface(MessageService.class.getName());
        if (null != messageService) {
            messageService.getPushStatusAsync(new ITuyaDataCallback<PushStatusBean>() {
                @Override
                public void onSuccess(PushStatusBean result) {
                    if (null == result) {
                        return;
                    }

                    if (!result.getIsPushEnable().isEmpty()) {
                        Integer status = Integer.valueOf(result.getIsPushEnable());
                        updatePushStatus(status);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    getDataFromLocal();
                }
            });
        }

    }

    /**
     * Stores the status locally before posting, so rows rebuilt in response to the message see the
     * new value.
     */
    private void updatePushStatus(int status) {
        PushStatusUtils.updateLocalPushStatus(status);
        mHandler.sendEmptyMessage(MSG_UPDATE_SETTING_LIST);
    }

    /**
     * Row type strings shared by the JSON config's type field and the rows' tags;
     * getConfigMenuBeans switches on them, so a config entry must use these exact values to get a
     * built-in row.
     */
    public static final String MENU_TAG_TYPE_EMPTY = "empty";
    public static final String MENU_TAG_TYPE_ACCOUNT = "account";
    public static final String MENU_TAG_TYPE_ACCOUNT_AND_SAFETY = "security";
    public static final String MENU_TAG_TYPE_SOUND = "sound";
    public static final String MENU_TAG_TYPE_TYPE_PUSH = "push";
    public static final String MENU_TAG_TYPE_SCAN = "scan";
    public static final String MENU_TAG_TYPE_ABOUT = "about";
    public static final String MENU_TAG_TYPE_PRIVACY_SETTING = "privacySetting";
    public static final String MENU_TAG_TYPE_PAD_MODE = "pad";
    public static final String MENU_TAG_TYPE_TEMPERATURE_UNIT = "unit";
    public static final String MENU_TAG_TYPE_DARK_COLOR_MODE = "darkColorMode";
    public static final String MENU_TAG_TYPE_NETWORK = "network";
    public static final String MENU_TAG_TYPE_CACHE = "cache";
    public static final String MENU_TAG_TYPE_LANGUAGE = "language-debug";
    public static final String MENU_TAG_TYPE_DEBUG = "language";
    public static final String MENU_TAG_TYPE_LOGOUT = "logout";
    /**
     * Key in the current user's extras map that gates the developer debug rows.
     */
    public static final String MODE_DEVELOPER = "developer";

    /**
     * Copies tag, title and subtitle into a new IMenuBean and attaches it as the row's data; the
     * subtitle is copied as a plain string, or empty when absent. It must run after those fields
     * are set, since later changes are not mirrored. It must also run before any
     * getData().setClick call, which acts on the attached object.
     */
    private void makeMockData(MenuBean menuBean) {
        // mock mIMenuBean
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(menuBean.getTag());
        iMenuBean.setTitle(menuBean.getTitle());
        iMenuBean.setSubTitle(null != menuBean.getSubTitle() ? menuBean.getSubTitle().toString() : "");
        menuBean.setData(iMenuBean);
    }

    /**
     * Chooses the row source. The JSON config is used when configList.json yields a setting
     * section and the remote flag use_local_json under personalcenter:config is true; that flag
     * also counts as true when the config service or key is absent. Otherwise the hard-coded
     * default list is built. The file is parsed even when the flag is false.
     */
    @Override
    public List<MenuBean> getItemDataList() {
        boolean isUseJson = true;
        TangramApiService tangramApiService = MicroContext.getServiceManager().findServiceByInterface(TangramApiService.class.getName());
        if (tangramApiService != null) {
            isUseJson = tangramApiService.path("personalcenter:config").valueBoolean("use_local_json", true);
        }
        // A null result falls back to the default list, while a non-null empty list yields an
        // empty screen because getConfigMenuBeans then adds nothing.
        ArrayList<PersonalMenuBean> personalMenuBeans = PersonalMenuJsonFileParser.readJsonFileAndParse("configList.json", "setting");
        if (isUseJson && personalMenuBeans != null) {
            return getConfigMenuBeans(personalMenuBeans);
        } else {
            return getDefaultMenuBeans();
        }
    }

    /**
     * Builds the fixed order: spacer, account, security, spacer, sound, push, optional device
     * scan, temperature, optional dark mode, spacer, about, privacy, spacer, network, cache,
     * optional language. It then adds the optional developer debug row and the logout row, each
     * preceded by a spacer. Most rows repeat the per-type builders inline.
     */
    private List<MenuBean> getDefaultMenuBeans() {
        List<MenuBean> menuBeanList = new ArrayList<>();
        // This single spacer object is added to the list several times, so every separator is the
        // same instance; changing it later changes all of them.
        MenuBean menuBean = new MenuBean();
        menuBean.setTag(MENU_TAG_TYPE_EMPTY);
        menuBeanList.add(menuBean);

        MenuBean menuAccount = new MenuBean();
        menuAccount.setTitle(mContext.getString(R.string.ty_personal_data));
        menuAccount.setTag(MENU_TAG_TYPE_ACCOUNT);
        // mock mIMenuBean
        this.makeMockData(menuAccount);

        menuAccount.setUri(SettingRouterConstants.getUri("personal_info"));
        menuAccount.getData().setClick("1");
        menuAccount.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        // mock mIMenuBean end
        menuBeanList.add(menuAccount);

        // 账户与安全菜单
        MenuBean safetyAccount = new MenuBean();
        safetyAccount.setTag(MENU_TAG_TYPE_ACCOUNT_AND_SAFETY);
        safetyAccount.setTitle(MicroContext.getApplication().getString(R.string.account_security));

        safetyAccount.setUri("account_and_safety");
        safetyAccount.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        menuBeanList.add(safetyAccount);
        menuBeanList.add(menuBean);

        MenuBean menuVoice = new MenuBean();
        menuVoice.setTitle(mContext.getString(R.string.setting_voice));
        // Switch mode 1 shows the switch as on and 2 as off; here the value comes from
        // setting_voice_state, which defaults to off.
        boolean isVoiceOpen = PreferencesUtil.getBoolean("setting_voice_state", false);

        menuVoice.setSwitchMode(isVoiceOpen ? 1 : 2);
        menuVoice.setTag(MENU_TAG_TYPE_SOUND);
        // mock mIMenuBean
        this.makeMockData(menuVoice);
        menuBeanList.add(menuVoice);

        MenuBean menuPush = new MenuBean();
        menuPush.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        // mock mIMenuBean
        this.makeMockData(menuPush);

        menuPush.setUri(SettingRouterConstants.getUri("push_setting"));
        menuPush.getData().setClick("1");
        menuPush.setTag(MENU_TAG_TYPE_TYPE_PUSH);
        menuBeanList.add(menuPush);
        /**
         * add home device discover (scan) setting
         */
        boolean scanNeed = PackConfig.getBoolean("is_open_home_device_discover", MicroContext.getApplication().getResources().getBoolean(R.bool.is_open_home_device_discover));
        // Shown when the pack config key is true, with the bundled boolean resource as its
        // default; the switch reads on unless the close-state flag is set.
        if (scanNeed) {
            MenuBean menuScanNeed = new MenuBean();
            menuScanNeed.setTitle(TuyaSdk.getApplication().getString(R.string.ty_open_home_device_discover));
            menuScanNeed.setSwitchMode(!TYSecurityPreferenceGlobalUtil.getBoolean(DEVICE_SCAN_CLOSE_STATE) ? 1 : 2);
            menuScanNeed.setTag(MENU_TAG_TYPE_SCAN);
            // mock mIMenuBean
            this.makeMockData(menuScanNeed);
            menuBeanList.add(menuScanNeed);
        }


        MenuBean temperatureMenuBean = new MenuBean();
        temperatureMenuBean.setTitle(MicroContext.getApplication().getString(R.string.temperature_unit));
        // The subtitle reads the current unit sign, which requestData may have just synced from
        // the account.
        temperatureMenuBean.setSubTitle(new SpannableString(TemperatureUtils.getTempUnitSign()));
        temperatureMenuBean.setTag(MENU_TAG_TYPE_TEMPERATURE_UNIT);
        temperatureMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        menuBeanList.add(temperatureMenuBean);

        MenuBean darkColorBean = darkColorModeMenuBean();
        if (darkColorBean != null) {
            menuBeanList.add(darkColorBean);
        }
        menuBeanList.add(menuBean);

        MenuBean menuAbout = new MenuBean();
        menuAbout.setTitle(mContext.getString(R.string.menu_title_about));
        menuAbout.setTag(MENU_TAG_TYPE_ABOUT);
        // mock mIMenuBean
        this.makeMockData(menuAbout);
        menuAbout.setIconResId(R.drawable.personal_about_about);
        menuAbout.setIcon("ty_about_icon");
        menuAbout.setUri(SettingRouterConstants.getUri("about"));

        menuAbout.getData().setClick("1");
        menuAbout.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));
        menuBeanList.add(menuAbout);

        MenuBean menuPrivacySetting = new MenuBean();
        menuPrivacySetting.setTitle(mContext.getString(R.string.ty_setting_fast_privacy));
        menuPrivacySetting.setTag(MENU_TAG_TYPE_PRIVACY_SETTING);
        menuPrivacySetting.setUri(SettingRouterConstants.getUri("privacy_setting"));
        menuBeanList.add(menuPrivacySetting);

        menuBeanList.add(menuBean);

        MenuBean menuNet = new MenuBean();
        menuNet.setTitle(mContext.getString(R.string.network_diagnosis));
        menuNet.setTag(MENU_TAG_TYPE_NETWORK);
        menuNet.setUri(SettingRouterConstants.getUri("netdiagnosis_home"));
        // mock mIMenuBean
        this.makeMockData(menuNet);
        menuNet.getData().setClick("1");
        menuBeanList.add(menuNet);

        MenuBean menuCacheClear = new MenuBean();
        menuCacheClear.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        // Computing this subtitle scans every cache directory on disk, so each default list build
        // pays for a full size walk.
        menuCacheClear.setSubTitle(new SpannableString(getCacheSize()));
        menuCacheClear.setTag(MENU_TAG_TYPE_CACHE);
        // mock mIMenuBean
        this.makeMockData(menuCacheClear);
        menuCacheClear.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
        menuCacheClear.getData().setClick("1");
        menuBeanList.add(menuCacheClear);

        // The language switch row exists only outside the ONLINE environment; its subtitle looks
        // up mLangList at langIndex.
        if (Wgine.getEnv() != ApiConfig.EnvConfig.ONLINE) {
            MenuBean menuLangSwitch = new MenuBean();
            menuLangSwitch.setTitle(mContext.getString(R.string.setting_lang_title));
            menuLangSwitch.setSubTitle(new SpannableString(mLangList.get(langIndex)));
            menuLangSwitch.setTag(MENU_TAG_TYPE_LANGUAGE);
            // mock mIMenuBean
            this.makeMockData(menuLangSwitch);
            menuLangSwitch.getData().setClick("1");
            menuBeanList.add(menuLangSwitch);
        }

        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && user.getExtras() != null) {
            Map<String, Object> extras = user.getExtras();
            // The developer row appears only when the user's extras hold developer as the Integer
            // 1. A value of another type makes the cast throw ClassCastException, which is caught,
            // and both the spacer and the row are skipped.
            if (extras.containsKey(MODE_DEVELOPER) && extras.get(MODE_DEVELOPER) != null) {
                try {
                    Integer developer = (Integer) extras.get(MODE_DEVELOPER);
                    if (developer == 1) {
                        menuBeanList.add(menuBean);
                        MenuBean multiLangDebugBean = new MenuBean();
                        multiLangDebugBean.setTitle(mContext.getString(R.string.ty_debug_language_mode));

                        boolean isKeyOpen = StorageHelper.getBooleanValue("debug_key_is_open", false);
                        boolean isResourceDownload = StorageHelper.getBooleanValue("debug_resource_is_download", false);
                        boolean isLanguageAuto = StorageHelper.getBooleanValue("saved_language_is_auto", true);
                        // The subtitle reads off only when all three stored debug settings are at
                        // their defaults: key closed, no resource download and automatic language.
                        // Any single change shows on.
                        if (!isKeyOpen && !isResourceDownload && isLanguageAuto) {
                            multiLangDebugBean.setSubTitle(new SpannableString(mContext.getString(R.string.ty_debug_language_off)));
                        } else {
                            multiLangDebugBean.setSubTitle(new SpannableString(mContext.getString(R.string.ty_debug_language_on)));
                        }

                        multiLangDebugBean.setTag(MENU_TAG_TYPE_DEBUG);
                        // mock mIMenuBean
                        this.makeMockData(multiLangDebugBean);
                        multiLangDebugBean.setUri(SettingRouterConstants.getUri("multilingual_debug"));
                        multiLangDebugBean.getData().setClick("1");
                        menuBeanList.add(multiLangDebugBean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Temporary users get neither the logout row nor the spacer before it.
        MenuBean logOutMenu = getLogOutMenu();

        if (logOutMenu != null) {
            menuBeanList.add(menuBean);
            menuBeanList.add(logOutMenu);
        }
        return menuBeanList;
    }

    /**
     * Walks the config entries in order and maps each type to its builder. Entries with an empty
     * type are dropped, and so is any null builder result, so hidden rows leave no gap. Unknown
     * types go through convertToMenuBean, which needs a title in the config entry.
     */
    private List<MenuBean> getConfigMenuBeans(List<PersonalMenuBean> personalMenuBeans) {
        List<MenuBean> menuBeanList = new ArrayList<>();
        if (personalMenuBeans != null && personalMenuBeans.size() > 0) {
            for (int i = 0; i < personalMenuBeans.size(); i++) {
                PersonalMenuBean personalMenuBean = personalMenuBeans.get(i);
                L.v("SettingModel", "getConfigMenuBeans -> " + personalMenuBean.getType());
                if (personalMenuBean != null && !TextUtils.isEmpty(personalMenuBean.getType())) {
                    switch (personalMenuBean.getType()) {
                        case MENU_TAG_TYPE_ACCOUNT:
                            MenuBean accountMenu = getAccountMenu();
                            if (accountMenu != null) {
                                menuBeanList.add(accountMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_ACCOUNT_AND_SAFETY:
                            MenuBean accountSafetyMenu = accountAndSafety();
                            if (accountSafetyMenu != null) {
                                menuBeanList.add(accountSafetyMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_SOUND:
                            MenuBean soundMenu = getSoundMenu();
                            if (soundMenu != null) {
                                menuBeanList.add(soundMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_TYPE_PUSH:
                            MenuBean pushMenu = getPushMenu();
                            if (pushMenu != null) {
                                menuBeanList.add(pushMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_ABOUT:
                            MenuBean aboutMenu = getAboutMenu();
                            if (aboutMenu != null) {
                                menuBeanList.add(aboutMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_PRIVACY_SETTING:
                            MenuBean privacyMenu = getPrivacySettingMenu();
                            if (privacyMenu != null) {
                                menuBeanList.add(privacyMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_NETWORK:
                            // getDiagnosisMenu always returns a row, so its result is added
                            // without a null check.
                            MenuBean diagnosisMenu = getDiagnosisMenu();
                            menuBeanList.add(diagnosisMenu);
                            break;
                        case MENU_TAG_TYPE_CACHE:
                            MenuBean cacheMenu = getCacheMenu();
                            if (cacheMenu != null) {
                                menuBeanList.add(cacheMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_LANGUAGE:
                            MenuBean languageMenu = getLanguageMenu();
                            if (languageMenu != null) {
                                menuBeanList.add(languageMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_DEBUG:
                            MenuBean debugMenu = getDeveloperDebugMenu();
                            if (debugMenu != null) {
                                menuBeanList.add(debugMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_LOGOUT:
                            MenuBean logoutMenu = getLogOutMenu();
                            if (logoutMenu != null) {
                                menuBeanList.add(logoutMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_SCAN:
                            MenuBean scanMenu = getDeviceScanMenu();
                            if (scanMenu != null) {
                                menuBeanList.add(scanMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_TEMPERATURE_UNIT:
                            MenuBean unitMenu = this.accountAndCelsius();
                            if (unitMenu != null) {
                                menuBeanList.add(unitMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_DARK_COLOR_MODE:
                            MenuBean darkMode = darkColorModeMenuBean();
                            if (darkMode != null) {
                                menuBeanList.add(darkMode);
                            }
                            break;
                        // Spacers go through getEmptyMenuBean, which drops a spacer when every row
                        // it is bound to is hidden.
                        case MENU_TAG_TYPE_EMPTY:
                            MenuBean emptyMenu = getEmptyMenuBean(personalMenuBean, personalMenuBeans);
                            if (emptyMenu != null) {
                                menuBeanList.add(emptyMenu);
                            }
                            break;
                        case MENU_TAG_TYPE_PAD_MODE:
                            MenuBean padMenu = getPadMenuBean();
                            if (padMenu != null) {
                                menuBeanList.add(padMenu);
                            }
                            break;
                        default:
                            MenuBean defaultMenu = convertToMenuBean(personalMenuBean);
                            if (defaultMenu != null) {
                                menuBeanList.add(defaultMenu);
                            }
                            break;
                    }
                }
            }
        }
        return menuBeanList;
    }

    /**
     * Returns the pad-mode switch only on devices that PadUtil reports as pads; the switch shows 1
     * when IS_PAD_MODE is set and 2 otherwise.
     */
    private MenuBean getPadMenuBean() {
        if (PadUtil.isPadDevice() || PadUtil.isPad()) {
            MenuBean padMenu = new MenuBean();
            padMenu.setTag(MENU_TAG_TYPE_PAD_MODE);
            padMenu.setSwitchMode(TYSecurityPreferenceGlobalUtil.getBoolean(IS_PAD_MODE) ? 1 : 2);
            padMenu.setTitle(MicroContext.getApplication().getString(R.string.ty_setting_pad_switch));
            padMenu.setItemContentDesc(mContext.getString(R.string.auto_test_setting_pad_switch));
            return padMenu;
        }


        return null;
    }


    /**
     * A spacer without bindTypes is always kept. With bindTypes, it is kept only if some entry
     * anywhere in the config list has one of those types and builds a row with a non-empty tag.
     * Example: with bindTypes holding MENU_TAG_TYPE_LANGUAGE in the ONLINE environment,
     * getLanguageMenu returns null, index stays -1, and the spacer is dropped.
     */
    private MenuBean getEmptyMenuBean(PersonalMenuBean personalMenuBean, List<PersonalMenuBean> personalMenuBeans) {
        String[] bindTypes = personalMenuBean.getBindTypes();
        if (bindTypes != null && bindTypes.length > 0) {
            int index = -1;
            for (int j = 0; j < personalMenuBeans.size(); j++) {
                PersonalMenuBean candidateBean = personalMenuBeans.get(j);
                // The break leaves only this inner loop, so scanning goes on and index ends at the
                // last match; callers only test whether it is -1.
                for (String bindType : bindTypes) {
                    if (bindType.equals(candidateBean.getType())) {
                        // Each candidate row is fully built just to test it, which for the cache
                        // type includes a disk size scan.
                        MenuBean bindMenuBean = getMenuBeansByType(candidateBean);
                        if (bindMenuBean != null && !TextUtils.isEmpty(bindMenuBean.getTag())) {
                            //找到了，下一个
                            index = j;
                            break;
                        }
                    }
                }
            }
            if (index == -1) {
                return null;
            }
        }
        return getEmptyMenu(personalMenuBean);
    }

    /**
     * Security row for the config path; its uri is the raw string account_and_safety, not passed
     * through SettingRouterConstants.getUri, and no data object is attached.
     */
    private MenuBean accountAndSafety() {
        MenuBean menuAccount = new MenuBean();
        menuAccount.setTag(MENU_TAG_TYPE_ACCOUNT_AND_SAFETY);
        menuAccount.setTitle(MicroContext.getApplication().getString(R.string.account_security));
        menuAccount.setUri("account_and_safety");
        menuAccount.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        return menuAccount;
    }


    /**
     * Returns null when the theme lacks dark mode support. The subtitle starts as the off text, so
     * a mode outside the three handled constants also shows off.
     */
    private MenuBean darkColorModeMenuBean() {
        if (TyTheme.INSTANCE.isSupportDarkMode()) {
            MenuBean menuDarkBean = new MenuBean();
            menuDarkBean.setTag(MENU_TAG_TYPE_DARK_COLOR_MODE);
            menuDarkBean.setTitle(MicroContext.getApplication().getString(R.string.ty_dark_mode));
            int mode = TyTheme.INSTANCE.getAppUiMode();
            String subTitle = MicroContext.getApplication().getString(R.string.ty_dark_mode_off);
            switch (mode) {
                case AppUiMode.MODE_DARK:
                    subTitle = MicroContext.getApplication().getString(R.string.ty_dark_mode_on);
                    break;
                case AppUiMode.MODE_LIGHT:
                    subTitle = MicroContext.getApplication().getString(R.string.ty_dark_mode_off);
                    break;
                case AppUiMode.MODE_FOLLOW_SYSTEM:
                    subTitle = MicroContext.getApplication().getString(R.string.ty_dark_mode_follow_system);
                    break;
            }
            menuDarkBean.setSubTitle(new SpannableString(subTitle));
            return menuDarkBean;
        } else {
            return null;
        }
    }


    /**
     * Temperature row for the config path, with the same content as the inline row in the default
     * list.
     */
    private MenuBean accountAndCelsius() {
        MenuBean temperatureMenuBean = new MenuBean();
        temperatureMenuBean.setTitle(MicroContext.getApplication().getString(R.string.temperature_unit));
        temperatureMenuBean.setSubTitle(new SpannableString(TemperatureUtils.getTempUnitSign()));
        temperatureMenuBean.setTag(MENU_TAG_TYPE_TEMPERATURE_UNIT);
        temperatureMenuBean.setItemContentDesc(mContext.getString(R.string.auto_test_center_temp));
        return temperatureMenuBean;
    }

    /**
     * Builds a row for a config entry only so that getEmptyMenuBean can test whether it would be
     * visible. A null entry, a null type or the empty type returns a fresh MenuBean with no tag,
     * which the caller treats as hidden. Types with no case here, such as security, unit or
     * darkColorMode, fall to convertToMenuBean and so count only when the entry has a title.
     */
    private MenuBean getMenuBeansByType(PersonalMenuBean personalMenuBean) {
        MenuBean defaultMenuBean = new MenuBean();
        if (personalMenuBean != null && personalMenuBean.getType() != null) {
            switch (personalMenuBean.getType()) {
                case MENU_TAG_TYPE_ACCOUNT:
                    defaultMenuBean = getAccountMenu();
                    break;
                case MENU_TAG_TYPE_SOUND:
                    defaultMenuBean = getSoundMenu();
                    break;
                case MENU_TAG_TYPE_TYPE_PUSH:
                    defaultMenuBean = getPushMenu();
                    break;
                case MENU_TAG_TYPE_ABOUT:
                    defaultMenuBean = getAboutMenu();
                    break;
                case MENU_TAG_TYPE_PRIVACY_SETTING:
                    defaultMenuBean = getPrivacySettingMenu();
                    break;
                case MENU_TAG_TYPE_NETWORK:
                    defaultMenuBean = getDiagnosisMenu();
                    break;
                case MENU_TAG_TYPE_CACHE:
                    defaultMenuBean = getCacheMenu();
                    break;
                case MENU_TAG_TYPE_LANGUAGE:
                    defaultMenuBean = getLanguageMenu();
                    break;
                case MENU_TAG_TYPE_DEBUG:
                    defaultMenuBean = getDeveloperDebugMenu();
                    break;
                case MENU_TAG_TYPE_LOGOUT:
                    defaultMenuBean = getLogOutMenu();
                    break;
                case MENU_TAG_TYPE_SCAN:
                    defaultMenuBean = getDeviceScanMenu();
                    break;
                case MENU_TAG_TYPE_PAD_MODE:
                    defaultMenuBean = getPadMenuBean();
                    break;
                case MENU_TAG_TYPE_EMPTY:
                    break;
                default:
                    defaultMenuBean = convertToMenuBean(personalMenuBean);
                    break;
            }
        }
        return defaultMenuBean;
    }


    /**
     * Builds a generic row from a config entry. The icon name is resolved to a drawable id, where
     * 0 means no match and leaves the icon unset. A title is required, and a missing one returns
     * null. An optional url goes through SettingRouterConstants.getUri, and the type becomes the
     * tag. A null entry yields an empty MenuBean rather than null.
     */
    private MenuBean convertToMenuBean(PersonalMenuBean personalMenuBean) {
        MenuBean menuBean = new MenuBean();
        if (personalMenuBean != null) {
            //icon
            try {
                // The lookup is wrapped in try so that a failure only loses the icon, not the
                // whole row.
                int resId = mContext.getResources().getIdentifier(personalMenuBean.getIcon(), "drawable", mContext.getPackageName());
                if (resId != 0) {
                    menuBean.setIconResId(resId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            //title
            if (!TextUtils.isEmpty(personalMenuBean.getTitle())) {
                menuBean.setTitle(personalMenuBean.getTitle());
            } else {
                return null;
            }
            //uri
            if (!TextUtils.isEmpty(personalMenuBean.getUrl())) {
                menuBean.setUri(SettingRouterConstants.getUri(personalMenuBean.getUrl()));
            }
            //tag
            menuBean.setTag(personalMenuBean.getType());

            // mock mIMenuBean
            this.makeMockData(menuBean);
        }
        return menuBean;
    }

    /**
     * Stores the entry's height as the title size on both the row and its data; makeMockData would
     * copy no size, so the data object is built by hand here.
     */
    private MenuBean getEmptyMenu(PersonalMenuBean personalMenuBean) {
        MenuBean emptyMenu = new MenuBean();
        emptyMenu.setTag(MENU_TAG_TYPE_EMPTY);
        emptyMenu.setTitleSize(personalMenuBean.getHeight());

        // mock mIMenuBean
        IMenuBean iMenuBean = new IMenuBean();
        iMenuBean.setTag(MENU_TAG_TYPE_EMPTY);
        iMenuBean.setTitleSize(personalMenuBean.getHeight());
        emptyMenu.setData(iMenuBean);
        return emptyMenu;
    }

    /**
     * The uri is set after makeMockData, which copies only tag, title and subtitle, so the
     * attached data gets the click flag but no uri.
     */
    private MenuBean getAccountMenu() {
        MenuBean menuAccount = new MenuBean();
        menuAccount.setTitle(mContext.getString(R.string.ty_personal_data));
        menuAccount.setTag(MENU_TAG_TYPE_ACCOUNT);
        // mock mIMenuBean
        this.makeMockData(menuAccount);
        menuAccount.setUri(SettingRouterConstants.getUri("personal_info"));
        menuAccount.getData().setClick("1");
        menuAccount.setItemContentDesc(mContext.getString(R.string.auto_test_center_account));
        return menuAccount;
    }

    private MenuBean getSoundMenu() {
        MenuBean menuVoice = new MenuBean();
        menuVoice.setTitle(mContext.getString(R.string.setting_voice));
        boolean isVoiceOpen = PreferencesUtil.getBoolean("setting_voice_state", false);
        menuVoice.setSwitchMode(isVoiceOpen ? 1 : 2);
        menuVoice.setTag(MENU_TAG_TYPE_SOUND);
        // mock mIMenuBean
        this.makeMockData(menuVoice);
        return menuVoice;
    }

    private MenuBean getPushMenu() {
        MenuBean menuPush = new MenuBean();
        menuPush.setTitle(TuyaSdk.getApplication().getString(R.string.set_news));
        // mock mIMenuBean
        this.makeMockData(menuPush);

        menuPush.setUri(SettingRouterConstants.getUri("push_setting"));
        menuPush.getData().setClick("1");
        menuPush.setTag(MENU_TAG_TYPE_TYPE_PUSH);
        return menuPush;
    }

    /**
     * Same rule as the inline scan row: switch mode 2 (off) when the close-state flag is set,
     * otherwise 1; returns null when the pack config turns the feature off.
     */
    private MenuBean getDeviceScanMenu() {
        boolean scanNeed = PackConfig.getBoolean("is_open_home_device_discover", MicroContext.getApplication().getResources().getBoolean(R.bool.is_open_home_device_discover));
        if (scanNeed) {
            MenuBean menuScanNeed = new MenuBean();
            menuScanNeed.setTitle(TuyaSdk.getApplication().getString(R.string.ty_open_home_device_discover));
            menuScanNeed.setSwitchMode(TYSecurityPreferenceGlobalUtil.getBoolean(DEVICE_SCAN_CLOSE_STATE) ? 2 : 1);
            menuScanNeed.setTag(MENU_TAG_TYPE_SCAN);
            // mock mIMenuBean
            this.makeMockData(menuScanNeed);
            return menuScanNeed;
        } else {
            return null;
        }
    }

    private MenuBean getAboutMenu() {
        MenuBean menuAbout = new MenuBean();
        menuAbout.setTitle(mContext.getString(R.string.menu_title_about));
        menuAbout.setTag(MENU_TAG_TYPE_ABOUT);
        // mock mIMenuBean
        this.makeMockData(menuAbout);
        menuAbout.setIconResId(R.drawable.personal_about_about);
        menuAbout.setIcon("ty_about_icon");
        menuAbout.setUri(SettingRouterConstants.getUri("about"));
        menuAbout.getData().setClick("1");
        menuAbout.setItemContentDesc(mContext.getString(R.string.auto_test_setting_about));

        return menuAbout;
    }

    private MenuBean getPrivacySettingMenu() {
        MenuBean menuPrivacySetting = new MenuBean();
        menuPrivacySetting.setTitle(mContext.getString(R.string.ty_setting_fast_privacy));
        menuPrivacySetting.setTag(MENU_TAG_TYPE_PRIVACY_SETTING);
        menuPrivacySetting.setUri(SettingRouterConstants.getUri("privacy_setting"));
        return menuPrivacySetting;
    }


    private MenuBean getDiagnosisMenu() {
        MenuBean menuNet = new MenuBean();
        menuNet.setTitle(mContext.getString(R.string.network_diagnosis));
        menuNet.setTag(MENU_TAG_TYPE_NETWORK);
        menuNet.setUri(SettingRouterConstants.getUri("netdiagnosis_home"));
        // mock mIMenuBean
        this.makeMockData(menuNet);
        menuNet.getData().setClick("1");
        return menuNet;
    }

    private MenuBean getCacheMenu() {
        MenuBean menuCacheClear = new MenuBean();
        menuCacheClear.setTitle(mContext.getString(R.string.ty_cache_cleaner));
        menuCacheClear.setSubTitle(new SpannableString(getCacheSize()));
        menuCacheClear.setTag(MENU_TAG_TYPE_CACHE);
        // mock mIMenuBean
        this.makeMockData(menuCacheClear);
        menuCacheClear.setItemContentDesc(mContext.getString(R.string.auto_test_setting_clear));
        menuCacheClear.getData().setClick("1");
        return menuCacheClear;
    }


    /**
     * Returns null in the ONLINE environment, so a config entry of this type is dropped there,
     * along with any spacer bound only to it.
     */
    private MenuBean getLanguageMenu() {
        if (Wgine.getEnv() != ApiConfig.EnvConfig.ONLINE) {
            MenuBean menuLangSwitch = new MenuBean();
            menuLangSwitch.setTitle(mContext.getString(R.string.setting_lang_title));
            menuLangSwitch.setSubTitle(new SpannableString(mLangList.get(langIndex)));
            menuLangSwitch.setTag(MENU_TAG_TYPE_LANGUAGE);
            // mock mIMenuBean
            this.makeMockData(menuLangSwitch);
            menuLangSwitch.getData().setClick("1");
            return menuLangSwitch;
        } else {
            return null;
        }
    }

    /**
     * Same developer check as the inline version in the default list, but it returns the row
     * instead of appending it after a spacer, and returns null in every other case.
     */
    private MenuBean getDeveloperDebugMenu() {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        if (user != null && user.getExtras() != null) {
            Map<String, Object> extras = user.getExtras();
            if (extras.containsKey(MODE_DEVELOPER) && extras.get(MODE_DEVELOPER) != null) {
                try {
                    Integer developer = (Integer) extras.get(MODE_DEVELOPER);
                    if (developer == 1) {
                        MenuBean multiLangDebugBean = new MenuBean();
                        multiLangDebugBean.setTitle(mContext.getString(R.string.ty_debug_language_mode));

                        boolean isKeyOpen = StorageHelper.getBooleanValue("debug_key_is_open", false);
                        boolean isResourceDownload = StorageHelper.getBooleanValue("debug_resource_is_download", false);
                        boolean isLanguageAuto = StorageHelper.getBooleanValue("saved_language_is_auto", true);
                        if (!isKeyOpen && !isResourceDownload && isLanguageAuto) {
                            multiLangDebugBean.setSubTitle(new SpannableString(mContext.getString(R.string.ty_debug_language_off)));
                        } else {
                            multiLangDebugBean.setSubTitle(new SpannableString(mContext.getString(R.string.ty_debug_language_on)));
                        }

                        multiLangDebugBean.setTag(MENU_TAG_TYPE_DEBUG);
                        // mock mIMenuBean
                        this.makeMockData(multiLangDebugBean);
                        multiLangDebugBean.setUri(SettingRouterConstants.getUri("multilingual_debug"));
                        multiLangDebugBean.getData().setClick("1");
                        return multiLangDebugBean;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Public so other callers can get the logout row; returns null for temporary users.
     */
    public MenuBean getLogOutMenu() {
        if (!isTemporaryUser()) {
            MenuBean logoutMenu = new MenuBean();
            logoutMenu.setTitle(MicroContext.getApplication().getString(R.string.logout));
            logoutMenu.setTag(MENU_TAG_TYPE_LOGOUT);
            this.makeMockData(logoutMenu);
            logoutMenu.getData().setClick("1");
            return logoutMenu;
        }
        return null;
    }


    @Override
    public void onDestroy() {

    }

    /**
     * Asks LoginUserService; without that service the user counts as permanent, so the logout row
     * and buttons are shown.
     */
    private boolean isTemporaryUser() {
        LoginUserService devInfoService = MicroContext.getServiceManager().findServiceByInterface(LoginUserService.class.getName());
        if (devInfoService != null) {
            return devInfoService.isTemporaryUser();
        }
        return false;
    }

    public static final int MSG_UPDATE_BTN_STATUS_HIDE = 5;
    public static final int MSG_UPDATE_BTN_STATUS_SHOW = 6;

    /**
     * Posts MSG_UPDATE_BTN_STATUS_HIDE for temporary users and MSG_UPDATE_BTN_STATUS_SHOW
     * otherwise; the answer reaches the caller only through the handler.
     */
    @Override
    public void getBtnStatus() {
        if (isTemporaryUser())
            mHandler.sendEmptyMessage(MSG_UPDATE_BTN_STATUS_HIDE);
        else
            mHandler.sendEmptyMessage(MSG_UPDATE_BTN_STATUS_SHOW);
    }
}
