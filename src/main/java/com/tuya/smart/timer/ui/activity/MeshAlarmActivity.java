/*
 * Adds an offline guard to the timer screen it inherits. Right after creation it checks whether
 * the target group or single device is reachable, and if not it lays a click-absorbing notice over
 * everything below the action bar. An intent that carries a group id takes the group path through
 * isAllDeviceOnline. Otherwise the inherited device id is checked, and Sig Mesh devices without
 * their own Wi-Fi are judged through isSigMeshWifiOnline. The notice's help link fetches a FAQ
 * address and opens it through the router.
 */
package com.tuya.smart.timer.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.interior.api.IUserDomainPlugin;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.SigMeshBean;
import com.tuya.smart.timer.ui.R;
import com.tuya.smart.timer.ui.util.InnerTimerProxy;
import com.tuya.smart.uispecs.component.ProgressUtils;
import com.tuya.smart.utils.ToastUtil;

import java.util.List;

public class MeshAlarmActivity extends NewDpTimerActivity {
    public static final String EXTRA_MESH_ID = "extra_mesh_id";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs after super.onCreate so the inherited layout exists before
        // showUnableAlarm looks up the action bar and content views.
        checkEnableUseAlarm();
    }

    private void checkEnableUseAlarm() {
        String mMeshId = getIntent().getStringExtra(EXTRA_MESH_ID);
        // A non-zero group id selects the group check. Zero, the default when the extra is absent,
        // falls through to the single-device check.
        long mGroupId = getIntent().getLongExtra("extra_group_id", 0);
        if (mGroupId != 0) {
            if (!isAllDeviceOnline(mGroupId)) {
                showUnableAlarm();
            }
        } else {
            // A missing device bean leaves isOnline false, so an unknown device is treated as
            // offline and gets the notice.
            DeviceBean deviceBean = InnerTimerProxy.getDeviceBean(mDevId);
            boolean isOnline = false;
            if (deviceBean != null) {
                isOnline = deviceBean.isCloudOnline();
                // For Sig Mesh devices without Wi-Fi, the device's own cloud flag is replaced by a
                // check that also requires its parent device to be online.
                if (deviceBean.isSigMesh() && !deviceBean.isSigMeshWifi()) {
                    isOnline = isSigMeshWifiOnline(deviceBean);
                }
            }
            if (!isOnline) {
                showUnableAlarm();
            }
        }
    }

    /**
     * Returns true only when the parent, looked up by the device's parent id, exists and both it
     * and the device report cloud online. A missing parent yields false.
     */
    public boolean isSigMeshWifiOnline(DeviceBean deviceBean) {
        boolean isOnline = false;
        DeviceBean wifiDeviceBean = InnerTimerProxy.getDeviceBean(deviceBean.getParentId());
        if (wifiDeviceBean != null) {
            isOnline = wifiDeviceBean.isCloudOnline() && deviceBean.isCloudOnline();
        }

        return isOnline;
    }

    public void showUnableAlarm() {
        View actionBarLayout = findViewById(R.id.action_bar_layout);
        // Measuring with UNSPECIFIED specs gives the action bar's natural height even during
        // onCreate, before any layout pass has set its real size.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        actionBarLayout.measure(w, h);
        int height = actionBarLayout.getMeasuredHeight();
        // Looks up the platform's status bar height dimension by name. If the resource is not
        // found, the id is 0 and the height stays 0.
        int resourceId = getResources().getIdentifier(
                "status_bar_height", "dimen",
                "android");
        int statusBarHeightPx = 0;
        if (resourceId > 0) {
            statusBarHeightPx = getResources().getDimensionPixelSize(resourceId);
        }

        ViewGroup mViewGroup = findViewById(android.R.id.content);

        View contentView = View.inflate(this, R.layout.bluemesh_include_unenable_use_alarm, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Offsetting by action bar plus status bar height, for example 56 + 24 = 80 px, keeps the
        // action bar visible and usable above the overlay.
        layoutParams.topMargin = height + statusBarHeightPx;

        // The overlay is added on top of the activity's content root, so it covers the timer UI
        // without replacing it.
        mViewGroup.addView(contentView, layoutParams);
        // Swallow touches so the controls underneath the overlay stay disabled
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        TextView tv_help = contentView.findViewById(R.id.tv_help);
        // Wrapping the string in <u> tags renders the help text underlined, like a link.
        tv_help.setText(Html.fromHtml("<u>" + getString(R.string.ty_mesh_ble_open_help) + "</u>"));
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProgressUtils.showLoadingViewFullPage(MeshAlarmActivity.this);
                IUserDomainPlugin userDomainPlugin = PluginManager.service(IUserDomainPlugin.class);
                if (userDomainPlugin != null) {
                    // Asks the user-domain service for the address registered under biz code "faq"
                    // and key "timer". On success the returned string goes to the router as a URL;
                    // on error its message is shown as a toast. Both callbacks hide the loading
                    // view.
                    userDomainPlugin.queryDomainByBizCodeAndKey("faq", "timer", new IQurryDomainCallback() {
                        @Override
                        public void onSuccess(String s) {
                            ProgressUtils.hideLoadingViewFullPage();
                            Bundle bundle = new Bundle();
                            bundle.putString("Title", MeshAlarmActivity.this.getString(R.string.ty_mesh_ble_user_help_title));
                            UrlRouter.execute(MeshAlarmActivity.this, s);
                        }

                        @Override
                        public void onError(String errorCode, String errMsg) {
                            ProgressUtils.hideLoadingViewFullPage();
                            ToastUtil.shortToast(MeshAlarmActivity.this, errMsg);
                        }
                    });
                }
            }
        });
    }

    /**
     * A null group or an empty member list counts as not online, which shows the notice.
     */
    public boolean isAllDeviceOnline(long groupId) {
        GroupBean groupBean = InnerTimerProxy.getGroupBean(groupId);
        if (groupBean == null) {
            return false;
        }
        List<DeviceBean> deviceBeanList = BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupBean.getId());
        if (deviceBeanList == null || deviceBeanList.isEmpty()) {
            return false;
        } else {
            SigMeshBean sigMeshBean = InnerTimerProxy.getSigMeshBean(groupBean.getMeshId());
            // For a Sig Mesh group, found by the group's mesh id, one member passing
            // isSigMeshWifiOnline is enough to return true. Null entries are skipped.
            if (sigMeshBean != null) {
                for (DeviceBean deviceBean : deviceBeanList) {
                    if (deviceBean != null) {
                        boolean isOnline = isSigMeshWifiOnline(deviceBean);
                        if (isOnline) {
                            return true;
                        }
                    }
                }
                return false;
            } else {
                // For other groups, every non-null member must be cloud online; the first offline
                // member returns false.
                for (DeviceBean meshDeviceBean : deviceBeanList) {
                    if (meshDeviceBean != null) {
                        boolean isOnline = meshDeviceBean.isCloudOnline();
                        if (!isOnline) {
                            return false;
                        }
                    }
                }
                return true;
            }
        }
    }
}
