/*
 * Drives the country picker screen. It loads the list through CountryManager, filters it as search
 * events arrive on the SDK event bus, and returns the chosen entry to the calling activity.
 * countryData holds the full list and filterList the current search result, and both lists are
 * reused across calls. The presenter registers on the bus in its constructor and must be destroyed
 * to unregister.
 */
package com.tuya.smart.country.select.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.base.bean.CountryBean;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.country.select.api.IGetCountryListCallback;
import com.tuya.smart.country.select.api.bean.CountryData;
import com.tuya.smart.country.select.event.CountrySelectEvent;
import com.tuya.smart.country.select.event.CountrySelectEventModel;
import com.tuya.smart.country.select.model.CountryManager;
import com.tuya.smart.country.select.view.ICountryView;

import java.util.ArrayList;
import java.util.List;

public class CountryPresenter extends BasePresenter implements CountrySelectEvent {
    private final Context mContext;
    private final ICountryView mView;
    /**
     * Phone code from the caller, sent to the cloud query as the country code.
     */
    private String countryCode;

    private List<CountryData> filterList = new ArrayList<>();
    final List<CountryData> countryData = new ArrayList<>();
    public CountryPresenter(Context context, ICountryView iView, String phoneCode) {
        mContext = context;
        mView = iView;
        TuyaSmartSdk.getEventBus().register(this);
        countryCode = phoneCode;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TuyaSmartSdk.getEventBus().unregister(this);
    }



    public void getData() {
        CountryManager manager = new CountryManager();
        // Cleared before the request so that repeated loads don't duplicate entries; the list
        // stays empty until the response arrives.
        countryData.clear();
        manager.getCountryListByCloud(countryCode, new IGetCountryListCallback() {
            @Override
            public void onSuccess(ArrayList<CountryBean> list) {
                for (CountryBean countryBean : list) {
                    // The flag URL slot gets an empty string, so items built here carry no flag.
                    countryData.add(new CountryData(
                            countryBean.getChinese(),
                            countryBean.getCode(),
                            "",
                            countryBean.getSpell()));
                }
                mView.updateView(countryData);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {

            }
        });
    }

    @Override
    public void onEvent(CountrySelectEventModel event) {
        // Matching is case-insensitive because both sides are uppercased; for example, key "86"
        // keeps an entry whose code is "86", and on a Chinese locale "ZHONG" can also match by
        // pinyin.
        String key = event.getText().toUpperCase();

        boolean zhCN = TuyaUtil.isZh(mContext);

        // The same list instance is cleared and refilled on each event, so the view always
        // receives filterList itself.
        filterList.clear();
        for (CountryData contact : countryData) {
            if (contact.getCountryName().toUpperCase().contains(key)
                    || (zhCN && contact.getPinyin().toUpperCase().contains(key))) {
                filterList.add(contact);
            } else if (contact.getCountryCode().toUpperCase().contains(key)) {
                filterList.add(contact);
            }
        }
        mView.updateView(filterList);
    }

    /**
     * mContext must be an Activity, because it is cast to one to set the result; a null item
     * cancels the pick.
     */
    public void onItemClick(CountryData countryViewBean) {
        if (countryViewBean != null) {
            Intent intent = new Intent();
            intent.putExtra("PHONE_CODE", countryViewBean.getCountryCode());
            intent.putExtra("COUNTRY_NAME", countryViewBean.getCountryName());
            intent.putExtra("flag_url", countryViewBean.getCountryFlagUrl());
            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
        } else {
            ((Activity) mContext).setResult(Activity.RESULT_CANCELED);
        }
        mView.finishActivity();
    }
}
