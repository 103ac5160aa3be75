/*
 * onCreate builds the list and adapter, then shows the rows AccountModel can give at once. It then
 * asks the cloud for the bound accounts and the cloud projects in parallel. Each successful answer
 * is stored in the model, and refresh rebuilds every row from it. A region answer through the
 * model's handler also triggers refresh. Switch changes go out through the same PersonalBusiness.
 * Both helpers are released in onDestroy.
 */
package com.tuya.smart.safety.base.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.syteno.stencil.utils.PreferencesUtil;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.CloudProjectBean;
import com.tuya.smart.safety.base.adapter.AccountAdapter;
import com.tuya.smart.safety.base.adapter.AccountDecoration;
import com.tuya.smart.safety.base.bean.ThirdBindInfo;
import com.tuya.smart.safety.base.business.PersonalBusiness;
import com.tuya.smart.safety.base.model.AccountModel;
import com.tuya.smart.utils.ToastUtil;

import java.util.ArrayList;

/**
 * The account and safety screen (route "account_and_safety"): the rows AccountModel builds for the
 * signed-in user (region, phone and e-mail, third-party accounts, cloud projects, password); the
 * bound third-party accounts and the cloud projects are loaded and shown when they come, or the
 * failure; a row with a target opens it; the login-verification switch is saved to the cloud, the
 * gesture-password switch on this phone.
 */
public class AccountAndSafetyActivity extends BaseActivity {

    /**
     * Holds the lists loaded so far. refresh reads all rows from it.
     */
    private AccountModel mModel;
    private AccountAdapter mAdapter;
    /**
     * Created with the page and used for every cloud call it makes.
     */
    private final PersonalBusiness mBusiness = new PersonalBusiness();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.account_security);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        list.setLayoutManager(layoutManager);
        mAdapter = new AccountAdapter(this);
        list.setAdapter(mAdapter);
        // The decoration takes the list, its layout manager and the adapter, so it is added after
        // all three are set.
        list.addItemDecoration(new AccountDecoration(list, layoutManager, mAdapter));
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                // Rows without a target, such as switch rows, do nothing on tap.
                String target = menuBean.getTarget();
                if (!TextUtils.isEmpty(target)) {
                    UrlRouter.execute(UrlRouter.makeBuilder(AccountAndSafetyActivity.this, target));
                }
            }

            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
                if (AccountModel.MENU_TAG_TYPE_LOGIN_VERTIFY.equals(menuBean.getTag())) {
                    // The cloud gets 1 for on and 0 for off.
                    mBusiness.mfaUserSetting(new Business.ResultListener<Boolean>() {
                        @Override
                        public void onFailure(BusinessResponse response, Boolean saved, String apiName) {
                            ToastUtil.shortToast(AccountAndSafetyActivity.this, response.getErrorMsg());
                            // the switch shows the setting kept
                            refresh();
                        }

                        // The switch already shows the new state, so there is nothing to redraw.
                        @Override
                        public void onSuccess(BusinessResponse response, Boolean saved, String apiName) {
                        }
                    }, isChecked ? 1 : 0);
                } else if (AccountModel.MENU_TAG_TYPE_GESTURE_SWITCH.equals(menuBean.getTag())) {
                    // read back by AccountModel.isNeedInputGesturePassword
                    PreferencesUtil.set("setting_gesture_password", isChecked);
                }
            }
        });
        // Only MSG_GET_REGION_SUCCESS triggers a refresh. Every message is reported handled by
        // returning true.
        mModel = new AccountModel(this, new SafeHandler(new android.os.Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == AccountModel.MSG_GET_REGION_SUCCESS) {
                    refresh();
                }
                return true;
            }
        }));
        // The first draw comes before either list arrives, so those rows show what the model holds
        // until then.
        refresh();
        // Both platform keys go in one comma-joined string, so a single request returns the bind
        // state of both.
        mBusiness.getUserBindInfo(AccountModel.THIRD_WECHAT_LOGIN + "," + AccountModel.THIRD_LINE_LOGIN,
                new Business.ResultListener<ArrayList<ThirdBindInfo>>() {
                    @Override
                    public void onFailure(BusinessResponse response, ArrayList<ThirdBindInfo> infos, String apiName) {
                        // On failure the model keeps no bind list, and the rows stay as drawn.
                        ToastUtil.shortToast(AccountAndSafetyActivity.this, response.getErrorMsg());
                    }

                    @Override
                    public void onSuccess(BusinessResponse response, ArrayList<ThirdBindInfo> infos, String apiName) {
                        mModel.setUserBindInfoList(infos);
                        refresh();
                    }
                });
        mBusiness.requestCappList(new Business.ResultListener<ArrayList<CloudProjectBean>>() {
            @Override
            public void onFailure(BusinessResponse response, ArrayList<CloudProjectBean> projects, String apiName) {
                ToastUtil.shortToast(AccountAndSafetyActivity.this, response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<CloudProjectBean> projects, String apiName) {
                mModel.setCloudProjectList(projects);
                refresh();
            }
        });
    }

    /**
     * Rebuilds the whole row list rather than changing single rows. Each load or failed switch
     * save therefore redraws everything from the model.
     */
    private void refresh() {
        mAdapter.setData(mModel.getAccountList());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the business helper and the model this page created.
        mBusiness.onDestroy();
        mModel.onDestroy();
    }
}
