/*
 * Shows the results of adding devices: a title row for beans whose type is ITEM_SUCCESS_TEXT and
 * one row per device otherwise. getItemViewType picks the layout from the bean type.
 * onBindViewHolder fills a device row either as a success, with a rename tap and a nested room
 * chooser built by updateRoomListLayout from the shared room list, or as a failure, with status
 * text and, for an already-bound device, a feedback link. Taps go out through three listener
 * interfaces, which need to be set before rows are tapped. Both lists are kept by reference and
 * changed in place by setData and updateRoomData.
 */
package com.tuya.smart.activator.result.success.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.tuya.smart.activator.reslut.R;
import com.tuya.smart.activator.result.success.adapter.decoration.GridItemDecoration;
import com.tuya.smart.activator.result.success.bean.DevConfigFacadeBean;
import com.tuya.smart.activator.result.success.bean.DeviceBaseBean;
import com.tuya.smart.activator.result.success.bean.RoomBaseBean;
import com.tuya.smart.activator.result.success.view.ChooseFamilyView;
import com.tuya.smart.theme.TyTheme;
import com.tuya.smart.uispecs.component.util.DrawableUtils;
import com.tuya.smart.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class DevConfigSuccessNewStyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int ITEM_TYPE_NORMAL = 0;
    /**
     * The value 2 serves both as the bean type that marks a title row and as that row's view type;
     * every other bean type maps to ITEM_TYPE_NORMAL, 0.
     */
    public static int ITEM_SUCCESS_TEXT = 2;

    private final List<DevConfigFacadeBean> mFacadeBeans;
    private final List<RoomBaseBean> roomBeanList;

    private OnItemRenameOnClickLisenter mOnItemClickListener;

    private OnConfigRoomOnClickLisenter mOnConfigRoomClickListener;

    private final Context mContext;

    public interface OnItemRenameOnClickLisenter {
        void onItemClick(TextView tvRename, DevConfigFacadeBean devConfigFacadeBean);
    }

    private GotoFeedBackListener mGotoFeedBackListener;

    public interface OnConfigRoomOnClickLisenter{
        void onItemConfigRoomClick(DeviceBaseBean deviceBean);
    }

    /**
     * Both lists are stored as given, not copied, so setData and updateRoomData later clear and
     * refill the caller's own list objects.
     */
    public DevConfigSuccessNewStyleAdapter(Context context, List<DevConfigFacadeBean> personBeanList, ArrayList<RoomBaseBean> roomBeans) {
        mContext = context;
        mFacadeBeans = personBeanList;
        roomBeanList = roomBeans;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 2 inflates the title layout into an anonymous holder that is never bound;
        // every other type gets a DevConfigSuccessViewHolder.
        if (viewType == DevConfigSuccessNewStyleAdapter.ITEM_SUCCESS_TEXT) {
            // Inflate layout
            View itemLayout
                    = LayoutInflater.from(mContext)
                    .inflate(R.layout.config_item_bind_success_title,
                            parent, false);
            return new RecyclerView.ViewHolder(itemLayout) {
            };
        } else {
            View itemLayout
                    = LayoutInflater.from(mContext)
                    .inflate(R.layout.config_item_config_add_success,
                            parent, false);
            return new DevConfigSuccessViewHolder(itemLayout);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a bean of type 2 gives ITEM_SUCCESS_TEXT, while a bean of type 1 or 0 gives
        // ITEM_TYPE_NORMAL.
        if (mFacadeBeans.get(position).getType() == DevConfigSuccessNewStyleAdapter.ITEM_SUCCESS_TEXT) {
            return ITEM_SUCCESS_TEXT;
        } else {
            return ITEM_TYPE_NORMAL;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        // Only normal rows are filled in; title rows keep their inflated content.
        int type = getItemViewType(position);
        if (type == ITEM_TYPE_NORMAL) {
            final DevConfigSuccessViewHolder holder = (DevConfigSuccessViewHolder) h;
            // While the holder is marked non-recyclable, RecyclerView keeps it out of the recycled
            // pool, so the nested room list and listeners set below stay with this row.
            h.setIsRecyclable(false);
            holder.itemView.setTag(position);
            final DevConfigFacadeBean devConfigRespBean = mFacadeBeans.get(position);
            // A null bean leaves the row as inflated, with no icon, name or status set.
            if (devConfigRespBean == null) {
                return;
            }
            // The failure header is shown only on the first failed row. For example, with a title,
            // one success and two failures, only position 2 shows it.
            if (position == getFirstFailIndex()) {
                holder.txFail.setVisibility(View.VISIBLE);
            } else {
                holder.txFail.setVisibility(View.GONE);
            }

            // The icon is set only for a non-empty URL; otherwise the image view keeps what the
            // layout gives it.
            if (!TextUtils.isEmpty(devConfigRespBean.getIconUrl())) {
                Uri uri = Uri.parse(devConfigRespBean.getIconUrl());
                holder.imageView.setImageURI(uri);
            }

            holder.deviceName.setText(devConfigRespBean.getName());
            //成功
            if (TextUtils.isEmpty(devConfigRespBean.getFailStatus())) {
                // An empty fail status means success. The edit icon is tinted and given bounds
                // equal to its minimum size, because setCompoundDrawables draws only drawables
                // whose bounds are set.
                Drawable imgEdit = mContext.getResources().getDrawable(R.drawable.config_bind_edit_device_name);
                imgEdit = DrawableUtils.tintDrawable(imgEdit, TyTheme.INSTANCE.B6().getN3());
                imgEdit.setBounds(0, 0, imgEdit.getMinimumWidth(), imgEdit.getMinimumHeight());
                holder.deviceName.setCompoundDrawables(null, null, imgEdit, null);
                //添加设备点击名字修改
                holder.rlDevInfo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the device info area hands the name TextView and the bean to the
                        // rename listener.
                        mOnItemClickListener.onItemClick(holder.deviceName, devConfigRespBean);
                    }
                });
                holder.statusIcon.setImageDrawable(DrawableUtils.tintDrawable(
                        ContextCompat.getDrawable(mContext, R.drawable.config_bind_success), TyTheme.INSTANCE.getM3()));
                holder.tvDevStatus.setText(mContext.getString(R.string.config_device_success));
                holder.itemView.setClickable(true);
                // The room chooser is shown only when at least one room is known; with none, cfv
                // keeps its layout visibility.
                if (roomBeanList.size() > 0) {
                    holder.cfv.setVisibility(View.VISIBLE);
                    // 初始化房间列表
                    updateRoomListLayout(holder.cfv, devConfigRespBean);
                }
            } else {
                //不可更改名字
                holder.deviceName.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
                ViewUtils.setViewVisible(holder.tvDevStatus);
                //失败提示
                String url_unbind_tip = mContext.getString(R.string.config_activator_fail);
                String url_to_unbind = mContext.getString(R.string.config_fail_feedback);
                // The span's own onClick does nothing; it only supplies the coloured, underlined
                // link look, while the tap itself is handled by the TextView listener set below.
                SpannableString spStr = new SpannableString(url_to_unbind);
                spStr.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(mContext.getResources().getColor(R.color.config_color_with_underline));
                        ds.setUnderlineText(true);
                    }

                }, 0, spStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Only the DEVICE_ALREADY_BIND error code gets the longer text, made of the fail
                // status, the tip and the link; the null check comes first so a missing code falls
                // through to the plain fail status.
                if (devConfigRespBean.getErrorCode() != null && devConfigRespBean.getErrorCode().equals("DEVICE_ALREADY_BIND")) {
                    holder.tvDevStatus.setText(devConfigRespBean.getFailStatus() + url_unbind_tip);
                    // A transparent highlight stops the tapped link from being painted with a
                    // selection background.
                    holder.tvDevStatus.setHighlightColor(Color.TRANSPARENT);
                    holder.tvDevStatus.append(spStr);
                    // LinkMovementMethod is needed for the TextView to pass touches to its
                    // clickable span.
                    holder.tvDevStatus.setMovementMethod(LinkMovementMethod.getInstance());
                    holder.tvDevStatus.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The device id, UUID and name identify the already-bound device to
                            // the feedback listener.
                            mGotoFeedBackListener.gotoFeedBack(devConfigRespBean.getDevId(), devConfigRespBean.getDevUUID(), devConfigRespBean.getName());
                        }
                    });
                } else {
                    holder.tvDevStatus.setText(devConfigRespBean.getFailStatus());
                }
                // Failed rows get the fail icon, and both the row and its info area are set
                // non-clickable.
                holder.statusIcon.setImageResource(R.drawable.config_bind_fail);
                holder.rlDevInfo.setClickable(false);
                holder.itemView.setClickable(false);

            }

        }

    }

    /**
     * Scans from the start and returns the index of the first bean with a non-empty fail status,
     * or -1 when none has one, so no row then shows the failure header.
     */
    private int getFirstFailIndex() {
        int firstErrorPosition = -1;
        for (int i = 0; i < mFacadeBeans.size(); i++) {
            if (!TextUtils.isEmpty(mFacadeBeans.get(i).getFailStatus())) {
                firstErrorPosition = i;
                break;
            }
        }
        return firstErrorPosition;
    }

    /**
     * Builds two lists in step, one display entry and one DeviceBaseBean per room, so index i in
     * each refers to the same room. A room is marked selected when its device id list contains
     * this device. For example, rooms Kitchen with ids [d1] and Bed with a null list, for device
     * d1, give the entries (Kitchen, true) and (Bed, false).
     */
    private void updateRoomListLayout(@NonNull RecyclerView recyclerView, DevConfigFacadeBean devConfigFacadeBean) {
        List<ChooseFamilyView.Entry> rooms = new ArrayList<>();
        final List<DeviceBaseBean> devices = new ArrayList<>();
        for (RoomBaseBean roomBean : roomBeanList) {
            DeviceBaseBean deviceBaseBean = new DeviceBaseBean();
            deviceBaseBean.setRoomId(roomBean.getRoomId());
            deviceBaseBean.setDevId(devConfigFacadeBean.getDevId());
            deviceBaseBean.setChecked(false);
            ChooseFamilyView.Entry entry;
            List<String> deviceIdList = roomBean.getDeviceIdList();
            if (deviceIdList != null && deviceIdList.contains(devConfigFacadeBean.getDevId())) {
                entry = new ChooseFamilyView.Entry(roomBean.getRoomName(), true);
                deviceBaseBean.setChecked(true);
            } else {
                entry = new ChooseFamilyView.Entry(roomBean.getRoomName(), false);
                deviceBaseBean.setChecked(false);
            }
            devices.add(deviceBaseBean);
            rooms.add(entry);
        }

        // The layout manager and decoration are set up only once per RecyclerView;
        // adding them again on every bind would stack duplicate decorations.
        if (recyclerView.getAdapter() == null) {
            final BindRoomItemAdapter adapter = new BindRoomItemAdapter(mContext, rooms);
            FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
            recyclerView.setLayoutManager(flexboxLayoutManager);
            GridItemDecoration gridItemDecoration = new GridItemDecoration.Builder(mContext)
                    .setHorizontalSpan(R.dimen.dp_10)
                    .setVerticalSpan(R.dimen.dp_5)
                    .setColor(TyTheme.INSTANCE.getB6())
                    .build();
            recyclerView.addItemDecoration(gridItemDecoration);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BindRoomItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    // pos indexes devices because both lists were filled in the same loop order.
                    // Only the tapped bean is marked checked before it is passed on; the other
                    // beans and the shown entries are left unchanged.
                    devices.get(pos).setChecked(true);
                    mOnConfigRoomClickListener.onItemConfigRoomClick(devices.get(pos));
                }
            });
        } else {
            // Reuses the adapter already attached to this nested RecyclerView and gives it the
            // entries built for the current bean.
            final BindRoomItemAdapter adapter = (BindRoomItemAdapter) recyclerView.getAdapter();
            // The click listener is set again so later clicks report the room from this refresh.
            adapter.setData(rooms);
            adapter.setOnItemClickListener(new BindRoomItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    devices.get(pos).setChecked(true);
                    mOnConfigRoomClickListener.onItemConfigRoomClick(devices.get(pos));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mFacadeBeans.size();
    }

    /**
     * Clears the list in place and copies in the new beans, and a null argument leaves it empty;
     * nothing is notified, so the caller has to refresh the view.
     */
    public void setData(List<DevConfigFacadeBean> data) {
        mFacadeBeans.clear();
        if (data != null) {
            mFacadeBeans.addAll(data);
        }
    }

    /**
     * Refills the shared room list in place. The list is read only when a row is next bound, so
     * rooms already shown change only after a rebind.
     */
    public void updateRoomData(List<RoomBaseBean> data) {
        roomBeanList.clear();
        if (data != null) {
            roomBeanList.addAll(data);
        }
    }

    /**
     * Caches the row's views by ID; cfv is the nested room list and txFail is the header shown
     * above the first failure.
     */
    static class DevConfigSuccessViewHolder extends RecyclerView.ViewHolder {

        final SimpleDraweeView imageView;
        final TextView deviceName;
        final TextView tvDevStatus;
        final RecyclerView cfv;
        final RelativeLayout rlDevInfo;
        final ImageView statusIcon;
        final TextView txFail;

        DevConfigSuccessViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_devs_icon);
            deviceName = itemView.findViewById(R.id.tv_dev_name);
            tvDevStatus = itemView.findViewById(R.id.tv_dev_status);
            cfv = itemView.findViewById(R.id.recyclerview);
            rlDevInfo = itemView.findViewById(R.id.rl_devs_info);
            statusIcon = itemView.findViewById(R.id.iv_devs_status);
            txFail = itemView.findViewById(R.id.txFail);
        }

    }

    /**
     * Returns null unless the list has more than one bean and the first has an empty fail status.
     * When that first bean is a title row, the second is returned instead; for example, a title
     * followed by device A gives A, while a single device alone gives null.
     */
    public DevConfigFacadeBean getDevConfigFacadeBeanCanUse() {
        DevConfigFacadeBean facadeBean = null;
        if (mFacadeBeans != null && mFacadeBeans.size() > 1 && TextUtils.isEmpty(mFacadeBeans.get(0).getFailStatus())) {
            facadeBean = mFacadeBeans.get(0);
            if (facadeBean.getType() == ITEM_SUCCESS_TEXT) {
                facadeBean = mFacadeBeans.get(1);
            }
        }
        return facadeBean;
    }

    /**
     * Returns the adapter's own list object, so any change to it changes what the adapter shows.
     */
    public List<DevConfigFacadeBean> getData() {
        return mFacadeBeans;
    }

    public void setmOnItemClickListener(OnItemRenameOnClickLisenter mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public void setmOnConfigRoomClickListener(OnConfigRoomOnClickLisenter mOnClickListener){
        this.mOnConfigRoomClickListener = mOnClickListener;
    }

    public void setGotoFeedBackListener(GotoFeedBackListener gotoFeedBackListener) {
        this.mGotoFeedBackListener = gotoFeedBackListener;
    }

    /**
     * Receives the id, UUID and name of a device whose failure was DEVICE_ALREADY_BIND when its
     * status text is tapped.
     */
    public interface GotoFeedBackListener {
        void gotoFeedBack(String devId, String devUuId, String name);
    }
}
