/*
 * View holder for the device header row. The constructor finds the name, location and icon views
 * once. update fills them from a HeaderViewBean: it hides the location when the position is empty
 * and loads the icon with rounded corners only when a URL is present.
 */
package com.tuya.smart.panel.base.view.plug.header;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.smart.panel.R;
import com.tuya.smart.uispec.list.plug.text.AbsTextViewHolder;

/**
 * 基本信息 -- 视图层
 */
public class HeaderViewHolder extends AbsTextViewHolder<HeaderViewBean> {

    private SimpleDraweeView devIconSd;
    private TextView devNameTv;
    private TextView devPositionTv;

    public HeaderViewHolder(View itemView) {
        super(itemView);
        // These ids come from panel_recycler_item_dev_base. If one is missing, findViewById
        // returns null and update then throws.
        devNameTv = itemView.findViewById(R.id.tv_panel_device_name_tv);
        devPositionTv = itemView.findViewById(R.id.tv_panel_device_location_dev);
        devIconSd = itemView.findViewById(R.id.panel_device_img_sv);
    }

    public void update(Context mContext, HeaderViewBean headerViewBean){
        super.update(headerViewBean);
        devNameTv.setText(headerViewBean.getDevName());

        // A null or empty position both hide the location line.
        if(TextUtils.isEmpty(headerViewBean.getDevPosition())) {
            //若位置为空直接隐藏
            devPositionTv.setVisibility(View.GONE);
        } else {
            //若位置不为空直接设置
            String locationStr = mContext.getString(R.string.room) + ": ";
            // If R.string.room resolves to "Room" and the position is "Kitchen", the text is
            // "Room: Kitchen".
            locationStr = locationStr + headerViewBean.getDevPosition();
            devPositionTv.setText(locationStr);
            // Set explicitly so that a view hidden by an earlier update with an empty position
            // shows again.
            devPositionTv.setVisibility(View.VISIBLE);
        }

        // With an empty URL the icon view is left unchanged, so any image it already shows stays.
        if (!TextUtils.isEmpty(headerViewBean.getIconUrl())){
            // A new hierarchy is built on each update, with a 20-pixel corner radius and a
            // 3000-millisecond fade-in.
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(mContext.getResources())
                    .setRoundingParams(RoundingParams.fromCornersRadius(20.0F))
                    .setFadeDuration(3000)
                    .build();
            devIconSd.setHierarchy(hierarchy);
            devIconSd.setImageURI(headerViewBean.getIconUrl());
        }
    }

}
