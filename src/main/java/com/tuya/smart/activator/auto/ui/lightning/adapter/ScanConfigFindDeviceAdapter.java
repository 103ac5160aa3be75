/*
 * Shows scanned devices in groups, one RecyclerView row per inner list, with a type header taken
 * from the group's first device, an add button and one child view per device. Tapping a child
 * flips that bean's selected flag and updates a per-row count that dims or highlights the add
 * button. The tap then passes the bean to the selection listener. Tapping the add button passes
 * the row position to the add listener. Both listeners come from the setters and are used only
 * inside the click handlers.
 */
package com.tuya.smart.activator.auto.ui.lightning.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.activator.auto.ui.R;
import com.tuya.smart.activator.ui.kit.bean.DeviceScanConfigBean;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.CheckBoxWithAnim;
import com.tuya.smart.uispecs.component.util.DrawableUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanConfigFindDeviceAdapter extends RecyclerView.Adapter<ScanConfigFindDeviceAdapter.ScanConfigFindDeviceViewHolder> {
    /**
     * One entry per row. setData copies the caller's groups into this list rather than keeping the
     * caller's outer list.
     */
    private List<List<DeviceScanConfigBean>> mScanedDevBeans = new ArrayList<>();
    private Context mContext;
    private OnDeviceAddSelectedListener mOnDeviceAddSelectedListener;
    private OnDeviceAddListener mOnDeviceAddListener;

    public ScanConfigFindDeviceAdapter(Context context) {
        mContext = context;
    }

    @NonNull
    @Override
    public ScanConfigFindDeviceAdapter.ScanConfigFindDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.scan_config_find_device_adapter_layout, null);
        return new ScanConfigFindDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ScanConfigFindDeviceViewHolder holder, final int position) {
        final List<DeviceScanConfigBean> configBeanList = mScanedDevBeans.get(position);
        if (configBeanList == null || configBeanList.size() == 0) {
            return;
        }
        // device type 9: Wi-Fi device, 8: gateway sub-device
        if (configBeanList.get(0).getDeviceType() == 9) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_wifi_dev));
        } else if (configBeanList.get(0).getDeviceType() == 8) {
            holder.deviceType.setText(mContext.getString(R.string.ty_config_gateway_sub_dev));
        }
        // The add icon is tinted again on every bind with the theme's N1 colour.
        holder.addDev.setImageDrawable(DrawableUtils.tintDrawable(ContextCompat.getDrawable(mContext, R.drawable.add_device), TyTheme.INSTANCE.M1().getN1()));
        holder.addDev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This reports the position captured when the row was bound, not the holder's
                // current adapter position.
                mOnDeviceAddListener.onItemClick(v, position);
            }
        });
        holder.itemView.setClickable(true);
        // Rebuilds the child views and recomputes the add button's state from the beans' selected
        // flags.
        updateDevListLayout(holder.devListLayout, configBeanList, holder.addDev);
    }

    private void updateDevListLayout(LinearLayout linearLayout, List<DeviceScanConfigBean> configBeanList, final ImageView addDevView) {
        // The holder may be recycled from another group, so old children are removed before the
        // new ones are added.
        linearLayout.removeAllViews();
        // The array has one element so that the click listeners below can share and change the
        // row's count from inside their anonymous classes. For example, with two beans selected at
        // bind the count is 2, and unselecting one by tap drops it to 1, which keeps the add
        // button highlighted.
        final int[] selectedCount = {0};
        for (final DeviceScanConfigBean bean : configBeanList) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.scan_config_find_devs_list_layout, null);
            SimpleDraweeView devicePic = view.findViewById(R.id.iv_scan_find_dev_icon);
            if (!TextUtils.isEmpty(bean.getDeviceConfigIcon())) {
                Uri uri = Uri.parse(bean.getDeviceConfigIcon());
                devicePic.setImageURI(uri);
            }
            TextView name = view.findViewById(R.id.tv_scan_find_dev_name);
            if (!TextUtils.isEmpty(bean.getDeviceConfigName())) {
                name.setText(bean.getDeviceConfigName());
            } else {
                name.setText("New Device");
            }

            CheckBoxWithAnim selectIcon = view.findViewById(R.id.cb_scan_find_dev_select_icon);
            // The checkbox is not clickable, so taps reach the row's listener. It is set from the
            // bean's flag only here at bind time.
            selectIcon.setClickable(false);
            selectIcon.setSupportAnimate(false);
            if (bean.isSelected()) {
                selectedCount[0] ++;
                selectIcon.setChecked(true);
            } else {
                selectIcon.setChecked(false);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Selection is stored on the bean itself, so it survives rebinding and later
                    // setData calls that pass the same bean objects.
                    bean.setSelected(!bean.isSelected());
                    if (bean.isSelected()) {
                        selectedCount[0]++;
                    } else {
                        selectedCount[0]--;
                    }
                    updateAddDevViewStatus(selectedCount[0], addDevView);
                    mOnDeviceAddSelectedListener.onItemSelected(bean);
                }
            });
            linearLayout.addView(view);
            // This runs after each child is added, so once the loop ends the button reflects the
            // whole group's count.
            updateAddDevViewStatus(selectedCount[0], addDevView);
        }
    }

    private void updateAddDevViewStatus(int selectedCount, ImageView addDevView) {
        // An alpha of 50 out of 255 dims the icon while nothing is selected. Any count above zero
        // restores full opacity and switches the background shape.
        if (selectedCount == 0) {
            addDevView.setImageAlpha(50);
            addDevView.setBackgroundResource(R.drawable.config_scan_to_add_unselect_shape);
        } else {
            addDevView.setImageAlpha(255);
            addDevView.setBackgroundResource(R.drawable.config_scan_to_add_select_shape);
        }
    }

    @Override
    public int getItemCount() {
        return mScanedDevBeans.size();
    }

    /**
     * beanList must not be null, because addAll throws on null.
     */
    public void setData(List<List<DeviceScanConfigBean>> beanList) {
        mScanedDevBeans.clear();
        mScanedDevBeans.addAll(beanList);
        notifyDataSetChanged();
    }


    public class ScanConfigFindDeviceViewHolder extends RecyclerView.ViewHolder {
        final TextView deviceType;
        final ImageView addDev;
        final LinearLayout devListLayout;

        public ScanConfigFindDeviceViewHolder(View itemView) {
            super(itemView);
            deviceType = itemView.findViewById(R.id.tv_dev_type);
            addDev = itemView.findViewById(R.id.iv_dev_add);
            devListLayout = itemView.findViewById(R.id.ll_scaned_device_list);
        }
    }

    public void setOnDeviceAddSelectedListener(OnDeviceAddSelectedListener onDeviceAddSelectedListener) {
        mOnDeviceAddSelectedListener = onDeviceAddSelectedListener;
    }

    public void setOnDeviceAddListener(OnDeviceAddListener onDeviceAddListener) {
        mOnDeviceAddListener = onDeviceAddListener;
    }


    /**
     * Called after each tap with the bean whose selected flag has just been flipped.
     */
    public interface OnDeviceAddSelectedListener {
        void onItemSelected(DeviceScanConfigBean bean);
    }

    /**
     * Called when a row's add button is tapped, with that row's bound position.
     */
    public interface OnDeviceAddListener {
        void onItemClick(View v, int position);
    }
}
