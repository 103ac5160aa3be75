/*
 * Feeds a five-column icon grid whose rows are either category titles or icons, as set by each
 * entry's type value. The type drives everything: getItemViewType returns it, onCreateViewHolder
 * builds the matching holder, onBindViewHolder fills it, and getSpanSize tells the grid manager
 * how many columns the entry takes. Each icon is loaded from its value as a URI, and a tap hands
 * that value string to the listener.
 */
package com.tuya.device.base.info.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tuya.device.base.info.R;
import com.tuya.device.base.info.bean.ChooseIconGridData;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

// Item types: 1 = category title, 2 = icon
public class IconChooseAdapter extends RecyclerView.Adapter{


    private Context mContext;
    private List<ChooseIconGridData> data = new ArrayList();
    private ItemClickListener listener;

    public IconChooseAdapter(Context context) {
        mContext = context;
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Title rows return 5 to fill a full row of the activity's five-column grid, and icons return
     * 1. For example, a title followed by seven icons lays out as one full row, then five icons,
     * then two.
     */
    public int getSpanSize(int position){
        ChooseIconGridData gridData = data.get(position);
        if (gridData.getType() == 1){
            return 5;
        } else if (gridData.getType() == 2){
            return 1;
        }else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType equals the entry's type because getItemViewType returns getType().
        if (viewType == 1){
            return new TitleViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_icons_title,null));
        } else if (viewType == 2){
            return new ContentViewHolder(LayoutInflater.from(mContext).inflate(R.layout.panel_recycle_item_choose_item,null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ChooseIconGridData chooseIconGridData = data.get(position);
        if (chooseIconGridData.getType() == 1){
            TitleViewHolder titleViewHolder = (TitleViewHolder) holder;
            // Title entries carry the category name in the same value field that icons use for
            // their URI.
            titleViewHolder.tvCategory.setText(chooseIconGridData.getValue());
            L.i("tvCategory",chooseIconGridData.getValue());
        } else if (chooseIconGridData.getType() == 2){
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
             // The same value string serves as the image URI and as the listener argument.
             Uri uri = Uri.parse(chooseIconGridData.getValue());
            contentViewHolder.sdIcon.setImageURI(uri);
            contentViewHolder.sdIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onClickItem(chooseIconGridData.getValue());
                    }
                }
            });
            // Visibility is set on every bind so a recycled cell does not keep the mark of its
            // previous icon.
            contentViewHolder.ivMark.setVisibility(chooseIconGridData.isSelected() ? View.VISIBLE :View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Copies the entries into the adapter's own list, and null clears it. The full refresh also
     * rebinds the selection marks.
     */
    public void setData(List<ChooseIconGridData> ChooseIconGridDatas){
        data.clear();
        if (ChooseIconGridDatas != null){
            data.addAll(ChooseIconGridDatas);
        }
        notifyDataSetChanged();
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder{

        private TextView tvCategory;
        public TitleViewHolder(View itemView) {
            super(itemView);
            tvCategory = (TextView) itemView.findViewById(R.id.tv_icon_category);
        }
    }

    public class ContentViewHolder extends RecyclerView.ViewHolder{

        private SimpleDraweeView sdIcon;
        private ImageView ivMark;
        public ContentViewHolder(View itemView) {
            super(itemView);
            sdIcon = (SimpleDraweeView) itemView.findViewById(R.id.sd_panel_choose_icon);
            ivMark = (ImageView) itemView.findViewById(R.id.iv_choose_icon);
        }
    }

    public interface ItemClickListener{

        void onClickItem(String url);
    }
}
