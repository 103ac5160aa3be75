/*
 * Holds the bottom-tab appearance settings behind one lazily created shared instance: tab titles,
 * icons, colours, the config file name, the switch-animation flag and the item style. Callers
 * first store resource maps and colours with the init methods, and the getters then build titles,
 * ColorStateLists and drawables from them. When no custom icon is mapped, the getters fall back to
 * drawables found by fixed resource names. The nav bar and item view come from an
 * AbsTabStyleService found through MicroContext when one exists, or else from built-in defaults.
 */
package com.tuya.smart.tab;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.core.util.Pair;

import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.logger.LogUtil;
import com.tuya.smart.api.tab.bar.AbsTabStyleService;
import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.appshell.narbar.FamilyNavBar;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;

import java.util.Map;

public class TuyaTabConfig {

    /**
     * Tab codes passed in as tabCode; they select titles, icons and the branches of the drawable
     * switch.
     */
    public static final String HOME = "home";
    public static final String MALL = "mall";
    public static final String SCENE = "scene";
    public static final String PROFILE = "profile";

    /**
     * The three extra tab codes and their icon resource names; these are public so other code can
     * refer to them.
     */
    public static final String RNA = "rna";
    public static final String RNA_NORMAL = "tabconfig_ty_rna_tab_normal";
    public static final String RNA_SELECTED = "tabconfig_ty_rna_tab_selected";
    public static final String RNB = "rnb";
    public static final String RNB_NORMAL = "tabconfig_ty_rnb_tab_normal";
    public static final String RNB_SELECTED = "tabconfig_ty_rnb_tab_selected";
    public static final String RNC = "rnc";
    public static final String RNC_NORMAL = "tabconfig_ty_rnc_tab_normal";
    public static final String RNC_SELECTED = "tabconfig_ty_rnc_tab_selected";

    /**
     * Drawable resource names looked up by name at runtime through getIdentifier, so no R field
     * refers to them.
     */
    private static final String HOME_NORMAL = "tabconfig_ty_nav_home_normal";
    private static final String HOME_SELECTED = "tabconfig_ty_nav_home_selected";
    private static final String SCENE_NORMAL = "tabconfig_ty_nav_scene_normal";
    private static final String SCENE_SELECTED = "tabconfig_ty_nav_scene_selected";
    private static final String MALL_NORMAL = "tabconfig_ty_nav_mall_normal";
    private static final String MALL_SELECTED = "tabconfig_ty_nav_mall_selected";
    private static final String PROFILE_NORMAL = "tabconfig_ty_nav_profile_normal";
    private static final String PROFILE_SELECTED = "tabconfig_ty_nav_profile_selected";

    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * half-built object.
     */
    private static volatile TuyaTabConfig sTabConfig;

    /**
     * tab对应的数据源配置文件
     */
    private String tabConfigName;

    /**
     * Titles map a tab code to a string resource id, and drawables map a tab code to a pair of
     * drawable ids; both stay null until their init method is called.
     */
    private Map<String, Integer> titleResIdMap;
    private Map<String, Pair<Integer, Integer>> drawablesMap;
    private int titleNormalColor, titleSelectedColor;
    private int iconNormalColor, iconSelectedColor;

    /**
     * 切换tab时是否展示动画。
     */
    private boolean showTabSwitchAnimation;

    private String tabStyle;//"icon_style"--只有图标，其他--图标+文字

    /**
     * Defaults: no switch animation, and the data source file is tab_config.json until
     * setTabConfigFile replaces it.
     */
    private TuyaTabConfig() {
        showTabSwitchAnimation = false;
        tabConfigName = "tab_config.json";
    }

