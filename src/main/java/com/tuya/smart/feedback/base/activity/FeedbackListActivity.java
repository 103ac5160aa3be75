/*
 * Shows the messages of one conversation as plain text rows and lets the user add a message to it.
 * The presenter loads the messages and pushes them back through updateData. Going to the edit page
 * and back happens through the presenter too: a successful result is handed to dealWithResultData
 * along with its request code, and the presenter decides what to reload.
 */
package com.tuya.smart.feedback.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackMsgBean;
import com.tuya.smart.feedback.base.model.IFeedbackListView;
import com.tuya.smart.feedback.base.presenter.FeedbackListPresenter;
import com.tuya.smart.personal.ui.base.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One feedback conversation (extras "hdId", "hdType"), with a button to add to it.
 */
public class FeedbackListActivity extends BaseActivity implements IFeedbackListView {

    private FeedbackListPresenter mPresenter;
    private TextListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_feed_back);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // No click listener is given, because single messages have no action.
        mAdapter = new TextListAdapter(null);
        list.setAdapter(mAdapter);
        Button add = findViewById(R.id.btn_personal_action);
        add.setText(R.string.feedback_add);
        add.setVisibility(View.VISIBLE);
        // Made only after the views exist, and before the button listener that uses it.
        mPresenter = new FeedbackListPresenter(this, this);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoEditFeedback();
            }
        });
        // Loading starts last, once the list and button are set up.
        mPresenter.loadData();
    }

    @Override
    public void updateData(ArrayList<FeedbackMsgBean> list) {
        List<CharSequence> texts = new ArrayList<>();
        for (FeedbackMsgBean bean : list) {
            // Each row shows the message content; its time and type are not shown.
            texts.add(bean.getContent());
        }
        mAdapter.setItems(texts);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return, or one with no data, is ignored, so the presenter only sees finished
        // edits.
        if (resultCode == RESULT_OK && data != null) {
            mPresenter.dealWithResultData(data, requestCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter along with the page.
        mPresenter.onDestroy();
    }
}
