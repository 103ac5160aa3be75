/*
 * Renders a list of device-information menu entries, each with a title, an optional subtitle and a
 * more-arrow. setData copies the given menus into the adapter's own list and refreshes the whole
 * view. Binding is delegated to ViewHolder.update, which decides for each entry whether the arrow
 * and the subtitle show. A tap passes the entry's IMenuBean to the registered listener.
 */
package com.tuya.device.base.info.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.device.base.info.R;
import com.tuya.smart.uispecs.component.util.ViewUtil;
import com.syteno.stencil.bean.IMenuBean;
import com.syteno.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

public class DevBaseInfoAdapter extends RecyclerView.Adapter<DevBaseInfoAdapter.ViewHolder> {

    private final Context mContext;
    private List<MenuBean> mMenuBeanList;

    private OnItemClickListener mOnItemClickListener;

    public DevBaseInfoAdapter(Context context) {
        mContext = context;
        mMenuBeanList = new ArrayList();
    }

    /**
     * Copies into the internal list rather than keeping the caller's list, then redraws every row.
     */
    public void setData(List<MenuBean> menuList) {
        mMenuBeanList.clear();
        mMenuBeanList.addAll(menuList);
        notifyDataSetChanged();
    }

    public List<MenuBean> getData() {
        return mMenuBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.panel_recycler_item_dev_base_info, parent, false);
        ViewHolder viewHolder = new ViewHolder(inflate);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        final MenuBean menuBean = mMenuBeanList.get(position);
        final IMenuBean data = menuBean.getData();
        viewHolder.update(menuBean, position);
        // Registered through ViewUtil.preventRepeatedClick instead of setOnClickListener. The data
        // is captured on each bind, so the listener reports the entry this holder currently shows.
        ViewUtil.preventRepeatedClick(viewHolder.itemView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional, and with none set a tap does nothing.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(data);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mMenuBeanList.size();
    }

    public void setmOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView mTitleView;
        private final TextView mSubTitleTv;
        private final ImageView mMoreImg;
        private Context mContext;

        public ViewHolder(View itemView) {
            super(itemView);
            mContext = itemView.getContext();
            mTitleView = itemView.findViewById(R.id.tv_panel_dev_base_info_title_tv);
            mSubTitleTv = itemView.findViewById(R.id.tv_panel_dev_base_info_subtitle_tv);
            mMoreImg = itemView.findViewById(R.id.iv_panel_dev_base_info_more_img);
        }

        /**
         * A null menu or null data returns early and leaves the holder showing whatever it held
         * before.
         */
        public void update(MenuBean menuBean, int position) {
            if (menuBean == null) {
                return;
            }
            IMenuBean iMenuBean = menuBean.getData();
            if (iMenuBean == null) {
                return;
            }
            // A click value of "0" hides the arrow but keeps its space (INVISIBLE), and "1" shows
            // it. Any other value leaves the arrow as a recycled holder last set it.
            if ("0".equals(iMenuBean.getClick())) {
                mMoreImg.setVisibility(View.INVISIBLE);
            } else if ("1".equals(iMenuBean.getClick())) {
                mMoreImg.setVisibility(View.VISIBLE);
            }
            mTitleView.setText(iMenuBean.getTitle());

            // The target is compared with the string form of the resource ids, such as the decimal
            // text of R.id.action_show_dev_img. Entries that target either image action hide the
            // subtitle completely (GONE), and all others show it with the entry's subtitle text.
            if (String.valueOf(R.id.action_show_dev_img).equals(iMenuBean.getTarget()) || String.valueOf(R.id.action_show_group_img).equals(iMenuBean.getTarget())) {
                mSubTitleTv.setVisibility(View.GONE);
            } else {
                mSubTitleTv.setVisibility(View.VISIBLE);
                mSubTitleTv.setText(iMenuBean.getSubTitle());
            }
        }

    }

    public interface OnItemClickListener {
        void onItemClick(IMenuBean menuBean);
    }
}
