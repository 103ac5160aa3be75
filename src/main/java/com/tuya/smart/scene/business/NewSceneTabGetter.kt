/*
 * Supplies the scene tab: its indicator view and its fragment, and it forwards tab lifecycle
 * events. The indicator is built only when the app config supports scenes; otherwise no view is
 * returned. The fragment and the enter, leave and fragment-update events all go to the
 * SceneHomeService from MicroServiceUtil. That service is looked up again on each call and skipped
 * when it is null.
 */
package com.tuya.smart.scene.business

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.fragment.app.Fragment
import com.tuya.smart.api.tab.BaseTabWidget
import com.tuya.smart.api.tab.bar.ITabItemUi
import com.tuya.smart.scene.business.service.SceneHomeService
import com.tuya.smart.scene.business.util.MicroServiceUtil
import com.tuya.smart.tab.TuyaTabConfig
import com.syteno.stencil.config.TuyaAppConfig

class NewSceneTabGetter : BaseTabWidget() {
    override fun getIndicatorView(context: Context): View? {
        // When scenes are unsupported, null is returned and no tab item is created.
        if (TuyaAppConfig.getAppConfigBean(context).isSupportScene()) {
            val tabItemUi: ITabItemUi = TuyaTabConfig.getInstance().makeTabItem(context)
            tabItemUi.setTitle(TuyaTabConfig.getInstance().getTitle(context, "scene"))
            tabItemUi.getContentView()
                .setContentDescription(context.getResources().getString(R.string.auto_test_tab_smart))
            val homeDrawable: Drawable? =
                TuyaTabConfig.getInstance().getCustomDrawable(context, "scene")
            // A custom "scene" drawable replaces the bundled icons; only the bundled normal and
            // selected pair gets the config's color filter.
            if (homeDrawable != null) {
                tabItemUi.setIconDrawable(homeDrawable)
            } else {
                tabItemUi.setIconDrawable(R.drawable.scene_ic_tab_normal, R.drawable.scene_ic_tab_select)
                tabItemUi.setIconColorFilter(TuyaTabConfig.getInstance()
                    .getIconNormalColor(), TuyaTabConfig.getInstance().getIconSelectedColor())
            }
            return tabItemUi.getContentView()
        }
        return null
    }

    override fun getFragment(): Fragment? {
        // With no service available, the tab has no fragment.
        val homeService: SceneHomeService? = MicroServiceUtil.getHomeService()
        return if (homeService == null) null else homeService.providerSceneHomeFragment()
    }

    override fun onEnter() {
        // Base behavior runs before the service is notified; the same order holds in onLeave and
        // updateCurrentFragment.
        super.onEnter()
        val homeService: SceneHomeService? = MicroServiceUtil.getHomeService()
        homeService?.onTabEnter()
    }

    override fun onLeave() {
        super.onLeave()
        val homeService: SceneHomeService? = MicroServiceUtil.getHomeService()
        homeService?.onTabLeave()
    }

    override fun updateCurrentFragment(fragment: Fragment) {
        super.updateCurrentFragment(fragment)
        val homeService: SceneHomeService? = MicroServiceUtil.getHomeService()
        homeService?.updateFragment(fragment)
    }
}
