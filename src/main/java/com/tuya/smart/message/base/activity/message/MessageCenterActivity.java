/*
 * Builds the message centre's tabs from MessageContainerModel, using a ViewPager with a
 * ViewPagerAdapter and a PagerTab strip bound to it. One observer handles both the initial beans
 * and later updates: it rebuilds the pages, rebinds the strip, then styles each tab with its
 * title, content description, top icon and an optional red dot on the right. After observing, the
 * activity asks the model for the data and, through onTabClick, for the dot state.
 */
package com.tuya.smart.message.base.activity.message;

import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.tuya.smart.message.R;
import com.tuya.smart.message.base.adapter.ViewPagerAdapter;
import com.tuya.smart.message.base.bean.MessageContainerBean;
import com.tuya.smart.message.base.lifecycle.model.MessageContainerModel;
import com.tuya.smart.uispecs.component.tab.PagerTab;

import java.util.List;

/**
 * The message centre (route "messageCenter"): one tab each for alarms, the home's messages and
 * notices, each tab a message list; a tab with news has a red dot.
 */
public class MessageCenterActivity extends BaseMessageActivity {

    private MessageContainerModel mModel;
    private ViewPagerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_message_center);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        // the shown list's fragment adds the handlers of these items
        getToolBar().inflateMenu(R.menu.message_toolbar_edit);
        setOnMenuItemClickListener();
        setTitle(R.string.message_center);
        final ViewPager pager = findViewById(R.id.vp_message);
        final PagerTab tabs = findViewById(R.id.tab_message);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(mAdapter);
        // The model is scoped to this activity, so a MessageFragment gets the same instance from
        // requireActivity() when it refreshes the dots.
        mModel = new ViewModelProvider(this).get(MessageContainerModel.class);
        Observer<List<MessageContainerBean>> showTabs = new Observer<List<MessageContainerBean>>() {
            @Override
            public void onChanged(List<MessageContainerBean> beans) {
                mAdapter.setData(beans);
                mAdapter.notifyDataSetChanged();
                // The strip is rebound after notifyDataSetChanged so it makes one child per new
                // page; only then can the loop read child i.
                tabs.setViewPager(pager);
                for (int i = 0; i < beans.size(); i++) {
                    // Each strip child i is cast to a TextView and styled for page i; an icon goes
                    // on top and a dot on the right, and showRedDot false passes 0, which also
                    // removes a dot set earlier.
                    TextView tab = (TextView) tabs.getChildAt(i);
                    tab.setText(beans.get(i).getTitle());
                    tab.setContentDescription(beans.get(i).getContentDescription());
                    tab.setCompoundDrawablesWithIntrinsicBounds(0, beans.get(i).getImgRes(), beans.get(i).isShowRedDot() ? R.drawable.uispecs_red_dot : 0, 0);
                }
            }
        };
        mModel.initBeans.observe(this, showTabs);
        mModel.beans.observe(this, showTabs);
        mModel.initData(this);
        mModel.onTabClick(this);
    }

    @Override
    protected void messageInEdit() {
        // Showing Done on entering editing pairs with the fragment hiding it when editing ends.
        setMenuItemDoneVisible(true);
    }
}
