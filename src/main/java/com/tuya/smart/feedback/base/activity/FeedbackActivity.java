/*
 * Lists the user's feedback conversations by title and lets them open one or start a new one. The
 * presenter loads the conversations and sends them back through updateData. A tap on a row passes
 * its position to the presenter, and the action button asks the presenter to open the type
 * chooser. The layout is the shared list page, so the action button is relabelled and shown here.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackTalkBean;
import com.tuya.smart.feedback.base.model.IFeedbackView;
import com.tuya.smart.feedback.base.presenter.FeedbackPresenter;
import com.tuya.smart.personal.ui.base.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's feedback conversations, and a button to start a new one by type.
 */
public class FeedbackActivity extends BaseActivity implements IFeedbackView {

    private FeedbackPresenter mPresenter;
    private TextListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_feed_back);
        mPresenter = new FeedbackPresenter(this, this);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Only the position reaches the presenter, so the row order must match the list last
        // passed to updateData.
        mAdapter = new TextListAdapter(new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onItemClick(position);
            }
        });
        list.setAdapter(mAdapter);
        Button add = findViewById(R.id.btn_personal_action);
        add.setText(R.string.feedback_add);
        // The shared list layout's action button is made visible here before it is used.
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening a new conversation goes through choosing a type first.
                mPresenter.gotoChooseFeedbackType();
            }
        });
        // Loading starts only once the adapter and the button are ready.
        mPresenter.getFeedback();
    }

    @Override
    public void updateData(ArrayList<FeedbackTalkBean> data) {
        // Only the titles are shown; each conversation's content and time are not shown.
        List<CharSequence> texts = new ArrayList<>();
        for (FeedbackTalkBean bean : data) {
            texts.add(bean.getTitle());
        }
        mAdapter.setItems(texts);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter along with the page.
        mPresenter.onDestroy();
    }
}
