package com.tuya.smart.panel.base.view.plug.horizontalList;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.api.MicroContext;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.bind.TuyaSocialLoginBindManager;
import com.tuya.smart.businessinject.BusinessInjectManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.homepage.utils.StatUtil;
import com.tuya.smart.panel.R;
import com.tuya.smart.panel.base.bean.ThirdControlBean;
import com.tuya.smart.panel.base.utils.LoginUtil;
import com.tuya.smart.panel.base.view.horizontalPage.CircleIndicator;
import com.tuya.smart.panel.base.view.horizontalPage.HorizontalPageLayoutManager;
import com.tuya.smart.panel.base.view.horizontalPage.PagingScrollHelper;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.statapi.StatService;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.component.ProgressUtils;

import java.util.ArrayList;
import java.util.List;

public class HorizontalUIViewHolder extends AbsTextViewHolder<HorizontalListBean> {


    protected RecyclerView mThirdControlRecyclerView;
    protected CircleIndicator mThirdControlIndicator;
    protected AvailableControlAdapter availableControlAdapter;

    private Context mContext;
    private String mDevId;

    /**
     * Last page reported by the scroll helper, kept so the dots are redrawn only when the page
     * really changes.
     */
    private int indicatorIndex = 0;
    private PagingScrollHelper scrollHelper = new PagingScrollHelper();
    /**
     * Replaced by the bean's own list in update, not filled in place; the posted page-count check
     * and the visibility test both read it.
     */
    protected List<ThirdControlBean> list = new ArrayList<>();


    public HorizontalUIViewHolder(View itemView, Context context, String devId) {
        super(itemView);
        mThirdControlRecyclerView = itemView.findViewById(R.id.rv_recycler_available_control);
        mThirdControlIndicator = itemView.findViewById(R.id.indicator_available_control);
        mContext = context;
        mDevId = devId;
        initAdapter();
    }

    private void initAdapter() {
        availableControlAdapter = new AvailableControlAdapter(mContext);
        // The four here matches the list.size() > 4 checks below, which decide when a second page
        // and the page dots are needed.
        HorizontalPageLayoutManager layoutManager = new HorizontalPageLayoutManager(1, 4);
        mThirdControlRecyclerView.setLayoutManager(layoutManager);
        mThirdControlRecyclerView.setAdapter(availableControlAdapter);
        availableControlAdapter.setOnItemClickListener(new AvailableControlAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ThirdControlBean bean) {
                statThirdControlClickEvent(bean);
                onThirdControlClick(bean.getAttributeKey(), bean.getUrl());
            }
        });
        // Attaches paging to the recycler; the listener set next then receives page indices as the
        // user swipes.
        scrollHelper.setUpRecycleView(mThirdControlRecyclerView);
        scrollHelper.setOnPageChangeListener(new PagingScrollHelper.onPageChangeListener() {
            @Override
            public void onPageChange(int index) {
                // Skips a redraw when the same page is reported again, e.g. settling on page 1
                // while already on page 1.
                if (indicatorIndex != index) {
                    indicatorIndex = index;
                    mThirdControlIndicator.updateIndicators(index);
                }
            }
        });
        // Posted so the page count is read after layout; it runs once per holder and creates dots
        // only if the list set by then has more than four controls.
        mThirdControlRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                if (list.size() > 4) {
                    mThirdControlIndicator.createIndicators(scrollHelper.getPageCount(), 0);
                }
            }
        });
    }

    /**
     * With no cached device nothing is logged or recorded; otherwise key X is recorded as page
     * voice_control_page_X.
     */
    private void statThirdControlClickEvent(ThirdControlBean bean) {
        DeviceBean deviceBean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDevId);
        if (deviceBean == null) {
            return;
        }
        L.d("HorizontalUIViewHolder", "bean.getAttributeKey():" + bean.getAttributeKey());
        StatUtil.setStatOpenPageEvent("voice_control_page_" + bean.getAttributeKey(), deviceBean);
    }

    @Override
    public void update(HorizontalListBean dataBean) {
        // The super call binds the shared text fields before the control list is applied.
        super.update(dataBean);
        list = dataBean.getList();
        // Five or more controls need a second page, so only then are the dots made visible.
        if (list.size() > 4) {
            mThirdControlIndicator.setVisibility(View.VISIBLE);
        }
        availableControlAdapter.setData(list);
        // Reset after new data so a recycled holder starts on the first page, matching the dots
        // set to index 0 next.
        scrollHelper.reset();
        mThirdControlIndicator.updateIndicators(0);
    }


    /**
     * Guests are sent to the guest info screen and nothing else happens, and an empty URL also
     * stops here. ECHO_SUPPORT and GOOGLE_HOME_SUPPORT start a binding flow for the current home;
     * any other key opens the URL directly.
     */
    public void onThirdControlClick(String arrtKey, String url) {
        if (LoginUtil.isGuest()) {
            LoginUtil.gotoGuestInfo(mContext);
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Held for the bind callbacks, whose error path routes to this URL.
        String integrationUrl = url;
        // The empty check comes before equals, so a null key falls through to the plain URL route
        // instead of throwing.
        if (!TextUtils.isEmpty(arrtKey) && arrtKey.equals("ECHO_SUPPORT")) {
            // A loading view covers the page while binding runs; both callbacks hide it.
            ProgressUtils.showLoadViewInPage(mContext);
            AbsFamilyService absFamilyService = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
            // Stays 0 when the family service is not found, and is then passed to the bind call as
            // the string "0".
            long currentHomeId = 0;
            if (absFamilyService != null) {
                currentHomeId = absFamilyService.getCurrentHomeId();
            }
            // The cast means this path needs the holder to have been built with an Activity
            // context.
            TuyaSocialLoginBindManager.Companion.getInstance().alexaBind((Activity) mContext, String.valueOf(currentHomeId), new ITuyaResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ProgressUtils.hideLoadingViewInPage();
                    // Only a true result records the stat event; false just dismisses the loading
                    // view.
                    if (result) {
                        StatService statService = MicroContext.getServiceManager().findServiceByInterface(StatService.class.getName());
                        if (statService != null) {
                            statService.event("84dd2aead73558e6501eee6a32b6c5e1");
                        }
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtils.hideLoadingViewInPage();
                    // binding failed, fall back to opening the integration page
                    dumpThirdService(integrationUrl, mDevId);
                }
            });
        } else if (!TextUtils.isEmpty(arrtKey) && arrtKey.equals("GOOGLE_HOME_SUPPORT")) {
            // Same flow as the ECHO_SUPPORT branch, except that success records no stat event.
            ProgressUtils.showLoadViewInPage(mContext);
            AbsFamilyService absFamilyService = MicroContext.getServiceManager().findServiceByInterface(AbsFamilyService.class.getName());
            long currentHomeId = 0;
            if (absFamilyService != null) {
                currentHomeId = absFamilyService.getCurrentHomeId();
            }
            TuyaSocialLoginBindManager.Companion.getInstance().googleBind((Activity) mContext, String.valueOf(currentHomeId), new ITuyaResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    ProgressUtils.hideLoadingViewInPage();
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    ProgressUtils.hideLoadingViewInPage();
                    dumpThirdService(integrationUrl, mDevId);
                }
            });
        } else {
            dumpThirdService(integrationUrl, mDevId);
        }
    }

    /**
     * Appends the device id as the deviceid query parameter and hands the URL to the router; a URL
     * that already has a query gains &deviceid=<id>.
     */
    private void dumpThirdService(String url, String devId) {
        UrlRouter.execute(mContext, Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("deviceid", devId)
                .toString());
    }
}
