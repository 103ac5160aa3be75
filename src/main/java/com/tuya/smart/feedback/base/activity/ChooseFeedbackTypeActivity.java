/*
 * Shows the feedback type rows in a list and passes a tapped row's position to the presenter,
 * which loads the rows and handles the choice. The presenter fills the list through updateData,
 * and the list shows only each row's title. Group title rows and type rows appear side by side in
 * the same list.
 */
package com.tuya.smart.feedback.base.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.base.activity.BaseActivity;
import com.tuya.smart.feedback.R;
import com.tuya.smart.feedback.base.bean.FeedbackTypeViewBean;
import com.tuya.smart.feedback.base.model.IChooseFeedbackTypeView;
import com.tuya.smart.feedback.base.presenter.ChooseFeedbackTypePresenter;
import com.tuya.smart.personal.ui.base.TextListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The feedback types by group; a type opens the page to write feedback of that type.
 */
public class ChooseFeedbackTypeActivity extends BaseActivity implements IChooseFeedbackTypeView {

    private ChooseFeedbackTypePresenter mPresenter;
    private TextListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.menu_title_feed_back);
        mPresenter = new ChooseFeedbackTypePresenter(this, this);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        // Only the row index is passed on, so the rows shown must stay in the same order as the
        // list given to updateData.
        mAdapter = new TextListAdapter(new TextListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                mPresenter.onClick(position);
            }
        });
        // The adapter is attached before the request at the next step, so loaded rows always have
        // a list to land in.
        list.setAdapter(mAdapter);
        mPresenter.getFeedbackType();
    }

    @Override
    public void updateData(ArrayList<FeedbackTypeViewBean> data) {
        // Every row shows its title, whatever its type, so group titles and types are both plain
        // text rows here.
        List<CharSequence> texts = new ArrayList<>();
        for (FeedbackTypeViewBean bean : data) {
            texts.add(bean.getTitle());
        }
        // Replaces the shown rows with the new titles; an empty list clears the page.
        mAdapter.setItems(texts);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the presenter along with the page.
        mPresenter.onDestroy();
    }
}
