/*
 * Backs a RecyclerView list that mixes section titles with category entries, drawn from a list of
 * GrideData. Each item's view type picks both the layout built in onCreateViewHolder and the
 * holder cast used in onBindViewHolder. A title row shows only its title. An entry row shows a
 * name, an optional description and an icon. Tapping an entry may record a tracking tag and upload
 * an event, then hands the IHandClickCallBack a business type and value taken from the entry's pid
 * or category.
 */
package com.tuya.smart.activator.device.list.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.activator.device.list.R;
import com.tuya.smart.activator.device.list.interfaces.IHandClickCallBack;
import com.tuya.smart.activator.extra.bean.CategoryLevelThirdBean;
import com.tuya.smart.activator.ui.kit.analysis.TyActivatorEventPointsUploadKit;
import com.tuya.smart.activator.ui.kit.bean.GrideData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivatorAllHandRightAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as the caller passes it. Item positions and the item count both read this list, so a
     * change to its contents needs a matching adapter notification.
     */
    private List<GrideData> grideDataList;
    private Context mContext;
    private IHandClickCallBack iHandClickCallBack;


    public ActivatorAllHandRightAdapter(Context context, List<GrideData> grideDataList, IHandClickCallBack iHandClickCallBack) {
        mContext = context;
        this.grideDataList = grideDataList;
        this.iHandClickCallBack = iHandClickCallBack;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 0 builds a title holder and any other value builds a content holder.
        // onBindViewHolder casts using the same test, so the two branches must stay in step.
        if (viewType == 0) {
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_hand_right, null));
        } else {
            return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.activator_item_hand_right, null));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Both onCreateViewHolder and onBindViewHolder branch on this value.
        return grideDataList.get(position).getViewType();
    }

    /**
     * Does nothing unless the bean has a non-null, non-empty list of link mode types. In that case
     * it tags the view with a map from "category" to the bean's category and uploads a
     * third-category event for that category.
     */
    private void fillingPoint(View view, CategoryLevelThirdBean categoryLevelThirdBean) {
        if (null != categoryLevelThirdBean.getLinkModeTypes() && !categoryLevelThirdBean.getLinkModeTypes().isEmpty()) {
            Map business = new HashMap();
            business.put("category", categoryLevelThirdBean.getCategory());
            view.setTag(R.id.network_config_track_business, business);
            TyActivatorEventPointsUploadKit.getInstance().thirdCategoryUpload((categoryLevelThirdBean.getCategory()));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final GrideData grideData = grideDataList.get(position);
        if (grideData.getViewType() == 0) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            titleViewHolder.config_right_item_type_name.setText(grideData.getTitle());
        } else {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            final CategoryLevelThirdBean level3Bean = grideData.getCategoryLevelThirdBean();
            if (level3Bean != null) {
                contentViewHolder.config_right_item_tv.setText(level3Bean.getName());
                // A description "x" is shown as "(x)". An empty one clears the field, so a reused
                // holder does not keep the previous row's text.
                if (!TextUtils.isEmpty(level3Bean.getActivatorDes())) {
                    contentViewHolder.config_right_item_category.setText("(" + level3Bean.getActivatorDes() + ")");
                } else {
                    contentViewHolder.config_right_item_category.setText("");
                }
                if (!TextUtils.isEmpty(level3Bean.getIcon())) {
                    Uri uri = Uri.parse(level3Bean.getIcon());
                    contentViewHolder.config_right_item_img.setImageURI(uri);
                } else {
                    // An empty icon still calls setImageURI, which replaces the image left by a
                    // reused holder.
                    contentViewHolder.config_right_item_img.setImageURI(Uri.parse(""));
                }
            }
            // Every non-title row gets this description, even when its bean is null.
            holder.itemView.setContentDescription(mContext.getString(R.string.auto_test_catalog_mode2_list));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a null bean the row's text and image are not set and a tap does
                    // nothing.
                    if (level3Bean != null) {
                        fillingPoint(holder.itemView, level3Bean);
                        // If pid is "p1", the callback gets bizType 1 and value "p1". If pid is
                        // empty and category is "c1", it gets bizType 0 and "c1". If both are
                        // empty, fillingPoint has already run but no callback is made.
                        String bizValue = level3Bean.getPid();
                        //二级分类对应biz_type：1 ；三级分类对应 biz_type：0。
                        // 二级分类根据 pid ,三级分类根据category 取对应产品
                        int bizType = 1;
                        if (TextUtils.isEmpty(bizValue)) {
                            bizValue = level3Bean.getCategory();
                            bizType = 0;
                        }
                        if (TextUtils.isEmpty(bizValue)) {
                            return;
                        }
                        // The callback also receives the bean itself.
                        iHandClickCallBack.rightClick(level3Bean, bizType, bizValue);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return grideDataList.size();
    }

    /**
     * Holder for view type 0; it holds only the title text.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView config_right_item_type_name;

        public TitleViewHolder(View itemView) {
            super(itemView);
            config_right_item_type_name = itemView.findViewById(R.id.tv_config_type_name_text);
        }
    }

    /**
     * Holder for every view type other than 0: an icon, a name and a description text.
     */
    public class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView config_right_item_img;
        private TextView config_right_item_tv, config_right_item_category;

        public ContentViewHolder(View itemView) {
            super(itemView);
            config_right_item_img = itemView.findViewById(R.id.config_right_item_img);
            config_right_item_tv = itemView.findViewById(R.id.tv_config_right_item);
            config_right_item_category = itemView.findViewById(R.id.tv_config_right_item_category);

        }
    }
}
