/*
 * Shows the do-not-disturb periods under a master switch and sends every user action to
 * NodisturbListPresenter, which calls back through refreshNoDisturbList and changeNoDisturbStatus.
 * Row 0 is always the switch bean, and rule i sits at row i+1 with the string of i as its tag, so
 * mRules and the adapter rows must always be rebuilt together. A tap on a rule opens the editor
 * with that rule, the add button opens it with none, and a long tap asks for confirmation before
 * removing the rule by id. Activity results are forwarded to the presenter.
 */
package com.tuya.smart.message.base.activity.nodisturb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syteno.stencil.adapter.MenuList2Adapter;
import com.syteno.stencil.base.activity.BaseActivity;
import com.syteno.stencil.bean.MenuBean;
import com.tuya.smart.message.R;
import com.tuya.smart.message.base.presenter.nodisturb.NodisturbListPresenter;
import com.tuya.smart.message.base.view.INoDisturbView;
import com.tuya.smart.sdk.bean.message.DeviceAlarmNotDisturbVO;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The do-not-disturb schedule list: the master switch, one row a period (tap to edit, long tap to
 * remove) and the add button.
 */
public class NoDisturbActivity extends BaseActivity implements INoDisturbView {

    /**
     * Rule rows carry numeric index tags, so this non-numeric tag can never clash with them.
     */
    static final String TAG_SWITCH = "dnd_switch";

    private NodisturbListPresenter mPresenter;
    private MenuList2Adapter mAdapter;
    /**
     * The single switch bean is put back at the head of every rebuilt list, so its mode survives
     * list refreshes.
     */
    private final MenuBean mSwitch = new MenuBean();
    /**
     * Rules in the order shown; a rule's index equals its row position minus one and the number in
     * its row tag.
     */
    private final List<DeviceAlarmNotDisturbVO> mRules = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        initToolbar();
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.message_dnd_schedule);
        mSwitch.setTag(TAG_SWITCH);
        mSwitch.setTitle(getString(R.string.message_dnd_enable));
        // Mode 2 is the off state (changeNoDisturbStatus maps closed to 2), shown until the
        // presenter reports the real status.
        mSwitch.setSwitchMode(2);
        RecyclerView list = findViewById(R.id.rv_personal_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MenuList2Adapter(this) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                super.onBindViewHolder(holder, position);
                // Position 0 is the switch, so rule rows map back by subtracting one; e.g.
                // position 3 is mRules.get(2), and the switch gives -1.
                final int index = position - 1;
                // The switch row gets a null listener so that a recycled holder drops a long-tap
                // handler left over from a rule row.
                holder.itemView.setOnLongClickListener(index < 0 ? null : new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The id is taken when the long tap happens, before the dialog opens, so
                        // the confirmation removes the rule that was pressed.
                        final long id = mRules.get(index).getId();
                        FamilyDialogUtils.showConfirmAndCancelDialog(NoDisturbActivity.this,
                                getString(R.string.message_dnd_remove), "", new FamilyDialogUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirmClick() {
                                        mPresenter.removeNodisturb(id);
                                    }
                                });
                        return true;
                    }
                });
            }
        };
        list.setAdapter(mAdapter);
        mAdapter.setOnMenuListener(new MenuList2Adapter.OnMenuListener() {
            @Override
            public void onMenuClick(MenuBean menuBean) {
                // Rule rows hold their index as tag, e.g. "2" picks mRules.get(2); taps on the
                // switch row itself are ignored here.
                if (!TAG_SWITCH.equals(menuBean.getTag())) {
                    mPresenter.gotoEditSetting(NoDisturbActivity.this, true, mRules.get(Integer.parseInt(menuBean.getTag())));
                }
            }

            @Override
            public void onSwitchChecked(MenuBean menuBean, boolean isChecked) {
                mPresenter.changeNoDisturbStatus(isChecked);
            }
        });
        Button add = findViewById(R.id.btn_personal_action);
        add.setText(R.string.message_dnd_add);
        add.setVisibility(View.VISIBLE);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.gotoEditSetting(NoDisturbActivity.this, false, null);
            }
        });
        // Created after the listeners are set, but those listeners use it only on user action,
        // which comes after onCreate returns.
        mPresenter = new NodisturbListPresenter(this, this);
        mPresenter.getNoDisturbStatus();
        mPresenter.refreshList();
    }

    @Override
    public void refreshNoDisturbList(ArrayList<DeviceAlarmNotDisturbVO> list) {
        // mRules is replaced before the rows are built so that the tags written below match its
        // indexes.
        mRules.clear();
        mRules.addAll(list);
        List<MenuBean> rows = new ArrayList<>();
        rows.add(mSwitch);
        for (int i = 0; i < list.size(); i++) {
            DeviceAlarmNotDisturbVO rule = list.get(i);
            MenuBean row = new MenuBean();
            row.setTag(String.valueOf(i));
            row.setTitle(rule.getStartTime() + " - " + rule.getEndTime());
            row.setSubTitle(NoDisturbTimerOptionActivity.describe(this, rule.getLoops()));
            rows.add(row);
        }
        mAdapter.setData(rows);
    }

    @Override
    public void changeNoDisturbStatus(boolean open) {
        // 1 shows the switch on and 2 off; notifyDataSetChanged redraws it because the same bean
        // sits in the adapter rows.
        mSwitch.setSwitchMode(open ? 1 : 2);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroy();
    }
}
