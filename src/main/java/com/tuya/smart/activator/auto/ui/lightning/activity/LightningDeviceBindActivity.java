/*
 * Shows binding progress for a batch of scanned devices; callers start it for a result through
 * openLightningBindAction. onCreate builds the views, the adapter and the MotionLayout listener
 * before it creates the presenter. It then reads the bean list from the intent and passes it to
 * the presenter's startActive. The presenter calls back onShowActiveResult, which refreshes the
 * found/success tip, runs the search-result transition and reloads the adapter from the
 * presenter's UI beans. On confirm, the config id and status go back to the caller as the activity
 * result, and a route-gateway change event is posted.
 */
package com.tuya.smart.activator.auto.ui.lightning.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.auto.ui.lightning.adapter.LightningDeviceBindAdapter;
import com.tuya.smart.activator.auto.ui.lightning.presenter.LightningDeviceBindPresenter;
import com.tuya.smart.activator.auto.ui.lightning.presenter.ScanConfigDevicePresenter;
import com.tuya.smart.activator.auto.ui.lightning.view.ILightningBindContract;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.panel.base.event.RouteGatewayDevicesChangeEventModel;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.utils.CommonUtil;
import com.tuya.smart.utils.StringUtils;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.utils.BaseActivityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 闪联设备配网
 */
public class LightningDeviceBindActivity extends BaseActivity implements ILightningBindContract.View {

    private static final String TAG = "LightningDeviceBindActivity";

    /**
     * Intent extra key for the bean list, which is passed as a Serializable.
     */
    private static final String SCANNED_DEVICES_JSON = "scanFindBeansJson";

    private LightningDeviceBindPresenter mPresenter;

    private MotionLayout motionLayout;

    private LightningDeviceBindAdapter mAdapter;
    private RecyclerView mRecyclerView;

    private TextView mAddView;

    private TextView mConfirm;

    private LottieAnimationView animation_view;

    /**
     * Cleared as soon as any MotionLayout transition starts, so showSearchResultAnim calls
     * transitionToEnd only until the first transition begins.
     */
    private boolean isUseableMotion = true;

    /**
     * 用于WifiLightning设备配网，跳转本页面
     *
     * @param context           上下文
     * @param scanConfigBean   WifiLightning设备信息
     */
    public static void openLightningBindAction(Context context, List<DeviceScanConfigBean> scanConfigBean) {
        Intent intent = new Intent(context, LightningDeviceBindActivity.class);
        // The list's runtime class must be Serializable (an ArrayList is). The context must be an
        // Activity. The request code lets ScanConfigFindDeviceActivity.onActivityResult route the
        // reply.
        intent.putExtra(SCANNED_DEVICES_JSON, (Serializable) scanConfigBean);
        BaseActivityUtils.startActivityForResult((Activity) context, intent, ScanConfigDevicePresenter.BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING, 0, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lightning_device_bind);
        CommonUtil.initSystemBarColor(this, TyTheme.INSTANCE.getB4(), true, TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB4()));
        // Order matters: initView must come before initAdapter, which uses mRecyclerView, and
        // initPresenter must come before initData, which calls mPresenter.
        initView();
        initAdapter();
        initMotion();
        initPresenter();
        initData();
        setFinishOnTouchOutside(false);
    }


    @Override
    protected boolean isDefaultScreenOrientation() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            setRequestedOrientation(-1);
            return false;
        }
        return true;
    }

    @Override
    protected String getPageName() {
        return TAG;
    }

    private void initView() {
        animation_view = ((LottieAnimationView) findViewById(R.id.animation_view));
        mAddView = findViewById(R.id.tv_add_tip);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_add_device);
        mConfirm = findViewById(R.id.btn_complete);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mPresenter) {
                    // With no successes and no limited devices, the page just finishes and sets no
                    // result. Otherwise it reports the presenter's config id with status true to
                    // the caller.
                    if (mPresenter.getSuccessCount() == 0 && mPresenter.getLimitCount() == 0) {
                        finish();
                    } else {
                        showConfigStatus(mPresenter.getConfigId(), true);
                    }
                }
            }
        });
    }

    private void initAdapter() {
        mAdapter = new LightningDeviceBindAdapter(this, new ArrayList<>());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Zero offsets on every side, so rows sit with no spacing.
                outRect.set(0, 0, 0, 0);
            }
        });
    }

    private void initPresenter() {
        mPresenter = new LightningDeviceBindPresenter(this, this);
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent != null) {
            // Unchecked cast of the Serializable extra. A null or empty list starts no activation,
            // but the tip is still drawn from the presenter's current counts.
            List<DeviceScanConfigBean> scannedDevBeans = (List<DeviceScanConfigBean>) intent.getSerializableExtra(SCANNED_DEVICES_JSON);
            if (scannedDevBeans != null && !scannedDevBeans.isEmpty()) {
                mPresenter.startActive(scannedDevBeans);
            }
            updateAddTipView();
        }
    }

    private void initMotion() {
        motionLayout = findViewById(R.id.motionLayout);
        motionLayout.setTransitionListener(new MotionLayout.TransitionListener() {
            @Override
            public void onTransitionStarted(MotionLayout motionLayout, int i, int i1) {
                isUseableMotion = false;
            }

            @Override
            public void onTransitionChange(MotionLayout motionLayout, int i, int i1, float v) {

            }

            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int i) {

            }

            @Override
            public void onTransitionTrigger(MotionLayout motionLayout, int i, boolean b, float v) {

            }
        });
    }

    public void showSearchResultAnim() {
        if (isUseableMotion) {
            motionLayout.transitionToEnd();
        }
    }


    @Override
    public void onShowActiveResult() {
        if (mPresenter != null) {
            updateAddTipView();
            showSearchResultAnim();
            // Tip and animation are updated before the adapter receives the presenter's current UI
            // bean list.
            mAdapter.setData(mPresenter.getUiBeans());
        }
    }

    private void updateAddTipView() {
        // The tip is formatted with the found count and then the success count, e.g. 3 found and 1
        // succeeded.
        String tip = StringUtils.format(this, R.string.ty_mesh_ble_add_complete, mPresenter.getFountCount(), mPresenter.getSuccessCount());
        mAddView.setText(tip);
        // The batch is settled when success + failure + limit equals the found count, e.g. 3 == 1
        // + 1 + 1. The loading animation is then hidden and the button text becomes finish.
        if (mPresenter.getFountCount() == mPresenter.getSuccessCount() + mPresenter.getFailureCount() + mPresenter.getLimitCount()) {
            animation_view.setVisibility(View.INVISIBLE);

            mConfirm.setText(R.string.finish);
        }
    }

    /**
     * Sets RESULT_OK with the extras config_id and config_status, the keys
     * ScanConfigFindDeviceActivity.onActivityResult reads. It then finishes and posts a
     * RouteGatewayDevicesChangeEventModel on the SDK event bus.
     */
    public void showConfigStatus(String configId, boolean configStatus) {
        Intent data = new Intent();
        data.putExtra("config_id", configId);
        data.putExtra("config_status", configStatus);
        setResult(Activity.RESULT_OK, data);
        finish();
        TuyaSmartSdk.getEventBus().post(new RouteGatewayDevicesChangeEventModel());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // Lets the presenter release its own resources after the activity is torn down.
            mPresenter.onDestroy();
        }
    }
}
