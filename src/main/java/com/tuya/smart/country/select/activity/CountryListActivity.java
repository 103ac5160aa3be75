/*
 * Shows the countries a presenter supplies as "name +code" rows and lets the user pick one. A
 * click remembers the country and passes it to the presenter; finishActivity later hands the
 * remembered pick to CountrySelectServiceImpl's pending callback and closes the page. Search edits
 * go out as events instead of filtering the list here.
 */
package com.tuya.smart.country.select.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.country.select.CountrySelectServiceImpl;
import com.tuya.smart.country.select.R;
import com.tuya.smart.country.select.api.bean.CountryData;
import com.tuya.smart.country.select.event.CountrySelectEventModel;
import com.tuya.smart.country.select.global.Constants;
import com.tuya.smart.country.select.presenter.CountryPresenter;
import com.tuya.smart.country.select.view.ICountryView;
import com.tuya.smart.personal.ui.base.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list (route "country_list", extra "countryCode"): search by name, pinyin or code; the
 * picked country is the page's result and goes to the callback that opened it.
 */
public class CountryListActivity extends BaseActivity implements ICountryView {

    private CountryPresenter mPresenter;
    private TextListAdapter mAdapter;
    /**
     * Replaced as a whole by updateView, so a clicked position indexes the same entries the
     * adapter shows; empty until the first update.
     */
    private List<CountryData> mShown = new ArrayList<>();
    private CountryData mSelected;

    /**
     * Opens the list; an activity that gives a request code gets the country picked as the page's
     * result.
     */
    public static void start(Context context, String countryCode, boolean needFilter, int requestCode) {
        Intent intent = new Intent(context, CountryListActivity.class);
        intent.putExtra(Constants.KEY_COUNTRY_CODE, countryCode);
        intent.putExtra(Constants.NEED_FILTER, needFilter);
        // Only an activity with a positive request code opens the page for a result; a request
        // code of zero or less opens it plainly.
        if (context instanceof Activity && requestCode > 0) {
            ((Activity) context).startActivityForResult(intent, requestCode);
            return;
        }
        // A context that is not an activity has no task to join, so Android requires
        // FLAG_ACTIVITY_NEW_TASK to start a page from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_country_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.country_list_title);
        // The presenter gets this activity as both its context and its view; the incoming code may
        // be null.
        mPresenter = new CountryPresenter(this, this, getIntent().getStringExtra(Constants.KEY_COUNTRY_CODE));
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new TextListAdapter(new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored before the presenter hears of the click, so that finishActivity can
                // report it.
                mSelected = mShown.get(position);
                mPresenter.onItemClick(mSelected);
            }
        });
        list.setAdapter(mAdapter);
        EditText search = findViewById(R.id.et_country_search);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit posts one event with the trimmed text on the SDK event bus.
                TuyaSmartSdk.getEventBus().post(new CountrySelectEventModel(s.toString().trim()));
            }
        });
        // Called last, after the adapter and listeners exist, so an update that arrives at once
        // finds the adapter set.
        mPresenter.getData();
    }

    @Override
    public void updateView(List<CountryData> list) {
        mShown = new ArrayList<>(list);
        List<CharSequence> texts = new ArrayList<>();
        for (CountryData data : mShown) {
            // Example: the name "Canada" with code "1" gives the row "Canada +1".
            texts.add(data.getCountryName() + " +" + data.getCountryCode());
        }
        mAdapter.setItems(texts);
    }

    @Override
    public void finishActivity() {
        // With nothing clicked, the page closes without telling any callback.
        if (mSelected != null) {
            CountrySelectServiceImpl.onCountrySelected(mSelected.getCountryName(), mSelected.getCountryCode());
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