    /**
     * The first null check avoids locking once the instance exists; the second, under the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static TuyaTabConfig getInstance() {
        if (sTabConfig == null) {
            synchronized (TuyaTabConfig.class) {
                if (sTabConfig == null) {
                    sTabConfig = new TuyaTabConfig();
                }
            }
        }
        return sTabConfig;
    }

    public void setTabConfigFile(String tabConfigName) {
        this.tabConfigName = tabConfigName;
    }

    public String getTabConfigFile() {
        return tabConfigName;
    }

    public void initTitle(Map<String, Integer> titleResIds) {
        this.titleResIdMap = titleResIds;
    }

    public void initTitleColor(int normal, int selected) {
        titleNormalColor = normal;
        titleSelectedColor = selected;
    }

    /**
     * A negated state_selected matches any state that is not selected; the first matching row
     * wins, so unselected views get titleNormalColor and selected views get titleSelectedColor.
     * The colours stay 0 until initTitleColor sets them. The context argument is not used.
     */
    public ColorStateList getTitleColor(Context context) {
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] colors = new int[]{titleNormalColor, titleSelectedColor};
        return new ColorStateList(states, colors);
    }

    /**
     * Returns an empty string, and logs a warning, when initTitle was never called or the code has
     * no entry.
     */
    public String getTitle(Context context, String tabCode) {
        String title = "";
        if (titleResIdMap != null && titleResIdMap.get(tabCode) != null) {
            title = context.getString(titleResIdMap.get(tabCode));
        } else {
            LogUtil.w("TabConfig", "no default title found: " + tabCode);
        }
        return title;
    }

    public void initDrawable(Map<String, Pair<Integer, Integer>> customDrawables) {
        this.drawablesMap = customDrawables;
    }

    public void initDrawableColor(int normalColor, int selectedColor) {
        this.iconNormalColor = normalColor;
        this.iconSelectedColor = selectedColor;
    }

    public int getIconNormalColor() {
        return iconNormalColor;
    }

    public int getIconSelectedColor() {
        return iconSelectedColor;
    }

    /**
     * A fully filled custom pair wins, and the pair's second is passed in the slot the fallback
     * uses for normal. A pair with a null element falls through to the by-name lookup. tabCode
     * must not be null, because a switch on a null String throws.
     */
    public Drawable getCustomDrawable(Context context, String tabCode) {

        int normal = 0;
        int selected = 0;

        if (drawablesMap != null) {
            Pair<Integer, Integer> drawable = drawablesMap.get(tabCode);
            if (drawable != null && (drawable.first != null && drawable.second != null)) {
                return TabUtils.makeTabDrawable(context, drawable.second, drawable.first);
            }
        }

        String defType = "drawable";
        switch (tabCode) {
            case HOME:
                normal = getResId(context, defType, HOME_NORMAL);
                selected = getResId(context, defType, HOME_SELECTED);
                break;
            case SCENE:
                selected = getResId(context, defType, SCENE_SELECTED);
                normal = getResId(context, defType, SCENE_NORMAL);
                break;
            case MALL:
                selected = getResId(context, defType, MALL_SELECTED);
                normal = getResId(context, defType, MALL_NORMAL);
                break;
            case PROFILE:
                selected = getResId(context, defType, PROFILE_SELECTED);
                normal = getResId(context, defType, PROFILE_NORMAL);
                break;
            case RNA:
                selected = getResId(context, defType, RNA_SELECTED);
                normal = getResId(context, defType, RNA_NORMAL);
                break;
            case RNB:
                selected = getResId(context, defType, RNB_SELECTED);
                normal = getResId(context, defType, RNB_NORMAL);
                break;
            case RNC:
                selected = getResId(context, defType, RNC_SELECTED);
                normal = getResId(context, defType, RNC_NORMAL);
                break;
            default:
                break;
        }
        // getIdentifier gives 0 for a missing resource. For example, if a home tab's selected icon
        // exists but its normal one does not, normal is 0 and the method returns null rather than
        // a half-built drawable.
        if (normal != 0 && selected != 0) {
            return TabUtils.makeTabDrawable(context, normal, selected);
        }
        LogUtil.d("TabConfig", "no cuntom drawable found: " + tabCode);
        return null;
    }

    /**
     * Any exception during lookup is logged and turned into 0, the same value used for "not
     * found".
     */
    private int getResId(Context context, String defType, String name) {
        try {
            return context.getResources().getIdentifier(name, defType, context.getPackageName());
        } catch (Exception e) {
            LogUtil.e("TuyaTabConfig", "getResId error", e);
        }
        return 0;
    }


    /**
     * 切换tab时是否展示动画。
     */
    public boolean isShowTabSwitchAnimation() {
        return showTabSwitchAnimation;
    }

    public void setShowTabSwitchAnimation(boolean showTabSwitchAnimation) {
        this.showTabSwitchAnimation = showTabSwitchAnimation;
    }


    /**
     * A service's nav bar is used when both the service and its nav bar are non-null; otherwise a
     * new FamilyNavBar is created on each call.
     */
    public INavBar getNavBar() {
        AbsTabStyleService absTabStyleService = MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        INavBar navBar = null;
        if (absTabStyleService != null)
            navBar = absTabStyleService.getNavBar();
        if (navBar == null)
            navBar = new FamilyNavBar();
        return navBar;
    }

    /**
     * 设置bottomTab的样式
     *
     * @param tabStyle "icon_style"--只有图标，其他--图标+文字
     */
    public void setIconTabStyle(String tabStyle) {
        this.tabStyle = tabStyle;
    }

    /**
     * 用户自定义ui直接接管item的ui视图
     */
    public ITabItemUi makeTabItem(Context context){
        AbsTabStyleService absTabStyleService = MicroContext.findServiceByInterface(AbsTabStyleService.class.getName());
        ITabItemUi tabItemUi = null;
        if (absTabStyleService != null){
            tabItemUi = absTabStyleService.getTabItemUi(context);
            if(tabItemUi != null){
                LogUtil.d("TabConfig", "get custom tabItemUi: " + tabItemUi);
                return tabItemUi;
            }

            // This assignment persists in the field, so later calls and setters see the service's
            // style until setIconTabStyle is called again.
            tabStyle = absTabStyleService.getTabStyle();
            LogUtil.d("TabConfig", "get custom style: " + tabStyle);
        }

        if ("icon_style".equals(tabStyle)) {
            tabItemUi = new IconTabItemView(context);
        }else {
            tabItemUi = new MixedTabItemView(context);
        }
        return tabItemUi;
    }
}
