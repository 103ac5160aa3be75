/*
 * Provides a native Toolbar to React Native under the name TYRCTTopBar, with props for a back
 * icon, a right-hand menu and a title. createViewInstance builds the toolbar, a PanelConfig from
 * the current activity and a menu kit chosen by that config. It stores all of them in fields that
 * the prop setters and title updates read later, so it must run first. An activity-result listener
 * lets a returned result either finish the activity or change the title.
 */
package com.tuya.smart.rnplugin.tyrcttopbar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.tuya.smart.panel.base.utils.PanelActivityParameterUtil;
import com.tuya.smart.panel.reactnative.config.PanelConfig;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.BaseTopMenuKit;
import com.tuya.smart.rnplugin.tyrcttopbar.topbar.TopMenuKitFactory;

public class TYRCTTopBar extends SimpleViewManager<Toolbar> implements ITYRCTTopBarSpec<Toolbar> {
    /**
     * These fields hold only the most recently created toolbar and its configuration; each
     * createViewInstance call replaces them.
     */
    private Toolbar toolbar;
    private BaseTopMenuKit mTopMenuKit;
    private ThemedReactContext mContext;
    private PanelConfig mConfig;
    private ReactContext mReactContext;

    public TYRCTTopBar(ReactContext reactContext) {
        super();
        this.mReactContext = reactContext;
        mReactContext.addActivityEventListener(createActivityEventListener());
    }

    @Override
    public String getName() {
        return "TYRCTTopBar";
    }

    @ReactProp(name = "showBackIcon")
    @Override
    public void setShowBackIcon(Toolbar view, boolean value) {
        // A false value does nothing, so it does not remove an icon set earlier.
        if (value) {
            ((Toolbar) view).setNavigationIcon(R.drawable.tysmart_back_white);
            ((Toolbar) view).setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mContext.getCurrentActivity().finish();
                }
            });
        }
    }

    @ReactProp(name = "showRightMenu")
    @Override
    public void setShowRightMenu(Toolbar view, boolean value) {
        if (value) {
            ((Toolbar) view).inflateMenu(R.menu.panel_toolbar_default);
            ((Toolbar) view).setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Any item in the inflated menu calls gotoMoreActivity on the kit with the
                    // current activity. Returning false reports the click as not consumed.
                    mTopMenuKit.gotoMoreActivity(mContext.getCurrentActivity());
                    return false;
                }
            });
        }
    }

    @ReactProp(name = "title")
    @Override
    public void setTitle(Toolbar view, String value) {
        // Reads mConfig, so createViewInstance must have run first. For other panel types the prop
        // is ignored and the kit's title stays. The title goes to the stored toolbar, not to the
        // view argument.
        if (mConfig.getPanelType() == 4) {
            this.toolbar.setTitle(value);
        }
    }

    /**
     * Prefers a TextView with id toolbar_title inside the toolbar and falls back to the Toolbar's
     * own title. It does nothing before a toolbar has been created.
     */
    private void updateTopBarTitleForNative(String title) {
        if (toolbar != null) {
            TextView tvTitle = toolbar.findViewById(R.id.toolbar_title);
            if (tvTitle != null) {
                tvTitle.setText(title);
            } else {
                toolbar.setTitle(title);
            }
        }
    }

    public ReactContext getReactApplicationContext() {
        return mReactContext;
    }

    @Override
    protected Toolbar createViewInstance(ThemedReactContext reactContext) {
        // Replaces the context given to the constructor with the themed one, so
        // getReactApplicationContext returns this context from then on.
        mReactContext = reactContext;
        this.toolbar = new Toolbar(reactContext);
        Activity currentActivity = reactContext.getCurrentActivity();
        // Device id, group id and the IsShareData and IsVDevice flags are read from the activity's
        // parameters; the menu kit chosen below depends on them.
        mConfig = new PanelConfig.Builder()
                .setDeviceID(PanelActivityParameterUtil.getPanelDeviceID(currentActivity))
                .setGroupID(PanelActivityParameterUtil.getGroupId(currentActivity))
                .setIsShareData(PanelActivityParameterUtil.isShareData(currentActivity))
                .setIsVDevice(PanelActivityParameterUtil.isVDevice(currentActivity))
                .build();

        mTopMenuKit = TopMenuKitFactory.getTopMenuKit(mConfig);
        this.toolbar.setPopupTheme(R.style.ToolbarPopupTheme);
        this.toolbar.setTitleTextAppearance(reactContext, R.style.toolbar_action_text);
        mContext = reactContext;
        this.toolbar.setTitle(mTopMenuKit.getTitle());
        return this.toolbar;
    }

    private ActivityEventListener createActivityEventListener() {
        return new BaseActivityEventListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                // Only this request code, together with RESULT_OK and a non-null Intent, is
                // handled; every other result is ignored.
                if (requestCode == 0x444 && resultCode == Activity.RESULT_OK && data != null) {
                    // The exit flag takes priority: when it is true the activity finishes and any
                    // title extra is ignored. Otherwise a non-empty title replaces the current
                    // one, while a null or empty title leaves it unchanged.
                    boolean needExit = data.getBooleanExtra("extra_result_need_exit", false);
                    if (needExit) {
                        activity.finish();
                    } else {
                        String newTitle = data.getStringExtra("extra_result_change_title");
                        if (!TextUtils.isEmpty(newTitle)) {
                            updateTopBarTitleForNative(newTitle);
                        }
                    }
                }
            }
        };
    }
}
