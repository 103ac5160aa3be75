/*
 * Edits which days a period repeats on: seven switches, Sunday first, one for each character of
 * the repeat string in the intent, and the string built from them is returned when the user goes
 * back. The static describe turns such a string into the text that the schedule list and the
 * editor show.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.presenter.nodisturb.NoDisturbSettingPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The repeat days of a do-not-disturb period: seven switches, Sunday first, read from and given
 * back as seven 0/1 characters.
 */
public class NoDisturbTimerOptionActivity extends BaseActivity {

    /**
     * Day names by index; index i matches character i of a repeat string.
     */
    private static final int[] DAYS = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday,
            R.string.thursday, R.string.friday, R.string.saturday};

    /**
     * The same beans given to the adapter; onBackPressed reads their switch modes from here.
     */
    private final List<MenuBean> mDays = new ArrayList<>();

    /** The days that are on, by name; every day or none have a word of their own. */
    public static String describe(Context context, String loops) {
        // Null, or no '1', means no day repeats, shown as once.
        if (loops == null || !loops.contains("1")) {
            return context.getString(R.string.clock_timer_once);
        }
        // Shown as every day when there is no '0', e.g. "1111111".
        if (!loops.contains("0")) {
            return context.getString(R.string.message_dnd_every_day);
        }
        // Otherwise the day names are listed in week order, e.g. "0100010" gives the names for
        // Monday and Friday, joined with ", ".
        StringBuilder days = new StringBuilder();
        // Both bounds stop a short or long string from running past either array.
        for (int i = 0; i < DAYS.length && i < loops.length(); i++) {
            if (loops.charAt(i) == '1') {
                days.append(days.length() > 0 ? ", " : "").append(context.getString(DAYS[i]));
            }
        }
        return days.toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.repeat);
        String loops = getIntent().getStringExtra(NoDisturbSettingPresenter.EXTRA_ITEM_VALUE);
        for (int i = 0; i < DAYS.length; i++) {
            MenuBean day = new MenuBean();
            day.setTitle(getString(DAYS[i]));
            // A missing or short string leaves the days it does not cover off.
            day.setSwitchMode(loops != null && i < loops.length() && loops.charAt(i) == '1' ? 1 : 2);
            mDays.add(day);
        }
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        MenuList2Adapter adapter = new MenuList2Adapter(this);
        adapter.setData(mDays);
        list.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        StringBuilder loops = new StringBuilder();
        for (MenuBean day : mDays) {
            // Mode 1 writes '1' and any other mode '0', so the result always has seven characters.
            loops.append(day.getSwitchMode() == 1 ? '1' : '0');
        }
        // Set before super.onBackPressed, which finishes the activity, so the result is already in
        // place.
        setResult(RESULT_OK, new Intent().putExtra("extra_choose_day", loops.toString()));
        super.onBackPressed();
    }
}
