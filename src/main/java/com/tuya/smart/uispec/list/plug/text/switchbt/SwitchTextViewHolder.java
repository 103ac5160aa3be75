/*
 * Shows a title next to a SwitchButton and keeps the switch in line with the bound SwitchTextBean.
 * update tags the switch with the bean, which the delegate's checked-change listener later reads
 * back. It moves the switch without animation, and only when the switch differs from the bean.
 */
package com.tuya.smart.uispec.list.plug.text.switchbt;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;
import com.tuya.smart.uispecs.R;
import com.tuya.smart.uispecs.component.SwitchButton;

public class SwitchTextViewHolder extends AbsTextViewHolder<SwitchTextBean> {
    private final TextView titleView;
    private final SwitchButton sSb;

    public SwitchTextViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.menu_list_title);
        sSb = itemView.findViewById(R.id.sb_subtitle);
    }

    public void updateSwitchListener(CompoundButton.OnCheckedChangeListener listener) {
        sSb.setOnCheckedChangeListener(listener);
    }

    @Override
    public void update(SwitchTextBean dataBean) {
        super.update(dataBean);
        // Set before the switch state is changed below, so any checked-change callback raised by
        // that change reads this row's bean rather than a previously bound one.
        sSb.setTag(dataBean);
        titleView.setText(dataBean.getText());

        // setCheckedImmediately is called only on a mismatch, e.g. bean open while the switch is
        // off; when the two already agree the switch is left alone.
        if (dataBean.isOpen()) {
            if (!sSb.isChecked()) {
                sSb.setCheckedImmediately(dataBean.isOpen());
            }
        } else {
            if (sSb.isChecked()) {
                sSb.setCheckedImmediately(dataBean.isOpen());
            }
        }
    }

    public TextView getTitleView() {
        return titleView;
    }

    public SwitchButton getsSb() {
        return sSb;
    }
}
