/*
 * Abstract base screen for scanning nearby devices, where subclasses supply the adapter, initial
 * data and the actions for back, next, add-all and "can't find device". onCreate builds the views,
 * calls the subclass's initData, then usually asks ScanDevicePresenter to check permissions. The
 * presenter reports back through IScanDeviceView: startScan arms the no-device timeouts,
 * showNoDeviceFind5s shows a hint card and showNoDeviceFind opens a timeout popup. As results
 * arrive, subclasses call hasDeviceAnim, configSuccessDevice and refreshCurrentDevicesNum to
 * switch the UI. Permission and activity results either loop back into checkPermission or close
 * the screen.
 */
package com.tuya.smart.activator.bluescan.ui.base;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.tuya.smart.activator.bluescan.ui.R;
import com.tuya.smart.activator.bluescan.ui.adapter.BlueScanDeviceAdapter;
import com.tuya.smart.activator.bluescan.ui.presenter.ScanDevicePresenter;
import com.tuya.smart.activator.bluescan.ui.util.AnimatorUtils;
import com.tuya.smart.activator.bluescan.ui.viewcallback.IScanDeviceView;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.constant.ActivatorContext;
import com.tuya.smart.activator.ui.kit.data.manager.ScanDataManager;
import com.tuya.smart.activator.ui.kit.viewutil.RippleView;
import com.tuya.smart.activator.ui.kit.viewutil.TimeoutPopupWindow;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.CommonUtil;
import com.syteno.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public abstract class ScanDeviceActivity extends BaseActivity implements View.OnClickListener, IScanDeviceView, BlueScanDeviceAdapter.ChildClickListener, TimeoutPopupWindow.OnClickTimeoutListener, BlueScanDeviceAdapter.ItemDeviceTimeOutListener, TimeoutPopupWindow.OnClickAddManaulListener {
    /**
     * Request code matched in onActivityResult: a cancelled result re-runs the permission check,
     * and any other result backs out of the screen.
     */
    public static final int GPS_REQUEST_CODE = 2020;

    protected RippleView rippleView;
    private ImageView ivBack;
    private TextView tvSearchHint;
    private TextView tvAddAllDevice;
    private TextView tvNoDeviceFind;
    private CardView cdNoDeviceFind;

    private View topView;
    private View shadowView;
    protected Button btnNext;

    private LinearLayout llDeviceFind;


    //配网设备列表
    protected BlueScanDeviceAdapter mAdapter;
    private RecyclerView rvDeviceList;
    private TextView tvSearchResultTitle;

    /**
     * Any activity result with this code restarts the permission check, whatever its result code.
     */
    protected static final int REQUEST_CODE_START_NO_DEVICE_5S = 5;
    private ScanDevicePresenter mPresenter;

    protected abstract void initData();

    protected abstract BlueScanDeviceAdapter getAdapter();

    protected abstract void goNextStep();

    /**
     * The returned object is stored as tracking data on the back or next button before clickBack
     * or goNextStep runs.
     */
    protected abstract Object getFillingPointData();

    protected abstract void clickBack();

    private ProgressBar progressBar;

    /**
     * The cast assumes the title's parent is a LinearLayout. Zeroing the left margin drops the gap
     * that sat beside the now hidden spinner.
     */
    protected void removeProgressBar() {
        progressBar.setVisibility(View.GONE);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvSearchResultTitle.getLayoutParams();
        lp.leftMargin = 0;
        tvSearchResultTitle.setLayoutParams(lp);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        // Read first, because the check below uses it to decide whether to start the permission
        // and scan flow.
        keepScan = getIntent().getBooleanExtra("keep_scan_continue", false);
        mPresenter = new ScanDevicePresenter(this, this);
        // initView assigns mAdapter from getAdapter, so the subclass's initData can already use
        // the adapter.
        initView();
        initData();
        // The permission check, which leads to scanning, runs when no "flagDeviceList" extra was
        // passed or when keepScan is set. With keepScan, the shared BLE/Wi-Fi scan in
        // ScanDataManager is stopped first.
        if (getIntent().getSerializableExtra("flagDeviceList") == null || keepScan) {
            if (keepScan) {
                ScanDataManager.getInstance().stopBleWifiScan();
            }
            mPresenter.checkPermission();
        }
    }

    @Override
    public void initSystemBarColor() {
        CommonUtil.initSystemBarColor(this, TyTheme.INSTANCE.getB1(), true, TyTheme.INSTANCE.isLightColor(TyTheme.INSTANCE.getB1()));
    }

    @Override
    public void startScan() {
        // Timeouts are armed only while the list is empty, so a screen reopened with devices
        // already listed never reaches the no-device card or popup.
        if (mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            mPresenter.startFindDeviceTimeout5s();
            mPresenter.startFindDeviceTimeout();
        }
    }

    private void initView() {
        rippleView = (RippleView) findViewById(R.id.rippleView);
        ivBack = findViewById(R.id.iv_back);
        llDeviceFind = findViewById(R.id.ll_found_device);
        tvSearchHint = findViewById(R.id.tv_search_hint);
        tvAddAllDevice = findViewById(R.id.tv_add_all_device);
        tvNoDeviceFind = findViewById(R.id.tv_no_device_find);
        cdNoDeviceFind = findViewById(R.id.cd_no_device_find);
        btnNext = findViewById(R.id.btn_next);
        topView = findViewById(R.id.topView);
        shadowView = findViewById(R.id.shadowView);
        rvDeviceList = findViewById(R.id.rv_device_list);
        tvSearchResultTitle = findViewById(R.id.tvSearchResultTitle);
        progressBar = findViewById(R.id.progress);

        rvDeviceList.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) rvDeviceList.getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = getAdapter();
        mAdapter.setOnChildClickListener(this);
        mAdapter.setItemDeviceTimeOutListener(this);
        rvDeviceList.setAdapter(mAdapter);

        tvSearchHint.setOnClickListener(this);
        tvNoDeviceFind.setOnClickListener(this);
        tvAddAllDevice.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        init5sNotFoundView();

        ivBack.setImageDrawable(DrawableUtils.tintDrawable(ContextCompat.getDrawable(ScanDeviceActivity.this,
                R.drawable.icon_bluescan_close),
                TyTheme.INSTANCE.B6().getN5()));

        btnNext.setOnClickListener(this);

        // Scroll distance over which the top bar and its shadow fade in.
        currentTopHeight = (int) getResources().getDimension(R.dimen.dp_32);

        rvDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // beforeY adds up every dy, so it tracks the total scroll offset of the list, not
                // the last step.
                beforeY += dy;

                float alpha;
                // Example: with currentTopHeight 96 px, a total offset of 48 px gives alpha 0.5,
                // and 96 px or more gives full opacity.
                if (beforeY >= currentTopHeight) {
                    alpha = 1f;
                } else if (beforeY == 0) {
                    alpha = 0;
                } else {
                    alpha = beforeY / currentTopHeight;
                }
                topView.setAlpha(alpha);
                shadowView.setAlpha(alpha);
            }
        });
    }

    private float currentTopHeight;
    private float beforeY = 0.0f;

    private void init5sNotFoundView() {
        String desc_fore = getString(R.string.ty_activator_pairing_not_found_device);
        String desc_end = getString(R.string.ty_activator_pairing_more_device);
        int len_fore = desc_fore.length();
        int len_end = desc_end.length();

        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(desc_fore);
        style.append(desc_end);

        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(TyTheme.INSTANCE.getM4());
        // Both spans start right after the first string. With lengths 10 and 5, the colour span
        // covers 10–14 and the clickable span covers 10–15, and updateDrawState also paints its
        // text in M4.
        style.setSpan(foregroundColorSpan, len_fore, style.length() - 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(TyTheme.INSTANCE.getM4());//设置图层中字体颜色
                ds.setUnderlineText(false);//去掉下划线
            }

            @Override
            public void onClick(@NonNull View widget) {
                // Stores the tracking map (link mode 7 and the target category) under the
                // network_config_track_business key, then hands the tap to the subclass.
                if (tvNoDeviceFind.getTag() == null) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("linkMode", 7);
                    map.put("category", ActivatorContext.INSTANCE.getTargetActivatorCategory());
                    tvNoDeviceFind.setTag(R.id.network_config_track_business, map);
                }
                clickCannotSearchDevice();
            }
        };
        style.setSpan(clickableSpan, len_fore, len_fore + len_end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // LinkMovementMethod lets the ClickableSpan receive taps, and the transparent highlight
        // hides the pressed background.
        tvNoDeviceFind.setMovementMethod(LinkMovementMethod.getInstance());
        tvNoDeviceFind.setHighlightColor(Color.TRANSPARENT);
        tvNoDeviceFind.setText(style);
    }

    /**
     * Switches straight to the device-list state without animation, for lists that already hold
     * devices.
     */
    protected final void hasDeviceNotNeedAnim() {
        tvSearchHint.setVisibility(View.GONE);
        llDeviceFind.setVisibility(View.VISIBLE);
    }

    protected final void stopFindDeviceTimeout() {
        mPresenter.stopFindDeviceTimeout();
    }

    /**
     * Animates the next button in only when it is GONE, so repeated calls don't replay the
     * animation.
     */
    protected final void configSuccessDevice() {
        if (null != btnNext) {
            if (btnNext.getVisibility() == View.GONE) {
                AnimatorUtils.viewVisible(this, btnNext);
            }
        }
    }

    /**
     * Acts only while the adapter list is still empty, so it must be called before the first
     * device is added. It animates hint to list, cancels the timeouts and hides the 5-second card.
     */
    protected final void hasDeviceAnim() {
        if (mAdapter.getDataList() == null || mAdapter.getDataList().isEmpty()) {
            AnimatorUtils.animStatusChanged(this, tvSearchHint, llDeviceFind);
            mPresenter.stopFindDeviceTimeout();
            AnimatorUtils.viewGone(this, cdNoDeviceFind);
        }
    }

    /**
     * The total count fills the format's first argument and the success count its second.
     */
    protected final void refreshCurrentDevicesNum(int all, int success) {
        tvSearchResultTitle.setText(String.format(getString(R.string.ty_activator_add_device_title), all, success));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ripple animation, the adapter's refresh and the presenter along with the
        // activity.
        rippleView.stopRippleAnimation();
        mAdapter.stopUiRefresh();
        mPresenter.destory();
    }

    @Override
    public void bluetoothClose() {
    }

    //全部添加
    public abstract void clickAddAllDevice();

    /**
     * INVISIBLE, not GONE, keeps the view's space so the title row doesn't shift.
     */
    public void showOrHideAllActivate(boolean show) {
        tvAddAllDevice.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    //无法搜索到设备
    public abstract void clickCannotSearchDevice();

    @Override
    protected String getPageName() {
        // Reports the runtime subclass's name, so each concrete screen gets its own page name.
        return getClass().getName();
    }

    /**
     * Set from the "keep_scan_continue" intent extra in onCreate; false when the extra is absent.
     */
    public boolean keepScan = false;

    @Override
    public void showNoDeviceFind5s() {
        AnimatorUtils.viewVisible(this, cdNoDeviceFind);
    }

    @Override
    public void showNoDeviceFind() {
        // The popup is skipped while the activity is finishing, but the "ble_search_timeout" event
        // is still uploaded. This activity serves as both the timeout and manual-add listener.
        if (!isFinishing()) {
            AnimatorUtils.viewGone(this, cdNoDeviceFind);
            TimeoutPopupWindow.show(this, getString(R.string.ty_activator_scan_device_timeout_content), this, this);
        }
        TyActivatorEventPointsUploadKit.getInstance().eventUpload("ble_search_timeout");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_add_all_device) {
            clickAddAllDevice();
        } else if (id == R.id.iv_back) {
            // The tag is set before clickBack so the subclass handler finds the tracking data
            // already on the view.
            ivBack.setTag(R.id.network_config_track_business, getFillingPointData());
            clickBack();
        } else if (id == R.id.btn_next) {
            btnNext.setTag(R.id.network_config_track_business, getFillingPointData());
            goNextStep();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_START_NO_DEVICE_5S) {
            mPresenter.checkPermission();
        } else if (requestCode == GPS_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                // Cancelled is the only GPS result that re-runs the check; any other result leaves
                // via onBackPressed.
                mPresenter.checkPermission();
            } else {
                onBackPressed();
            }
        } else if (requestCode == ScanDevicePresenter.REQUEST_OPEN_BLE) {
            // Only RESULT_OK for the Bluetooth request continues; any other result backs out.
            if (resultCode == Activity.RESULT_OK) {
                mPresenter.checkPermission();
            } else {
                onBackPressed();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == ScanDevicePresenter.REQUEST_CODE_FOR_PERMISSION) {
            // Only the first grant result is checked. An empty array, as from an interrupted
            // request, counts as a denial and shows the dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.checkPermission();
            } else {
                showPermissionDialog();
            }
        } else if (requestCode == ScanDevicePresenter.REQUEST_OPEN_BLE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mPresenter.checkPermission();
            } else {
                showPermissionDialog();
            }
        }
    }

    private void showPermissionDialog() {
        // Both buttons finish the activity, so a denied permission always ends this screen.
        FamilyDialogUtils.showDefaultConfirmDialog(this, getString(R.string.ty_simple_confirm_title),
                getString(R.string.ty_add_device_nopositioning_describe),
                new FamilyDialogUtils.ConfirmAndCancelListener() {
                    @Override
                    public void onConfirmClick() {
                        finish();
                    }

                    @Override
                    public void onCancelClick() {
                        finish();
                    }
                });
    }


}
