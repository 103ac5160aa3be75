/*
 * Backs the weekday picker. It holds the selection as a seven-character string of '0' and '1',
 * where position i belongs to list item i, whose label is sWeekDay[i], starting with Sunday. Each
 * tap toggles a character and its check icon, and goBack returns the string to the calling
 * activity. initOption must supply a seven-character string before updateAdapter or onItemClick,
 * since both read mOption.
 */
package com.tuya.smart.panel.alarm.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import com.tuya.smart.alarm.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.panel.alarm.adapter.AlarmOptionAdapter;

import java.util.ArrayList;

public class ChooseDayPresenter extends AlarmOptionPresenter {
    private static final String TAG = "ChooseDayPresenter";
    
    private Activity mActivity;
    /**
     * Label resource ids in list order, starting with Sunday; initData copies all seven into
     * mOptionItem.
     */
    private static final int[] sWeekDay = {R.string.sunday,
            R.string.monday,
            R.string.tuesday,
            R.string.wednesday,
            R.string.thursday,
            R.string.friday,
            R.string.saturday,
    };
    private ArrayList<Integer> mOptionItem;
    /**
     * Selection string such as 0100010; null until initOption runs.
     */
    private String mOption;
    
    public static final String EXTRA_CHOOSE_DAY = "extra_choose_day";
    
    public ChooseDayPresenter(Activity activity) {
        super(activity);
        mActivity = activity;
        initData();
    }
    
    private void initData() {
        mOptionItem = new ArrayList<Integer>();
        for (int i = 0; i < 7; i++) {
            mOptionItem.add(sWeekDay[i]);
        }
    }
    
    @Override
    public void initOption(String day) {
        mOption = day;
    }
    
    @Override
    public void initTitle(Toolbar toolbar) {
    
    }
    
    @Override
    public void onItemClick(View item, int pos) {
        // Each row's tag must hold its check ImageView, or this cast fails.
        ImageView iv = (ImageView) item.getTag();
        
        // pos must be 0 to 6 and mOption at least seven characters long, or charAt or substring
        // throws.
        char origin = mOption.charAt(pos);
        if (origin == '1') {
            iv.setImageResource(R.drawable.alarm_un_selected);
        } else {
            iv.setImageResource(R.drawable.alarm_selected);
        }
        // Example: 0100000 with pos 3 becomes 010 + 1 + 000, which is 0101000.
        String before = mOption.substring(0, pos);
        String after = "";
        if (pos < 7) {
            after = mOption.substring(pos + 1, 7);
        }
        // 切换该天的选中状态
        mOption = before + (origin == '1' ? '0' : '1') + after;
        
    }
    
    
    @Override
    public void goBack() {
        L.d(TAG, "option");
        Intent intent = new Intent();
        intent.putExtra(EXTRA_CHOOSE_DAY, mOption);
        // The caller reads the string under EXTRA_CHOOSE_DAY; RESULT_OK is set even if no day was
        // changed.
        mActivity.setResult(Activity.RESULT_OK, intent);
        mActivity.finish();
    }
    
    @Override
    public void updateAdapter(AlarmOptionAdapter adapter) {
        adapter.setOptionList(mOptionItem, mOption);
        adapter.notifyDataSetChanged();
    }
}
