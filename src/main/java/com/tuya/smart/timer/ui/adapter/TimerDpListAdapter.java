/*
 * Shows a list of alarm data points, each row with the point's name and its currently chosen
 * value, and lets the user change that value in place. A tap on a row is reported by
 * TimerDpListViewHolder through the shared listener and opens a single-choice dialog over the
 * point's range values. The chosen index is written back into the bean and the row's subtitle is
 * updated directly, so the beans carry the current selection.
 */
package com.tuya.smart.timer.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.tuya.smart.timer.ui.R;
import com.tuya.smart.timer.ui.adapter.holder.TimerDpListViewHolder;
import com.tuya.smart.uispecs.component.AdaptiveItemView;
import com.tuya.smart.uispecs.component.recyclerView.BaseArrayAdapter;
import com.tuya.smart.uispecs.component.recyclerView.OnItemClickListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.syteno.stencil.bean.AlarmDpBean;

import java.util.List;

public class TimerDpListAdapter extends BaseArrayAdapter<AlarmDpBean, TimerDpListViewHolder> {
    /**
     * One listener instance is shared by every holder, and the position is resolved against mData
     * when the click happens.
     */
    private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            final AlarmDpBean alarmDpBean = mData.get(position);
            // The dialog opens with the stored index checked. Cancelling leaves both the bean and
            // the row unchanged.
            FamilyDialogUtils.showSingleChooseDialog(mContext, alarmDpBean.getDpName(), alarmDpBean.getRangeValues().toArray(new String[0]), alarmDpBean.getRealSelected(), new FamilyDialogUtils.SingleChooseCACListener() {
                @Override
                public void onChoose(int checkedItem) {
                    // The subtitle is set on the clicked row view itself rather than through a
                    // rebind of the adapter.
                    AdaptiveItemView adaptiveItemView = (AdaptiveItemView) view.findViewById(R.id.tv_dpName);
                    adaptiveItemView.setSubtitle(alarmDpBean.getRangeValues().get(checkedItem));
                    alarmDpBean.setRealSelected(checkedItem);
                }

                @Override
                public void onCancel() {
                }
            });
        }
    };

    public TimerDpListAdapter(Context context, int resource, List<AlarmDpBean> objects) {
        super(context, resource, objects);
    }

    @Override
    public TimerDpListViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new TimerDpListViewHolder(mInflater.inflate(mResource, null), mOnItemClickListener);
    }

    @Override
    public void onBindViewHolder(TimerDpListViewHolder timerDpListViewHolder, int i) {
        AlarmDpBean alarmDpBean = mData.get(i);
        timerDpListViewHolder.getDpNameView().setTitle(alarmDpBean.getDpName());
        // The subtitle is the range value at the stored index. For example, range values
        // ["on","off"] with index 1 show "off". The index must lie within the range list.
        timerDpListViewHolder.getDpNameView().setSubtitle(alarmDpBean.getRangeValues().get(alarmDpBean.getRealSelected()));
    }
}
